/*
 * Every lookup is by name through getIdentifier in the app's own package, so the resources must be
 * merged into the app under these exact names.
 */
package com.cy.yyjia.sdk.helper;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the app's package (0 when there is none).
 */
public class ResUtil {
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        int id = get(context, name, "string");
        // A missing string falls back to its own name, for example "yyj_sdk_exit_game", so some
        // text still shows.
        return id == 0 ? name : context.getString(id);
    }
}
