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
    public static int dpToPx(Context paramContext, float paramFloat) {
        return (int) (paramFloat * paramContext.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void setCookies(Context context, String url, String data) {
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        String[] cookieArray = data.split("&");
        for (int i = 0; i < cookieArray.length; i++) {
            cookieManager.setCookie(url, cookieArray[i]);
        }
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    public static void clearCookies(Context paramContext) {
        CookieSyncManager.createInstance(paramContext.getApplicationContext());
        CookieManager localCookieManager = CookieManager.getInstance();
        localCookieManager.setAcceptCookie(true);
        localCookieManager.removeAllCookie();
    }

    public static int parseInt(Object data) {
        if (data == null) {
            return 0;
        }
        try {
            return Integer.valueOf(data.toString().trim()).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** The manifest's application meta-data value under this name, as text ("" when absent). */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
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

    public static String getUserNameError(Context paramContext, String paramString) {
        String str = "";
        if (TextUtils.isEmpty(paramString)) {
            str = ResUtil.getString(paramContext.getApplicationContext(), "yyj_sdk_user_name_is_empty");
        }
        return str;
    }

    public static String encodeBase64(String content) {
        String tempResult = content;
        for (int i = 0; i < 3; i++) {
            tempResult = Base64.encodeToString(tempResult.getBytes(), 0);
        }
        return tempResult;
    }

    public static String decodeBase64(String content) {
        String tempResult = content;
        for (int i = 0; i < 3; i++) {
            tempResult = new String(Base64.decode(tempResult.getBytes(), 0));
        }
        return tempResult;
    }

    public static void openUrl(Activity paramActivity, String paramString) {
        try {
            paramActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramString)));
        } catch (Exception localException) {
        }
    }

    public static boolean isPackageInstalled(Context paramContext, String paramString) {
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return localPackageInfo != null;
    }

    public static String getVersionCode(Context paramContext) {
        try {
            PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
            return localPackageInfo.versionCode + "";
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return "1";
    }

    public static String getChannel(Context context, String channelPrefix) {
        String str1 = WalleChannelReader.getChannel(context);
        if (str1 != null && str1.length() > 0) {
            return str1;
        }
        String str2 = "";
        String str3 = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            // Fall back to the first APK entry whose name contains the prefix
            zipfile = new ZipFile(str3);
            Enumeration enumeration = zipfile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry localObject = (ZipEntry) enumeration.nextElement();
                String channel = ((ZipEntry) localObject).getName();
                if (channel.indexOf(channelPrefix) != -1) {
                    str2 = channel;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] strLengths = str2.split("_");
        if ((strLengths == null) || (strLengths.length < 2)) {
            return "0";
        }
        return str2.substring(1 + strLengths[0].length());
    }

    public static Bitmap viewToBitmap(View paramView) {
        int i = paramView.getWidth();
        int j = paramView.getHeight();
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        paramView.layout(0, 0, i, j);
        paramView.draw(localCanvas);
        return localBitmap;
    }

    public static boolean saveScreenshot(Context paramContext, Bitmap paramBitmap) {
        String str1 = Environment.getExternalStorageDirectory().getAbsolutePath();
        String brand = Build.BRAND;
        String filename = System.currentTimeMillis() + ".jpg";
        if (brand.equals("xiaomi")) {
            str1 = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/Screen" + File.separator;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            str1 = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/Screen" + File.separator;
        } else {
            str1 = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Screen" + File.separator;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return saveImageToMediaStore(paramContext, filename, paramBitmap);
        }
        File file = new File(str1);
        if (!file.exists()) {
            file.mkdir();
        }
        File localFile2 = new File(file, filename);
        try (FileOutputStream localFileOutputStream = new FileOutputStream(localFile2)) {
            boolean bool = paramBitmap.compress(Bitmap.CompressFormat.JPEG, 60, localFileOutputStream);
            localFileOutputStream.flush();
            localFileOutputStream.close();
            Uri localUri = Uri.fromFile(localFile2);
            paramContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
            if (bool) {
                return true;
            }
            return false;
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        return false;
    }

    public static boolean saveImageToMediaStore(Context context, String aFileName, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, aFileName);
            if (Build.VERSION.SDK_INT >= 29) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Screen");
            } else {
                values.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
            Uri insertUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );
            if (insertUri != null) {
                try (OutputStream os = context.getContentResolver().openOutputStream(insertUri)) {
                    if (os != null) {
                        boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
                        os.flush();
                        os.close();
                        return saved;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isValidAccount(String account) {
        return !TextUtils.isEmpty(account) && account.matches("^[0-9A-Za-z]{6,12}$");
    }

    public static boolean isValidPassword(String password) {
        if (Patterns.EMAIL_ADDRESS.matcher(password).matches()) {
            return !TextUtils.isEmpty(password);
        }
        return !TextUtils.isEmpty(password) && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    }
}
