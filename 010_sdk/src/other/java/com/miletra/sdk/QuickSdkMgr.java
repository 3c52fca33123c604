/*
 * Connects the game's Unity side to the QuickSDK library. register stores the product code and key
 * and installs six notifiers on the QuickSDK singleton: init, login, logout, account switch, pay
 * and exit. The success callback of each one reports to Unity through UnityMsgHandler with a
 * CodeA2U code. init must follow register, because it passes the stored code and key and sets the
 * state to LOADING until the init notifier sets SUCCEED or FAILED. The login, logout, role and pay
 * calls post SDK work to the UI thread of GameActivityProxy.I.activity.
 */
package com.miletra.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.LogUtil;
import com.miletra.sdk.utils.RequestCode;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSdkMgr extends PlatformSdkMgr {
	public static QuickSdkMgr I = new QuickSdkMgr();

	/**
	 * Written by register and read by init. Both fields stay null until register runs, so an init
	 * called first would pass a null code and key.
	 */
	String productCode;
	String productKey;
	/**
	 * Suffix of the login account. It takes the "channel" extras config value, or the SDK channel
	 * type as text when that value is null or empty. It is rewritten on each login success, but
	 * not on an account switch.
	 */
	public String channelID;

	/**
	 * True only when the activity has been granted WRITE_EXTERNAL_STORAGE.
	 */
	private boolean hasPermissions(Activity activity)
	{
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;//SD卡读写权限
	}

	/**
	 * Registers the notifiers and starts SDK init straight away. An exception is logged and
	 * swallowed: if it comes from the SDK init, sdkInitState stays LOADING.
	 */
	public void requestPermissions(final Activity activity)
	{
		try {
			I.register(PlatformDiff.I.platformProductCode(),PlatformDiff.I.platformProductKey());
			I.init(activity);
		} catch (Exception e) {
			LogUtil.i("SdkManager","requestPermissions 初始化SDK失败");
		}
	}

	/**
	 * Only RequestCode.QUICK is handled. grantResults is not read, so the SDK is registered and
	 * initialised whatever the user chose.
	 */
	public void onRequestPermissionsResult(Activity activity,int requestCode,int[] grantResults)
	{
		switch (requestCode)
		{
			case RequestCode.QUICK:
				LogUtil.i("SdkManager","onRequestPermissionsResult 申请成功");
				I.register(PlatformDiff.I.platformProductCode(),PlatformDiff.I.platformProductKey());
				I.init(activity);
				break;
		}
	}

	/**
	 * PermissionSettingsClickListener also uses this code when it opens the app settings screen,
	 * so the result returning from that screen carries it.
	 */
	int REQUEST_RECORD_PERMISSION_SETTING = 110;

	/**
	 * When the settings screen returns with code 110, requestPermissions runs again and repeats
	 * register and init. Any other code is ignored.
	 */
	public void onActivityResult(Activity activity,int requestCode)
	{
		if (requestCode == REQUEST_RECORD_PERMISSION_SETTING) {
			LogUtil.i("SdkManager","onActivityResult");
			requestPermissions(activity);
		}
	}


	/**
	 * The state is set to LOADING before the asynchronous SDK init. The InitNotifier installed by
	 * register later changes it to SUCCEED or FAILED.
	 */
	public void init(Activity activity) {
		sdkInitState = SdkInitState.LOADING;
		Sdk.getInstance().init(activity, productCode, productKey);
	}

	public void login() {
		// Only SUCCEED starts a login. LOADING shows a "please wait" toast, and FAILED or UNKNOWN
		// do nothing, whether they return or break.
		switch (sdkInitState) {
			case FAILED:
			case UNKNOWN:
				if (GameActivityProxy.I.activity == null)
					return;
				break;
			case LOADING:
				showToast("正在初始化中，请稍等！");
				break;
			case SUCCEED:
				// The SDK login is posted to the activity's UI thread. Its result comes back
				// through the LoginNotifier set in register.
				GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						User.getInstance().login(GameActivityProxy.I.activity);
					}
				});
				break;
		}
	}

	public void loginOut() {
		// Returns silently when there is no activity. The LogoutNotifier reports only success to
		// Unity; a failed logout sends nothing.
		if (GameActivityProxy.I.activity == null)
			return;
		GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().logout(GameActivityProxy.I.activity);
			}
		});
	}

	/**
	 * roleInfo and the createRole flag are passed unchanged to the SDK on the UI thread.
	 */
	public void setGameRoleInfo(final GameRoleInfo roleInfo, final boolean createRole) {
		if (GameActivityProxy.I.activity == null)
			return;
		GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().setGameRoleInfo(GameActivityProxy.I.activity, roleInfo, createRole);
			}
		});
	}

	/**
	 * The result comes back through the PayNotifier. Success, failure and cancel each send their
	 * own CodeA2U message, and no order IDs are forwarded to Unity.
	 */
	public void pay(final OrderInfo orderInfo, final GameRoleInfo roleInfo) {
		if (GameActivityProxy.I.activity == null)
			return;
		GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Payment.getInstance().pay(GameActivityProxy.I.activity, orderInfo, roleInfo);
			}
		});
	}


	/**
	 * Called after each login success. Function 105 runs only when the SDK reports that it is
	 * supported.
	 */
	public void verifyRealName() {
		if (GameActivityProxy.I.activity == null)
			return;
		// 105: 实名认证功能
		if (Extend.getInstance().isFunctionSupported(105)) {
			Extend.getInstance().callFunctionWithParamsCallBack(GameActivityProxy.I.activity, 105, new BaseCallBack() {

				@Override
				public void onSuccess(Object... obj) {
					if (obj != null && obj.length > 0) {
						JSONObject jsonObject = (JSONObject) obj[0];
						// A missing key makes the JSONObject getters throw JSONException, which is
						// caught here and ignored.
						try {
							// 实名注册的用户id
							String uid = jsonObject.getString("uid");
							// 实名注册后得到的用户年龄
							int age = jsonObject.getInt("age");
							boolean realName = jsonObject.getBoolean("realName");
							boolean resumeGame = jsonObject.getBoolean("resumeGame");
							String other = jsonObject.getString("other");
						} catch (JSONException e1) {

						}

					}
				}

				@Override
				public void onFailed(Object... obj) {}

			});
		}
	}

	/**
	 * Keeps the code and key for init, then installs the notifiers that turn SDK results into
	 * Unity messages.
	 */
	public void register(String productCode, String productKey) {
		this.productCode = productCode;
		this.productKey = productKey;
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				// The state is set before Unity is told, so a login requested in reply to
				// PlatformInitOk already sees SUCCEED.
				sdkInitState = SdkInitState.SUCCEED;
				LogUtil.debug("SdkManager","初始化成功");
				UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
			}

			@Override
			public void onFailed(String msg, String trace) {
				sdkInitState = SdkInitState.FAILED;
				LogUtil.e("SdkManager","初始化失败 msg："+msg);
				LogUtil.e("SdkManager","初始化失败 trace："+trace);
				UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitFail);
			}
		});
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				LogUtil.e("SdkManager","登录成功");
				try{
					// args is a shared field, so it is cleared before use and the message carries
					// only the new info entry.
					args.clear();
					JSONObject info = new JSONObject();
					channelID = Extend.getInstance().getExtrasConfig("channel");
					if (channelID == null || channelID.isEmpty()) {
						channelID = Extend.getInstance().getChannelType()+"";
					}
					// Example: UID 123 with no channel config and channel type 7 gives the account
					// 123@7.
					String account = userInfo.getUID() + "@" + channelID;
					info.put("account", account);
					info.put("userName", userInfo.getUID());
					info.put("token", userInfo.getToken());
					args.put("info", info);
					UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);
				} catch (JSONException e) {
					// When building the message fails, the error is logged and Unity gets no login
					// message.
					e.printStackTrace();
					LogUtil.e("SdkManager 登录成功", e);
				}
				// Runs even when the login message was not sent.
				verifyRealName();
			}

			@Override
			public void onCancel() {
				// Cancel and failure both send PlatformLoginFail, so Unity cannot tell them apart.
				LogUtil.e("SdkManager","登录失败：");
				UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
			}

			@Override
			public void onFailed(String msg, String trace) {
				LogUtil.e("SdkManager","登录失败：");
				UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
			}
		});
		//退出时回调
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);
			}

			@Override
			public void onFailed(String msg, String trace) {
			}
		});
		//切换账号回调
		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				LogUtil.e("SdkManager","切换账号成功");
				try{
					args.clear();
					JSONObject info = new JSONObject();
					// 与登录时相同，读取渠道参数配置中的channel
					String cid = Extend.getInstance().getExtrasConfig("channel");
					if (cid == null || cid.isEmpty()) {
						cid = Extend.getInstance().getChannelType()+"";
					}
					// cid is a local, so channelID keeps the value from the last login.
					String account = userInfo.getUID() + "@" + cid;
					info.put("account", account);
					info.put("userName", userInfo.getUID());
					info.put("token", userInfo.getToken());
					args.put("info", info);
					UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformSwitchAccountOk, args);
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.e("SdkManager 登录成功", e);
				}
			}

			@Override
			public void onFailed(String msg, String trace) {

			}

			@Override
			public void onCancel() {

			}
		});
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);
			}

			@Override
			public void onFailed(String cpOrderID, String msg, String trace) {
				// Only the message code reaches Unity; msg and trace are dropped.
				UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayFail);
			}

			@Override
			public void onCancel(String cpOrderID) {
				UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayCancel);
			}
		});
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// A successful SDK exit tells Unity to quit; a failed exit sends nothing.
				UnityMsgHandler.sendMessageToUnity(CodeA2U.ExitGame);
			}
			@Override
			public void onFailed(String msg, String trace) {
			}
		});
	}

}
