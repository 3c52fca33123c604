package com.miletra.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.miletra.sdk.UnityMsgHandler;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Unity's side under Robolectric: sends messages to the bridge and reads the replies that
 * the UnityPlayer stand-in writes to the log.
 */
public class UnityHost {
    /**
     * Index into the log entries for the UnityPlayer tag. replies() advances it, so each logged
     * message is returned only once.
     */
    private int read;

    /** The device this runs on: its total memory in megabytes. */
    public static void deviceMemory(Context context, long megabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Converts megabytes to bytes, e.g. 2048 becomes 2048 * 1024 * 1024 = 2147483648. The
        // parameter is a long, so the product does not overflow int.
        info.totalMem = megabytes * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** Plays the device's part for the manifest's services: binding one creates it and connects to its binder. */
    @SuppressWarnings("unchecked")
    public static void bindServices(Application app) {
        try {
            ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            // services is null when the manifest declares none, and the empty array then skips the
            // loop.
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                // The cast is unchecked because of erasure, so nothing here verifies that the
                // class is a Service.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
                Intent intent = new Intent(app, type);
                Service service = Robolectric.buildService(type, intent).create().get();
                // Registers the binder returned by onBind, so a later bindService with an equal
                // intent connects to this already created instance.
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // Checked lookup failures become unchecked, so setup code needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Sends one message as Unity does, then lets the main thread and background work settle. */
    public List<JSONObject> send(String json) {
        UnityMsgHandler.onUnityMessage(json);
        settle();
        return replies();
    }

    /** Runs what is due on the main thread and waits a little for work on other threads. */
    public static void settle() {
        // Each round idles the main looper 50 ms and sleeps 20 ms of real time. Ten rounds give
        // 500 ms of looper time and about 200 ms of wall time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The remaining sleeps then throw at once, so the
                // loop finishes without waiting.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Settles until done says so, for up to five seconds; returns whether it did. */
    public static boolean settleUntil(BooleanSupplier done) {
        // 25 rounds of settle() take about 5 s of wall time and advance the looper clock 12.5 s.
        for (int i = 0; i < 25; i++) {
            settle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Waits up to five seconds for a reply with this code; returns the replies read meanwhile. */
    public List<JSONObject> await(int code) {
        List<JSONObject> out = new ArrayList<>();
        // The result of settleUntil is ignored. Callers see a timeout only as a list without the
        // code.
        settleUntil(() -> {
            out.addAll(replies());
            // A reply without "code" reads as -1, so it matches only when -1 is requested.
            return out.stream().anyMatch(r -> r.optInt("code", -1) == code);
        });
        return out;
    }

    /** The messages sent to Unity since the last call. */
    public List<JSONObject> replies() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        List<JSONObject> out = new ArrayList<>();
        for (; read < logs.size(); read++) {
            String msg = logs.get(read).msg;
            try {
                // The entry is a prefix, a space, then JSON. For example, "x {\"code\":1}" yields
                // {"code":1}. With no space, indexOf gives -1 and the whole message is parsed.
                out.add(new JSONObject(msg.substring(msg.indexOf(' ') + 1)));
            } catch (Exception e) {
                // read is not advanced past the bad entry, so every later call fails on it again.
                throw new IllegalStateException(msg, e);
            }
        }
        return out;
    }
}
