package com.miletra.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cy.yyjia.sdk.config.ApiAction;
import com.miletra.sdk.GameActivity;
import com.miletra.stub.yyjia.AccountServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's example: plays Unity's part. It starts the Application named by
 * -Dexample.app (GTGameApp, BtGameApp or TestApp) and GameActivity, sends each JSON line of
 * -Dexample.input through UnityMsgHandler.onUnityMessage, and prints each message sent back.
 * The Application comes from this package's robolectric.properties, which Maven fills in.
 * A line with "player" plays the person at the screen instead: {"player":"tap","id":ID},
 * {"player":"type","id":ID,"text":TEXT} or {"player":"back"} (the back key), on the view with that id
 * name in the screen shown last ("android:button1" and "android:button2": an alert dialog's buttons).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private static Dialog lastDialog;
    private static int toasts;

    /** The activities shown, oldest first. */
    private static final List<Activity> screens = new ArrayList<>();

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
        screens.add(Robolectric.buildActivity(GameActivity.class).setup().get());
        UnityHost.settle();
        print(unity.replies());
        for (String line : Files.readAllLines(Paths.get(input))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            JSONObject player = new JSONObject(line);
            if (player.has("player")) {
                System.out.println("Player: " + line);
                play(player);
                print(unity.replies());
            } else {
                System.out.println("Unity -> " + line);
                print(unity.send(line));
            }
            openScreens(unity);
            printShown();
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
                screens.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            } catch (RuntimeException e) {
                System.out.println("Screen failed to open: " + e);
                continue;
            }
            UnityHost.settle();
            UnityHost.settle();
            print(unity.replies());
        }
    }

    /** Taps, types or presses back on the screen shown last, then lets it settle. */
    private static void play(JSONObject action) throws Exception {
        if (action.getString("player").equals("back")) {
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (!screens.get(i).isFinishing()) {
                    screens.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    screens.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                }
            }
        } else {
            View view = find(action.getString("id"));
            if (view == null) {
                System.out.println("No view " + action.getString("id") + " on the screen");
                return;
            }
            if (action.getString("player").equals("type")) {
                ((EditText) view).setText(action.getString("text"));
            } else {
                view.performClick();
            }
        }
        for (int i = 0; i < 4; i++) {
            UnityHost.settle();
        }
    }

    /** The shown view with this id name: in the dialogs shown last first, then in the activities. */
    private static View find(String idName) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity screen = screens.get(i);
            if (screen.isFinishing()) {
                continue;
            }
            int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
            List<Fragment> dialogs = screen.getFragmentManager().getFragments();
            for (int j = dialogs.size() - 1; j >= 0; j--) {
                View root = dialogs.get(j).isAdded() ? dialogs.get(j).getView() : null;
                View view = root == null ? null : root.findViewById(id);
                if (view != null && view.isShown()) {
                    return view;
                }
            }
            View view = screen.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        // An alert dialog's buttons: "android:button1" (OK), "android:button2" (cancel).
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
        }
        return null;
    }

    /** Prints an alert dialog or a toast that appeared since the last line. */
    private static void printShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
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
