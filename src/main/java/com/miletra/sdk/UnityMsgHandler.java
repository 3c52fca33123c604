/*
 * Routes JSON messages between Unity and the native SDK. initCommandMap builds a table from code
 * to handler: it scans the APK's dex for classes under the command package and creates every
 * concrete ICommand with its no-argument constructor. onUnityMessage parses an incoming message,
 * looks up its code and calls that handler's process. sendMessageToUnity goes the other way: it
 * adds the code to a map and passes the JSON string to a Unity GameObject, or only logs it in demo
 * mode. The table is filled by initCommandMap, which GameAppProxy.create calls; messages that
 * arrive before then find no handler.
 */
package com.miletra.sdk;

import com.miletra.sdk.command.CmdInit;
import com.miletra.sdk.command.ICommand;
import com.miletra.sdk.utils.LogUtil;
import com.miletra.sdk.utils.StaticDefine;
import com.unity3d.player.UnityPlayer;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnityMsgHandler {

    /**
     * Keyed by getCode; a later command with the same code replaces the earlier one.
     */
    private final static HashMap<Integer, ICommand> allCommand = new HashMap<Integer, ICommand>();

    public static void initCommandMap() {
        // The try wraps the whole loop, so one class that fails to load or construct stops
        // registration for every class after it.
        try{
            allCommand.clear();
            new CmdInit();
            List<String> classesName = getClassName("com.miletra.sdk.command");
            for (String name : classesName) {
                Class<?> aClass = Class.forName(name);
                LogUtil.debug("initCommandMap", name);
                // The package scan also returns helper classes such as
                // CmdRequestPermissionStart$1, the anonymous Runnable; this check skips them and
                // the ICommand interface itself.
                if (!aClass.isInterface()  && ICommand.class.isAssignableFrom(aClass)) {
                    addCommand((ICommand) aClass.newInstance());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("initCommandMap", e);
        }
    }

    public static void addCommand(ICommand cmd) {
        allCommand.put(cmd.getCode(), cmd);
    }

    public static void onUnityMessage(String json) {
        try{
            LogUtil.debug("onUnityMessage", json);
            JSONObject _json = new JSONObject(json);
            // getInt throws if code is missing or not a number; the catch below logs it and drops
            // the message.
            int code = _json.getInt("code");
            ICommand cmd = allCommand.get(code);
            if (cmd == null) {
                LogUtil.e("onUnityMessage", "未知命令" + code);
                return;
            }
            // Exceptions thrown by process are only logged, and Unity gets no error reply.
            cmd.process(_json);
        } catch (Exception e) {
            LogUtil.e("onUnityMessage", e);
        }

    }


    public static List<String> getClassName(String packageName) throws IOException {
        List<String> classNameList = new ArrayList<String>();
        // Needs GameAppProxy.app to be set, which is why create assigns it before building the
        // table.
        DexFile df = new DexFile(GameAppProxy.app.getPackageCodePath());//通过DexFile查找当前的APK中可执行文件
        Enumeration<String> enumeration = df.entries();//获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式
        while (enumeration.hasMoreElements()) {//遍历
            String className = enumeration.nextElement();
            // contains matches anywhere in the name, so classes in subpackages of the command
            // package match too.
            if (className.contains(packageName)) {//在当前所有可执行的类里面查找包含有该包名的所有类
                classNameList.add(className);
            }
        }
        df.close();
        return classNameList;
    }


    public static void sendMessageToUnity(int code) {
        sendMessageToUnity(code, null);
    }

    /**
     * A map passed by the caller is changed in place, because code is added to it; a null map is
     * replaced with a new one.
     */
    public static void sendMessageToUnity(int code, Map<String, Object> msg) {
        if (msg == null) {
            msg = new HashMap<>();
        }
        msg.put("code", code);
        JSONObject jsonObject = new JSONObject(msg);
        // In demo mode the JSON is only logged and UnityPlayer is never called.
        if (GameAppProxy.isDemo()) {
            LogUtil.debug("发送消息到unity", jsonObject.toString());
            return;
        }
        UnityPlayer.UnitySendMessage(StaticDefine.UnityGameObjectName, StaticDefine.UnityHandleFuncName, jsonObject.toString());
    }

}
