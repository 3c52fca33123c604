/*
 * Static helpers shared across the SDK, with no fields and no state of their own: pixel
 * conversion, web view cookie handling, manifest and package lookups, channel detection,
 * screenshot saving and input checks. The cookie methods act on the process-wide com.tencent.smtt
 * CookieManager. clearLoginInfo combines clearCookies with an empty stored cookie string in
 * SessionStore. getChannel prefers the Walle channel and scans the APK only when that is empty.
 * saveScreenshot hands off to saveImageToMediaStore on Android 10 and later, and writes a file
 * itself on older systems.
 */
package com.cy.yyjia.sdk.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.wallchannel.WalleChannelReader;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdkUtils {
    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void setCookies(Context context, String url, String data) {
        // The sync manager is created first so that the CookieSyncManager.getInstance().sync()
        // call below has an instance on older systems.
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies from an earlier login are dropped before the new ones are written, so
        // they are not kept alongside them.
        cookieManager.removeSessionCookie();
        // data holds cookie strings joined by "&", and each one is set on url. For example,
        // "a=1&b=2" sets "a=1" and then "b=2". A null data throws NullPointerException.
        String[] cookieArray = data.split("&");
        for (int i = 0; i < cookieArray.length; i++) {
            cookieManager.setCookie(url, cookieArray[i]);
        }
        // Below Lollipop the cookies are persisted through CookieSyncManager.sync, and on later
        // versions through CookieManager.flush.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // This clears both session and persistent cookies. Unlike setCookies, it does not sync or
        // flush afterwards.
        cookieManager.removeAllCookie();
    }

    /**
     * Returns 0 for null and for any text that is not an int. The value is trimmed first, so " 42
     * " gives 42, while "4.2" and out-of-range values such as "99999999999" give 0 and print a
     * stack trace.
     */
    public static int parseInt(Object data) {
        if (data == null) {
            return 0;
        }
        try {
            return Integer.parseInt(data.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** The manifest's application meta-data value under this name, as text ("" when absent). */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. Non-string values come
            // back through toString, so an integer 123 gives "123".
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Forgets the logged-in user's web session: the web view's cookies and the stored ones. */
    public static void clearLoginInfo(Activity activity) {
        clearCookies(activity);
        SessionStore.setCookies(activity, "");
    }

    /**
     * Only emptiness is checked. The result is "" for any non-empty name, and otherwise the
     * localized message looked up by resource name.
     */
    public static String getUserNameError(Context context, String userName) {
        String error = "";
        if (TextUtils.isEmpty(userName)) {
            error = ResUtil.getString(context.getApplicationContext(), "yyj_sdk_user_name_is_empty");
        }
        return error;
    }

    /**
     * Applies Base64 three times over the default-charset bytes. DEFAULT mode wraps lines and adds
     * a trailing newline, so "a" becomes "YQ==\n" after the first pass and each later pass encodes
     * that newline too.
     */
    public static String encodeBase64(String content) {
        String tempResult = content;
        for (int i = 0; i < 3; i++) {
            tempResult = Base64.encodeToString(tempResult.getBytes(), Base64.DEFAULT);
        }
        return tempResult;
    }

    /**
     * Reverses encodeBase64 by decoding exactly three times. Input that was not encoded three
     * times gives garbled text, or an IllegalArgumentException from Base64.decode when the padding
     * is bad.
     */
    public static String decodeBase64(String content) {
        String tempResult = content;
        for (int i = 0; i < 3; i++) {
            tempResult = new String(Base64.decode(tempResult.getBytes(), Base64.DEFAULT));
        }
        return tempResult;
    }

    public static void openUrl(Activity activity, String url) {
        // Any failure, such as no app handling the URL, is swallowed and nothing is reported to
        // the caller.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    /**
     * Opens target in the browser when it is on another site than the page at pageUrl, so a web
     * view's "SDK" script interface stays with its own site. True when it did.
     */
    public static boolean openOtherSiteInBrowser(Activity activity, String target, String pageUrl) {
        // Only the hosts are compared, so a different scheme or port on the same host counts as
        // the same site, while a subdomain counts as another site. A target with no host, compared
        // against a page that has one, counts as another site.
        if (TextUtils.equals(Uri.parse(target).getHost(), Uri.parse(pageUrl).getHost())) {
            return false;
        }
        // Returns true even when openUrl fails silently.
        openUrl(activity, target);
        return true;
    }

    /**
     * A missing package raises NameNotFoundException, which leaves packageInfo null and makes the
     * result false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Returns the versionCode as decimal text, and "1" if the lookup fails.
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    public static String getChannel(Context context, String channelPrefix) {
        String walleChannel = WalleChannelReader.getChannel(context);
        if (walleChannel != null && walleChannel.length() > 0) {
            return walleChannel;
        }
        // The APK fallback keeps the first zip entry whose full path contains channelPrefix
        // anywhere, including in its directory part.
        String channelEntry = "";
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            // Fall back to the first APK entry whose name contains the prefix
            zipfile = new ZipFile(apkPath);
            Enumeration enumeration = zipfile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String name = entry.getName();
                if (name.indexOf(channelPrefix) != -1) {
                    channelEntry = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The APK is closed in finally, so the file handle is released even when the scan
            // fails.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel is everything after the first underscore. With prefix "META-INF/channel",
        // the entry "META-INF/channel_1001" gives "1001" and "META-INF/channel_a_b" gives "a_b".
        // When no entry matches, "" splits into a single part and the result is "0".
        String[] parts = channelEntry.split("_");
        if ((parts == null) || (parts.length < 2)) {
            return "0";
        }
        return channelEntry.substring(1 + parts[0].length());
    }

    /**
     * The view must already be measured. A zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap viewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // layout moves the view's bounds to the origin so its drawing fills the bitmap. This
        // changes the view's position within its parent.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    public static boolean saveScreenshot(Context context, Bitmap bitmap) {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String brand = Build.BRAND;
        String filename = System.currentTimeMillis() + ".jpg";
        // "xiaomi" is compared case-sensitively and Huawei case-insensitively. Both go to
        // DCIM/Camera/Screen, and every other brand goes to DCIM/Screen.
        if (brand.equals("xiaomi")) {
            dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/Screen" + File.separator;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/Screen" + File.separator;
        } else {
            dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Screen" + File.separator;
        }
        // On Android 10 and later the chosen dirPath is not used, and the image goes to the
        // MediaStore under DCIM/Screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveImageToMediaStore(context, filename, bitmap);
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdir creates only the last directory and its result is not checked. If it fails,
            // opening the stream throws IOException and the method returns false.
            dir.mkdir();
        }
        File imageFile = new File(dir, filename);
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            // Saves as JPEG at quality 60.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            // The stream is closed before the scan broadcast so the file is complete when it is
            // indexed. The try-with-resources close that follows has no further effect.
            out.close();
            Uri uri = Uri.fromFile(imageFile);
            // The media scan is requested even when compress returned false, so the gallery can
            // see the file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (saved) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveImageToMediaStore(Context context, String aFileName, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, aFileName);
            // Android 10 and later file the image by RELATIVE_PATH DCIM/Screen. Older systems set
            // the DATA column to the public Pictures directory path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Screen");
            } else {
                values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
            Uri insertUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );
            // A null insert URI, a null stream or any exception all lead to false. Otherwise the
            // result is whatever compress returned.
            if (insertUri != null) {
                try (OutputStream os = context.getContentResolver().openOutputStream(insertUri)) {
                    if (os != null) {
                        boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
                        os.flush();
                        return saved;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Accepts 6 to 12 ASCII letters or digits only. For example, "abc123" passes, while "abc12"
     * and "abc_123" fail.
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.matches("^[0-9A-Za-z]{6,12}$");
    }

    /**
     * Email addresses are accepted as they are. A null account throws from the email matcher.
     */
    public static boolean isValidAccount(String account) {
        if (Patterns.EMAIL_ADDRESS.matcher(account).matches()) {
            return !TextUtils.isEmpty(account);
        }
        // The two lookaheads reject names that are all digits or all letters, so a name needs both
        // within 6 to 16 letters or digits. For example, "abc123" passes, while "123456" and
        // "abcdef" fail.
        return !TextUtils.isEmpty(account) && account.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    }
}
