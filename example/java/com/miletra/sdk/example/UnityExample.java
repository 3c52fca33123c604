package com.miletra.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cy.yyjia.sdk.config.ApiAction;
import com.miletra.sdk.GameActivity;
import com.miletra.stub.yyjia.AccountServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start command's example: plays Unity's part. It starts the Application named by
 * -Dexample.app (GTGameApp, BtGameApp or TestApp) and GameActivity, sends each JSON line of
 * -Dexample.input through UnityMsgHandler.onUnityMessage, and prints each message sent back.
 * The Application comes from this package's robolectric.properties, which Maven fills in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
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
            System.setProperty(ApiAction.BASE_URL_SETTING, server.url());
            System.out.println("Account server stand-in: " + server.url());
        }
        UnityHost unity = new UnityHost();
        Robolectric.buildActivity(GameActivity.class).setup();
        UnityHost.settle();
        print(unity.replies());
        for (String line : Files.readAllLines(Paths.get(input))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("Unity -> " + line);
            print(unity.send(line));
            openScreens(unity);
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Plays the device's part for the screens the game started: shows each, as Android would. */
    private static void openScreens(UnityHost unity) throws Exception {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("Opens " + next.getAction() + " " + next.getDataString());
                continue;
            }
            System.out.println("Screen: " + next.getComponent().getShortClassName());
            try {
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } catch (RuntimeException e) {
                System.out.println("Screen failed to open: " + e);
                continue;
            }
            UnityHost.settle();
            UnityHost.settle();
            print(unity.replies());
        }
    }

    private static void print(List<JSONObject> replies) {
        for (JSONObject reply : replies) {
            System.out.println("Unity <- " + reply);
        }
    }
}
