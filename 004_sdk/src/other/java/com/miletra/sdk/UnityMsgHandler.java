/*
 * Bridges messages between Unity and the Java side. initCommandMap scans the app's dex file for
 * classes under the command package, instantiates each concrete ICommand and registers it by its
 * code. onUnityMessage then parses incoming JSON, looks up its integer "code" and hands the whole
 * object to that command. sendMessageToUnity goes the other way: it adds "code" to a payload map
 * and posts it as JSON to a Unity object.
 */
package com.miletra.sdk;

import com.miletra.sdk.command.CmdInit;
import com.miletra.sdk.command.ICommand;
import com.miletra.sdk.utils.LogUtil;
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
    private static final HashMap<Integer, ICommand> allCommand = new HashMap<>();

    public static void initCommandMap() {
        try {
            allCommand.clear();

            new CmdInit();

            List<String> classesName = getClassName("com.miletra.sdk.command");
            for (String name : classesName) {
                Class<?> aClass = Class.forName(name);
                LogUtil.debug("initCommandMap", name);
                if (!aClass.isInterface()) {
                    // Matching classes need a public no-argument constructor. Any exception ends
                    // the whole scan, leaving the earlier registrations in place.
                    if (ICommand.class.isAssignableFrom(aClass)) {
                        addCommand((ICommand) aClass.newInstance());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("initCommandMap", e);
        }
    }

    public static void addCommand(ICommand command) {
        // A later command with the same code replaces the earlier one.
        allCommand.put(command.getCode(), command);
    }

    /**
     * Unity传入的消息处理，消息为Json格式
     */
    public static void onUnityMessage(String json) {
        try {
            LogUtil.debug("onUnityMessage", json);
            JSONObject _json = new JSONObject(json);
            // A message without an integer "code" throws, and so does a failing command; both
            // errors are only logged.
            int code = _json.getInt("code");

            ICommand command = allCommand.get(code);
            if (command == null) {
                LogUtil.e("onUnityMessage", "未知命令" + code);
            } else {
                command.process(_json);
            }
        } catch (Exception e) {
            LogUtil.e("onUnityMessage", e);
        }
    }

    /**
     * 获取指定包下的所有类名
     */
    public static List<String> getClassName(String packageName) throws IOException {
        List<String> classNameList = new ArrayList<>();
        DexFile df = new DexFile(GameApp.I.getPackageCodePath());
        Enumeration<String> enumeration = df.entries();
        while (enumeration.hasMoreElements()) {
            String className = enumeration.nextElement();
            // Matching uses contains, so any class whose name includes the package string is
            // picked up, including classes in subpackages.
            if (className.contains(packageName)) {
                classNameList.add(className);
            }
        }
        df.close();
        return classNameList;
    }

    /**
     * 发送消息到Unity
     */
    public static void sendMessageToUnity(int code) {
        sendMessageToUnity(code,null);
    }

    /**
     * 发送消息到Unity
     */
    public static void sendMessageToUnity(int code,Map<String,Object> args) {
        if (args == null) {
            args = new HashMap<String,Object>();
        }
        // The caller's map is modified. For example, {"state":1} sent with code 3 becomes
        // {"state":1,"code":3} before it is serialized.
        args.put("code",code);
        JSONObject jsonObject = new JSONObject(args);
        // In demo mode the JSON is only logged, and nothing reaches Unity.
        if (GameApp.I.isDemo()) {
            LogUtil.debug("发送消息到unity",jsonObject.toString());
            return;
        }
        UnityPlayer.UnitySendMessage("SDKUtility", "HandleSdkMessage", jsonObject.toString());
    }
}
