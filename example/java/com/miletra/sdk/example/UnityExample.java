package com.miletra.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;

import com.cy.yyjia.sdk.config.ApiAction;
import com.miletra.sdk.GameActivity;
import com.miletra.stub.yyjia.AccountServer;
import com.quicksdk.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command's example: plays Unity's part. It starts the Application named by
 * -Dexample.app (GTGameApp, BtGameApp or TestApp) and GameActivity, sends each JSON line of
 * -Dexample.input through UnityMsgHandler.onUnityMessage, and prints each message sent back.
 * The Application comes from this package's robolectric.properties, which Maven fills in.
 * A line with "call" calls a Java method as Unity's AndroidJavaClass does: {"call":"pkg.Class.I.method","args":[...]}.
 * A line with "player" plays the person at the screen instead: {"player":"tap","id":ID},
 * {"player":"type","id":ID,"text":TEXT}, {"player":"back"} (the back key) or {"player":"allow"} /
 * {"player":"deny"} (the answer to the last permission prompt), {"player":"pick account","uid":U,"token":T}
 * (at the QuickSDK channel's sign-in screen), {"player":"switch account"} (its menu),
 * {"player":"page script","id":ID,"object":NAME,"call":METHOD,"args":[...]} (the page in that web view
 * calls the object the screen registered for its script), on the view with that id
 * name (or tag) in the window shown last ("android:button1" and "android:button2": an alert dialog's
 * buttons).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * The last dialog already printed, so the same dialog is not printed twice.
     */
    private static Dialog lastDialog;
    /**
     * The number of toasts already printed. A higher count from ShadowToast means a new one
     * appeared.
     */
    private static int toasts;

    /** The activities on the screen stack, oldest first; the last is in front. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void play() throws Exception {
        String input = System.getProperty("example.input", "example/messages.jsonl");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        UnityHost.deviceMemory(RuntimeEnvironment.getApplication(), 4096);
        UnityHost.bindServices(RuntimeEnvironment.getApplication());
        AccountServer server = null;
        if ("GTGameApp".equals(System.getProperty("example.app"))) {
            // The account SDK's server stand-in, on 127.0.0.1 (-Dexample.server.port, else any free port).
            server = new AccountServer(Integer.getInteger("example.server.port", 0));
            server.onlineOrder = System.getProperty("example.onlineOrder", "no");
            server.printRequests = Boolean.getBoolean("example.printRequests");
            System.setProperty(ApiAction.BASE_URL_SETTING, server.url());
            System.out.println("Account server stand-in: " + server.url());
        }
        UnityHost unity = new UnityHost();
        screens.add(Robolectric.buildActivity(GameActivity.class).setup());
        // Settled before printing so the replies the game sends during startup are printed first.
        UnityHost.settle();
        print(unity.replies());
        for (String line : Files.readAllLines(Paths.get(input))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            JSONObject player = new JSONObject(line);
            // A line is checked for "player" first, then "call", and otherwise sent to Unity as a
            // message. A line with both keys counts as a player action.
            if (player.has("player")) {
                System.out.println("Player: " + line);
                play(player);
                print(unity.replies());
            } else if (player.has("call")) {
                System.out.println("Unity calls " + player.getString("call"));
                call(player.getString("call"), player.optJSONArray("args"));
                print(unity.replies());
            } else {
                System.out.println("Unity -> " + line);
                print(unity.send(line));
            }
            // New screens are opened before finished ones are closed, so a screen that finishes as
            // soon as it opens is closed in the same pass.
            openScreens(unity);
            closeFinished();
            printShown();
        }
        // What the game scheduled for later (a restart relaunches it after a second).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        openScreens(unity);
        if (server != null) {
            server.stop();
        }
    }

    /** Plays the device's part for the screens the game started: shows each, as Android would. */
    private static void openScreens(UnityHost unity) throws Exception {
        // Drains every intent started since the last check. Intents without a component, such as a
        // browser link, are only printed.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("Opens " + next.getAction() + " " + next.getDataString());
                continue;
            }
            System.out.println("Screen: " + next.getComponent().getShortClassName());
            try {
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                // The front screen is paused before the new one is set up, following Android's
                // order.
                screens.get(screens.size() - 1).pause();
                screens.add(screen.setup());
            } catch (RuntimeException e) {
                System.out.println("Screen failed to open: " + e);
                continue;
            }
            UnityHost.settle();
            UnityHost.settle();
            print(unity.replies());
        }
    }

    /**
     * Calls a Java method as Unity's AndroidJavaClass does: "pkg.Class.method" for a static method,
     * "pkg.Class.FIELD.method" or "pkg.Class.getInstance().method" for a method of the object in a static
     * field or returned by a static call. Each argument is a string,
     * or {"new":"pkg.Class"}: a new object of that class, as AndroidJavaObject makes one.
     */
    private static void call(String path, JSONArray args) throws Exception {
        // The longest leading run of names that is a class, then static fields or no-argument calls
        // ("getInstance()") leading to the object whose method is called.
        String[] parts = path.split("\\.");
        String method = parts[parts.length - 1];
        int k = parts.length - 1;
        Class<?> type = null;
        // If no prefix is a loadable class, k drops below 0 and copyOfRange throws
        // IllegalArgumentException.
        while (type == null) {
            try {
                type = Class.forName(String.join(".", Arrays.copyOfRange(parts, 0, k)));
            } catch (ClassNotFoundException e) {
                k--;
            }
        }
        Object target = null;
        for (; k < parts.length - 1; k++) {
            // The first step has a null target, so it must be a static field or method. Later
            // steps look up on the runtime class of the previous result.
            target = parts[k].endsWith("()") ? type.getMethod(parts[k].substring(0, parts[k].length() - 2)).invoke(target)
                    : type.getField(parts[k]).get(target);
            // A null field value or return value throws NullPointerException here.
            type = target.getClass();
        }
        invoke(type, target, method, args);
        UnityHost.settle();
    }

    /** Calls the method of this name that takes as many arguments: strings, or {"new":"pkg.Class"} objects. */
    private static void invoke(Class<?> type, Object target, String method, JSONArray args) throws Exception {
        // A missing "args" means the method is called with no arguments.
        Object[] values = new Object[args == null ? 0 : args.length()];
        for (int i = 0; i < values.length; i++) {
            JSONObject made = args.optJSONObject(i);
            // Plain elements go through getString, so a number such as 5 arrives as the string
            // "5".
            values[i] = made == null ? args.getString(i) : Class.forName(made.getString("new")).getConstructor().newInstance();
        }
        // The first public method with a matching name and argument count is called. getMethods
        // gives no fixed order, so overloads with the same count are ambiguous.
        for (Method m : type.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == values.length) {
                m.invoke(target, values);
                return;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + method);
    }

    /** Plays the device's part for screens that finished: closes each, and resumes the one behind it. */
    private static void closeFinished() {
        // The first screen is never closed. Only the front screen is checked, so a finishing
        // screen below a live one stays.
        while (screens.size() > 1 && screens.get(screens.size() - 1).get().isFinishing()) {
            // The finished screen is removed before the one behind it resumes, so the resumed
            // screen is at the front of the list.
            screens.remove(screens.size() - 1).pause().stop().destroy();
            screens.get(screens.size() - 1).resume();
            UnityHost.settle();
        }
    }

    /** Taps, types, presses back or answers the system's permission prompt, then lets it settle. */
    private static void play(JSONObject action) throws Exception {
        String what = action.getString("player");
        Activity front = screens.get(screens.size() - 1).get();
        if (what.equals("back")) {
            // A press is a down event followed by an up event, as on a device.
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (what.equals("pick account")) {
            // The QuickSDK channel's sign-in screen (its stand-in): the account the person picks there.
            User.getInstance().signInAs(action.getString("uid"), action.getString("token"));
        } else if (what.equals("switch account")) {
            // The channel's own "switch account" menu.
            User.getInstance().switchAccount(front);
        } else if (what.equals("page script")) {
            // The page's script in the web view with this id calls the object the screen registered.
            View view = find(action.getString("id"));
            // Only the first child at each level is followed, so the web view has to lie on that
            // path.
            while (!(view instanceof WebView)) {
                view = ((ViewGroup) view).getChildAt(0);
            }
            Object page = shadowOf((WebView) view).getJavascriptInterface(action.getString("object"));
            invoke(page.getClass(), page, action.getString("call"), action.getJSONArray("args"));
        } else if (what.equals("allow") || what.equals("deny")) {
            ShadowActivity.PermissionsRequest asked = shadowOf(front).getLastRequestedPermission();
            // New int arrays are all zero, which is PERMISSION_GRANTED, so "allow" leaves them as
            // they are.
            int[] results = new int[asked.requestedPermissions.length];
            if (what.equals("allow")) {
                // Granting in the shadow application makes later permission checks pass. "deny"
                // does not revoke an earlier grant.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // The answer goes straight to the front activity, using the request code of the last
            // request.
            front.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        } else {
            View view = find(action.getString("id"));
            if (view == null) {
                System.out.println("No view " + action.getString("id") + " on the screen");
                return;
            }
            // "type" sets the text. Every other action, such as "tap", falls through to the tap
            // below.
            if (action.getString("player").equals("type")) {
                ((EditText) view).setText(action.getString("text"));
            } else {
                // A finger's tap in the middle of the view.
                float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
                // Down at 0 ms and up at 10 ms, at the same point, so it reads as a tap rather
                // than a drag.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        for (int i = 0; i < 4; i++) {
            UnityHost.settle();
        }
    }

    /** The shown view with this id name (or tag), in the window shown last first: screens, dialogs, the float ball. */
    private static View find(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no id has that name, and the lookup then falls back to the
        // tag. A name with a package prefix, such as "android:button1", resolves in that package.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        // Windows are searched from newest to oldest, so a dialog wins over the screen beneath it.
        for (int i = windows.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(windows[i]);
            View view = id != 0 ? root.findViewById(id) : root.findViewWithTag(idName);
            // Views that are not shown are skipped, so hidden copies further back cannot match.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Prints an alert dialog or a toast that appeared since the last line. */
    private static void printShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog already dismissed by this point is not printed.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        // Only the latest toast's text is printed, even when several appeared since the last line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(List<JSONObject> replies) {
        for (JSONObject reply : replies) {
            System.out.println("Unity <- " + reply);
        }
    }
}
