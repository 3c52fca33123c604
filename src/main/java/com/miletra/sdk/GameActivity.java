/*
 * Hosts the Unity player and fans its callbacks out to plug-in proxies. Proxy classes must be
 * registered through registerProxy before onCreate, which instantiates them once per activity
 * instance. Each callback calls super first and then every proxy in registration order; only
 * onKeyDown combines the proxies' results. A web container is laid over the Unity view before any
 * proxy exists.
 */
package com.miletra.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miletra.sdk.utils.LogUtil;
import com.miletra.sdk.utils.WebViewUtil;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏主Activity：创建Application注册的代理，第一个为GameActivityProxy.I，并把每个回调转给所有代理
 */
public class GameActivity extends UnityPlayerActivity {
    /**
     * Static, so registrations last for the whole process and every later GameActivity builds the
     * same set; nothing stops one class from being registered twice.
     */
    private static final List<Class<? extends GameActivityProxy>> proxyClasses = new ArrayList<>();

    private final List<GameActivityProxy> proxies = new ArrayList<>();

    public static void registerProxy(Class<? extends GameActivityProxy> proxyClass) {
        proxyClasses.add(proxyClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, then added full-screen on top of the content Unity already
        // set.
        RelativeLayout webContainer = (RelativeLayout) getLayoutInflater().inflate(R.layout.web_container, null);
        addContentView(webContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebViewUtil.I.init(this, webContainer);

        for (Class<? extends GameActivityProxy> proxyClass : proxyClasses) {
            try {
                // Needs an accessible no-argument constructor. A class that fails is logged and
                // skipped, so if the first fails, the next one that succeeds becomes I.
                GameActivityProxy proxy = proxyClass.newInstance();
                if (proxies.isEmpty()) {
                    GameActivityProxy.I = proxy;
                }
                proxies.add(proxy);
            } catch (Exception e) {
                LogUtil.e("GameActivity", e);
            }
        }
        for (GameActivityProxy proxy : proxies) {
            proxy.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (GameActivityProxy proxy : proxies) {
            proxy.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (GameActivityProxy proxy : proxies) {
            proxy.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (GameActivityProxy proxy : proxies) {
            proxy.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (GameActivityProxy proxy : proxies) {
            proxy.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (GameActivityProxy proxy : proxies) {
            proxy.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (GameActivityProxy proxy : proxies) {
            proxy.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updated before the proxies run, so getIntent() inside them returns this intent.
        setIntent(intent);
        for (GameActivityProxy proxy : proxies) {
            proxy.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (GameActivityProxy proxy : proxies) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (GameActivityProxy proxy : proxies) {
            proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (GameActivityProxy proxy : proxies) {
            // |= does not short-circuit, so every proxy sees the key even after one has handled
            // it. Results false, true give true and skip super; only all false reaches super.
            handled |= proxy.onKeyDown(keyCode, event);
        }
        return handled || super.onKeyDown(keyCode, event);
    }
}
