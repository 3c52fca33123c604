/*
 * Copies bundled assets from the "android" asset folder into the app's external files folder. The
 * full copy and the config-only copy each run at most once per app version code, checked against a
 * version saved in SPUtils. Both report AssetCopyFinished to Unity. The copy method walks folders
 * recursively and hands each file to copyFile, which streams the bytes. copyOneAsset copies a
 * single file with no version check and no message.
 */
package com.miletra.sdk.utils;

import android.content.res.AssetManager;

import com.miletra.sdk.GameAppProxy;
import com.miletra.sdk.UnityMsgHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File utility
 */

public class FileUtil {
    /**
     * 把Asset目录下的所有文件和文件夹拷贝到外存中
     */
    public static void copyAssets() {
        long currentVer = DeviceUtil.getVersionCode();
        long installVer = SPUtils.get().getLong(SPUtils.LAST_COPY_VERSION, 0L);
        // For example, with a stored 41 and a current 42 the copy runs; with a stored 42 it is
        // skipped. Unity is still told the copy finished, so its wait ends either way.
        if (installVer == currentVer) {
            LogUtil.i("copyAssets", "已拷贝过，installVer:"+installVer+"；currentVer:"+currentVer);
            UnityMsgHandler.sendMessageToUnity(CodeA2U.AssetCopyFinished);
            return;
        }

        String _dest = GameAppProxy.app.getExternalFilesDir("").getAbsolutePath();

        AssetManager _assetMgr = GameAppProxy.app.getAssets();
        try {
            // Each top-level entry goes to copy, which decides whether it is a file or a folder.
            String[] _fileNames = _assetMgr.list("android");
            if (_fileNames != null) {
                for (String _fileName : _fileNames) {
                    copy("android" + File.separator + _fileName, _dest + File.separator + _fileName);
                }
            }
            LogUtil.i("copyAssets", "全部拷贝完成,currentVer:"+currentVer);
            // The version is recorded only when every file was copied: a failed copy throws past
            // it, so the next start copies again.
            SPUtils.get().edit().putLong(SPUtils.LAST_COPY_VERSION, currentVer).apply();
            UnityMsgHandler.sendMessageToUnity(CodeA2U.AssetCopyFinished);
        }
        catch (Exception e) {
            // On failure nothing is sent to Unity and no version is saved.
            e.printStackTrace();
        }
    }

    /**
     * 把Asset下config目录中的文件拷贝到外存中
     */
    public static void copyConfigs() {
        long currentVer = DeviceUtil.getVersionCode();
        // This uses its own key, so the config copy and the full copy are tracked separately.
        long installVer = SPUtils.get().getLong("configsversion", 0L);
        if (installVer == currentVer) {
            LogUtil.i("copyConfigs", "已拷贝过，installVer:"+installVer+"；currentVer:"+currentVer);
            UnityMsgHandler.sendMessageToUnity(CodeA2U.AssetCopyFinished);
            return;
        }

        String _dest = GameAppProxy.app.getExternalFilesDir("").getAbsolutePath() + File.separator + "config";
        //创建目录
        File _file = new File(_dest);
        // The config folder has to exist before files are written into it. copy only creates
        // folders for nested asset folders, not for the destination root.
        if(!_file.exists())
            _file.mkdir();

        AssetManager _assetMgr = GameAppProxy.app.getAssets();
        try {
            String[] _fileNames = _assetMgr.list("android/config");
            if (_fileNames != null) {
                for (String _fileName : _fileNames) {
                    copy("android/config" + File.separator + _fileName, _dest + File.separator + _fileName);
                }
            }
            LogUtil.i("copyConfigs", "全部拷贝完成,currentVer:"+currentVer);
            SPUtils.get().edit().putLong("configsversion", currentVer).apply();
            UnityMsgHandler.sendMessageToUnity(CodeA2U.AssetCopyFinished);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拷贝指定文件
     *
     * @param fileName
     */
    public static void copyOneAsset(String fileName) {
        // Errors are only printed here, and no version is saved and no message is sent.
        String originalPath = "android" + File.separator + fileName;
        String destPath = GameAppProxy.app.getExternalFilesDir("").getAbsolutePath() + File.separator + fileName;
        // Cuts after the last '/', so fileName may contain subfolders; every missing level is
        // created.
        String _destDir = destPath.substring(0, destPath.lastIndexOf('/') + 1);
        //创建目录
        File _file = new File(_destDir);
        if(!_file.exists())
            _file.mkdirs();

        try {
            copyFile(originalPath, destPath);
        }
        catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * @param original 原位置
     * @param dest     目标位置
     */
    public static void copy(String original, String dest) throws Exception {
        try {
            String[] fileNames = GameAppProxy.app.getAssets().list(original);
            // list returns entries only for folders, so an empty result is treated as a file; an
            // empty asset folder therefore fails to open, as a failed copy does.
            if (fileNames.length > 0) {
                File dir = new File(dest);
                // mkdir also returns false when the folder already exists, as it does when copying
                // again after a version change. That is logged as a failure, but the copy
                // continues into the folder.
                String mkdir = dir.mkdir() ? "成功" : "失败";
                LogUtil.i("copyAssets", "[" + original + "] 是一个文件夹, 创建文件夹: [" + dest + "] " + mkdir);
                for (String _fileName : fileNames) {
                    copy(original + File.separator + _fileName, dest + File.separator + _fileName);
                }
            }
            else {
                // FileOutputStream replaces any existing file at dest, so files from a newer
                // version overwrite older ones.
                copyFile(original, dest);

                LogUtil.i("copyAssets", "文件: " + original + " 已拷贝至: " + dest);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Passed on, so copyAssets and copyConfigs do not record a partial copy as done.
            throw e;
        }
    }

    /** Copies one asset file to dest; the streams are closed however the copy ends. */
    private static void copyFile(String original, String dest) throws IOException {
        try (InputStream _is = GameAppProxy.app.getAssets().open(original);
             FileOutputStream _fos = new FileOutputStream(new File(dest))) {
            // The copy reads at most 1024 bytes per pass and writes only the count read. A
            // 2500-byte file goes out as 1024, 1024 and 452 bytes, and then read returns -1.
            byte[] _buffer = new byte[1024];
            int _byteCount;
            while ((_byteCount = _is.read(_buffer)) != -1) {
                _fos.write(_buffer, 0, _byteCount);
            }
            _fos.flush();
        }
    }

    public static String getFileNameWithoutExtension(String fileName) {
        // Cuts at the last dot, so "a.b.txt" gives "a.b". A name with no dot makes substring(0,
        // -1) throw StringIndexOutOfBoundsException.
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    public static String getSuffixName(final File file) {
        String fileName = file.getName();
        // Uses the last dot: "x.tar.gz" gives "gz", "name." gives an empty string, and a name with
        // no dot also returns an empty string.
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return "";
        }
        return fileName.substring(index + 1);
    }

}
