/*
 * Handles the InstallAPK command by opening the file at "path" with a view intent typed as an
 * Android package archive. If the file is missing, a short toast is shown instead.
 */
package com.miletra.sdk.command;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.miletra.sdk.GameApp;
import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.LogUtil;

import java.io.File;

import org.json.JSONObject;

public class CmdInstallAPK implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.InstallAPK;
    }

    @Override
    public void process(JSONObject arg) {
        try {
            String path = arg.getString("path");
            File apkFile = new File(path);
            if (!apkFile.exists()) {
                LogUtil.w("InstallApp", "文件不存在");
                Toast.makeText(GameApp.I, "找不安装文件", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent _intent = new Intent(Intent.ACTION_VIEW);
            _intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // NEW_TASK is required when startActivity is called from a context that is not an
            // Activity.
            _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GameApp.I.startActivity(_intent);
        } catch (Exception e) {
            // A missing "path" key or a failing startActivity ends up here and is only logged.
            LogUtil.e("CmdInstallAPK", e);
        }
    }
}
