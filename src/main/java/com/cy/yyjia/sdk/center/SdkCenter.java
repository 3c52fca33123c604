/*
 * Singleton entry point that a host game calls to run the SDK. init reads manifest meta-data,
 * fires an asynchronous init request and copies the parsed server config into a static ConfigInfo.
 * The host activity's lifecycle callbacks bind a floating-ball service and show or hide the ball.
 * Most feature methods first pass checkInitialized and then start an SDK activity or dialog on the
 * stored activity. Call order matters: init sets context, onActivityCreate sets activity, and
 * listeners must be set before init because the callbacks invoke them without null checks.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.ResponseParser;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.activity.ShareActivity;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.config.GameConfig;
import com.cy.yyjia.sdk.config.KeyConfig;
import com.cy.yyjia.sdk.config.ConfigInfo;
import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.http.RequestManager;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.dialog.DebugInfoDialog;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryAccountDialog;
import com.cy.yyjia.sdk.dialog.WebDialog;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.StringUtils;
import com.cy.yyjia.sdk.helper.ToastUtils;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.MarketListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.listener.ShareListener;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class SdkCenter {

	/**
	 * The holder class is loaded on the first call, so the instance is created once, lazily, with
	 * class-loading thread safety.
	 */
	public static SdkCenter getInstance(){
		return InstanceHolder.instance;
	}

	private static final class InstanceHolder{
		private static final SdkCenter instance = new SdkCenter();
	}



	/**
	 * Set by init and used for requests, SessionStore reads and binding the float service, so init
	 * must run before onActivityCreate.
	 */
	private Context context;
	/**
	 * Set only by onActivityCreate; it hosts every started activity, dialog and toast.
	 */
	private Activity activity;
	/**
	 * True after a successful init response; logout, onActivityDestroy and exitSdk clear it, and
	 * showFloatView requires it.
	 */
	public boolean sdkReady = false;
	private boolean requesting = false; // 请求参数中, 防止重复发起请求
	/**
	 * Only ever set to true, so once init succeeds checkInitialized passes for the rest of the
	 * process, even after logout.
	 */
	public boolean initDone = false; //初始化完成标识

	private SdkInitInfo initInfo;   //初始化信息
	/**
	 * Static and filled by the init success callback; getInfoStore returns null before init has
	 * run.
	 */
	private static ConfigInfo infoStore;   //初始化信息

	private int gameId; //游戏ID
	private String channel; //渠道名称
	private String mediatorPackage; //中介包名

	//各种回调监听器
	private InitListener initListener;
	private LoginListener loginListener;
	private ExtraListener extraListener;
	private PayListener payListener;

	private LogoutListener logoutListener;
	private ExitGameListener exitGameListener;
	private ChangePasswordListener changePasswordListener;

	private ShareListener shareListener;


	private MarketListener marketListener;

	/**
	 * 初始化SDK, 读取清单配置并获取初始化信息
	 *
	 * @param context    context
	 */
	public void init(Context context){
		Logger.log("init");
		this.context = context;
		RequestManager.getInstance().init(context); //初始化请求管理器
		//获取初始化基础数据
		try {
			PackageManager packageManager = this.context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
			// GAME_ID and debug_logcat go through SdkUtils.parseInt, so numeric meta-data values
			// are accepted.
			gameId = SdkUtils.parseInt(applicationInfo.metaData.get("GAME_ID"));
			int flag = SdkUtils.parseInt(applicationInfo.metaData.get("debug_logcat"));
			// Only the value 1 turns logcat output on; any other value or a missing key turns it
			// off.
			Logger.logcatEnabled = flag == 1; //设置日志打印
			// The chained assignment stores the same package name in both the field and KeyConfig.
			mediatorPackage = KeyConfig.mediatorPackage = applicationInfo.metaData.getString("MEDIATOR_SDK_PACKAGE_NAME");
			channel = SdkUtils.getMetaData(this.context, "CHANNEL");
			// Copied into GameConfig before the init request, which may read them when building
			// request parameters.
			GameConfig.gameId = gameId;
			GameConfig.channelId = channel;

			// Asynchronous; the result is handled in requestLoginKey's callback, which sets
			// initInfo, sdkReady and initDone.
			requestLoginKey();

			infoStore = new ConfigInfo();
		} catch (PackageManager.NameNotFoundException e) {
			// On this path no init request is sent, so initDone stays false and the next
			// checkInitialized call sends it.
			e.printStackTrace();
		}

	}

	/**
	 * Null until onServiceConnected runs, and reset by onServiceDisconnected and exitSdk.
	 */
	private FloatViewService floatService;
	/**
	 * 1 once bindService has been called, 0 after exitSdk unbinds.
	 */
	private int floatState = 0;


	/**
	 * 启动悬浮球服务
	 */
	private void startFloatService(){
		Logger.log("startService");
		Logger.log("mContext ==="+context);
		try{
			if(floatService==null){
				Intent service = new Intent(context, FloatViewService.class);
				// floatState becomes 1 as soon as the bind is requested, before the connection
				// arrives; showFloatView also needs floatService, so the ball waits for
				// onServiceConnected.
				context.bindService(service, serviceConnection, context.BIND_AUTO_CREATE);
				floatState = 1;
			}
		}catch(Exception e){
			Logger.log("startService err" +e.toString());
		}
	}

	/**
	 * The same connection object must be passed to unbindService in exitSdk.
	 */
	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service to return its LocalBinder, which only works for an
			// in-process bound service.
			FloatViewService.LocalBinder binder = (FloatViewService.LocalBinder) service;
			floatService = binder.getService();
			Logger.log("onServiceConnected");
			// The service receives whatever activity is stored when the connection arrives.
			floatService.setActivity(activity);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.log("onServiceDisconnected");
			floatService = null;
		}
	};


	/*****************************************登录******************************************************/
	//打开登录窗口
	public void openLogin(){
		// When init has not finished, this shows a toast, may resend the init request and opens
		// nothing.
		if (!checkInitialized(true)) { //判断是否已经初始化
			return;
		}
		Intent openLogin = new Intent(activity, LoginActivity.class);
		activity.startActivity(openLogin);
	}

	/**
	 * 登出
	 */
	public void logout(){
		Logger.log("logout");
		try{
			// Stored login data is cleared before logoutListener is told; if any step throws, the
			// listener still gets onSuccess but the flags below stay unchanged.
			SdkUtils.clearLoginInfo(activity);
			SessionStore.setLogin(activity,false);
			SdkManager.getInstance().hideFloatView(activity);
			//清空这次会话的登录数据
			SessionStore.setUserName(activity,"");
			SessionStore.setSessionId(activity,"");
			logoutListener.onSuccess();
			// Clearing sdkReady keeps showFloatView from showing the ball until init succeeds
			// again.
			sdkReady=false;
			requesting = false;
		}catch (Exception e){
			logoutListener.onSuccess();
		}
	}

	//显示悬浮球
	public void showFloatView(Activity activity) {
		Logger.log(" showFloatView ");
		// The ball is shown only when all of these hold: a bind was requested, the service is
		// connected, init succeeded, the server flag equals exactly "yes", and the user is logged
		// in.
		if(floatState == 1 && floatService!=null && sdkReady) {
			if (initInfo.getBaseInfo().getFloatBallInfo().getShowFlag().equals("yes")) {
				if (SessionStore.isLogin(activity)) {
					floatService.showFloatView(activity);
				}
			}
		}
	}

	//隐藏悬浮球
	public void hideFloatView(Activity activity) {
		Logger.log(" hideFloatView ");
		// Unlike showFloatView, this needs only a connected service.
		if(floatService!=null) {
			floatService.hideFloatView(activity);
		}
	}

	public void onActivityCreate(Activity activity){
		Logger.log(" sdkCenter onCreate");
		this.activity = activity;
		// Binding happens only once; later calls skip it while floatService is non-null.
		startFloatService();
	}
	public void onActivityResume(Activity activity){
		Logger.log(" sdkCenter onResume");
		// This acts on the activity stored by onActivityCreate, not on the argument.
		SdkManager.getInstance().showFloatView(this.activity);
	}
	public void onActivityPause(Activity activity){
		Logger.log(" sdkCenter onPause");
		SdkManager.getInstance().hideFloatView(this.activity);
	}
	public void onActivityDestroy(Activity activity){
		Logger.log(" sdkCenter onDestroy");
		if(floatService!=null) {
			// The view is removed, but the service stays bound; only exitSdk unbinds it.
			floatService.removeFloatView(activity);
		}
		// initDone is left true, so checkInitialized still passes after this.
		sdkReady=false;
		requesting = false;
	}

	public String getUid(){
		// These session getters read through the init context, so they need init to have run.
		return SessionStore.getUid(context);
	}

	public String getToken(){
		return SessionStore.getSessionId(context);
	}

	public String getAccount(){
		return SessionStore.getUserName(context);
	}

	public int getGameId(){
		return gameId;
	}

	public void setInitListener(InitListener initListener) {
		this.initListener = initListener;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setLogoutListener(LogoutListener logoutListener){
		this.logoutListener = logoutListener;
	}

	public void setExitGameListener(ExitGameListener exitGameListener){
		this.exitGameListener = exitGameListener;
	}

	public void setChangePasswordListener(ChangePasswordListener changePasswordListener){
		this.changePasswordListener = changePasswordListener;
	}

	public void setPayListener(PayListener payListener){
		this.payListener = payListener;
	}

	public void setExtraListener(ExtraListener extraListener) {
		this.extraListener = extraListener;
	}

	/**
	 * 为网页注册名为 "SDK" 的js接口
	 */
	public void addJsInterface(WebView view) {
		// Pages loaded later in this WebView see a global object named SDK, bound to the activity
		// current at this call.
		view.addJavascriptInterface(new SdkJs(activity), "SDK");
	}

	public LoginListener getLoginListener() {
		return loginListener;
	}

	public ExitGameListener getExitGameListener(){
		return exitGameListener;
	}

	public PayListener getPayListener(){
		return payListener;
	}

	public ShareListener getShareListener() {
		return shareListener;
	}

	public MarketListener getMarketListener() {
		return marketListener;
	}

	public ChangePasswordListener getChangePasswordListener(){
		return changePasswordListener;
	}

	/**
	 * 用户中心
	 */
	public void openUserCenter() {
		 // This has no init or login check.
		 new SubsidiaryAccountDialog().showIn(activity);
	}

	/**
	 * 回调Activity权限申请结果
	 *
	 * @param requestCode 请求代码
	 * @param permissions 权限
	 * @param grantResults 授权结果
	 */
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		List<String> success = new ArrayList<String>();//存放授权成功的权限
		List<String> fail = new ArrayList<String>();//存放授权失败的权限

		// 10002 is the request code checkPermission uses; the host must forward its permission
		// results here.
		if(requestCode==10002){
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED){//授权成功
					success.add(permissions[i]);
				}else {
					fail.add(permissions[i]);
				}
			}
			// Init is retried only when every permission was granted. For example, permissions [A,
			// B] with results [granted, denied] give fail = [B], so a toast names B and nothing is
			// retried. Empty arrays reach the else branch with no toast.
			if(success.size()!=0 && fail.size()==0){
				requestLoginKey();
			}else {

				// 只提示第一个未授权的权限
				for(String f : fail) {
					Toast.makeText(activity, f+" 请去设置界面设置权限", Toast.LENGTH_LONG).show();
					// Returning inside the loop shows at most one toast.
					return;
				}

			}
		}




	}


	/**
	 * 请求sdk初始化信息
	 */
	private void requestLoginKey() {
		Logger.log("---requestLoginKeyParam----");
		// checkInitialized reads this flag so it does not send a second request while this one is
		// pending.
		requesting = true;
		RequestBuilder.sendInit(context, new ResponseCallback() {
			@Override
			public void onSuccess(String jsonString) {
				// A null parse result goes to the error path with a localized message read through
				// activity.
				initInfo = ResponseParser.parseInitInfo(jsonString);
				requesting = false;
				if (initInfo == null) {
					initListener.onError(ResUtil.getString(activity, "yyj_sdk_return_data_error_from_server"));
				} else {
					// The flags are set before infoStore is filled and before onSuccess, so the
					// listener already sees a ready SDK.
					sdkReady = true;
					initDone = true;
					BaseInfo baseInfo = initInfo.getBaseInfo();
					FloatBallInfo floatBallInfo = baseInfo.getFloatBallInfo();
					// Some values come from the top level of initInfo and others from its
					// BaseInfo; getInfoStore exposes them to the rest of the SDK.
					infoStore.setServerConfig(initInfo.getServerConfig());
					infoStore.setFloatBallInfo(floatBallInfo);
					infoStore.setServiceConfig(initInfo.getServiceConfig());
					infoStore.setNoticeConfig(initInfo.getNoticeConfig());
					infoStore.setPayConfig(initInfo.getPayConfig());
					infoStore.setShowFacebook(baseInfo.getShowFacebook());
					infoStore.setCacheLogin(baseInfo.getCacheLogin());
					infoStore.setCloseAfterLogin(baseInfo.getCloseAfterLogin());
					infoStore.setGuestLogin(baseInfo.getGuestLogin());
					infoStore.setQuickRegister(baseInfo.getQuickRegister());
					infoStore.setRealNameTime(initInfo.getRealNameTime());
					infoStore.setRealNameSwitch(baseInfo.getRealNameSwitch());
					infoStore.setSlideRule(initInfo.getSlideRule());
					initListener.onSuccess();
				}
			}

			@Override
			public void onFailure(int code, String errorMsg, Exception e) {
				ToastUtils.showShortToast(activity, errorMsg);
				initListener.onError(errorMsg);
				// The flag is cleared after onError, so a checkInitialized call made inside
				// onError will not resend the request.
				requesting = false;
			}
		});
	}


	/**
	 * 支付后上报支付信息
	 *
	 * @param cpOrderId  游戏订单号
	 * @param productId  游戏产品id
	 * @param amount     支付金额
	 * @param currency   币种
	 */
	public void reportPayment(String cpOrderId, String productId, String amount, String currency) {
		if (!checkInitialized(true)) { //判断是否已经初始化， true 表示会出Toast提示
			return;
		}

		// The username comes from SessionStore with a fixed "1" argument; a success result is
		// ignored, and only failures are shown.
		RequestBuilder.reportPayment(activity, SessionStore.getUserName(activity), "1", cpOrderId, productId, amount, currency, new ResponseCallback() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFailure(int code, String errorMsg, Exception e) {
				ToastUtils.showShortToast(activity, errorMsg);
			}
		});
	}

	/**
	 * 启动支付, 打开支付界面
	 *
	 * @param productId
	 * @param productName
	 * @param productPrice
	 * @param productOriginalPrice
	 * @param productOrderId
	 * @param svip
	 * @param serverId
	 * @param roleId
	 * @param extra
	 */
	public void startPay(String productId, String productName, String productPrice, String productOriginalPrice, String productOrderId,
						 String svip, String serverId, String roleId, String extra) {
		if (!checkInitialized(true)) { //判断是否已经初始化， true 表示会出Toast提示
			return;
		}

		PayInfo payInfo = new PayInfo();
		payInfo.setProductId(productId);
		payInfo.setProductName(productName);
		// productPrice becomes the amount and productOrderId becomes the game order id that
		// SdkPayActivity reads from the "PAY_INFO" extra.
		payInfo.setAmount(productPrice);
		payInfo.setOriginalPrice(productOriginalPrice);

		payInfo.setCpOrderId(productOrderId);
		payInfo.setSvip(svip);
		payInfo.setServerId(serverId);
		payInfo.setRoleId(roleId);
		payInfo.setExtra(extra);

		Intent intent = new Intent(activity, SdkPayActivity.class);
		intent.putExtra("PAY_INFO", payInfo);
		activity.startActivity(intent);
	}


	/**
	 * 用户信息
	 */
	public void openAccountInfo() {
		// This needs no init, only a stored login. The dialog opens when the switch is non-null
		// and not "no"; for example "yes" opens it, and null or "no" does nothing.
		if (SessionStore.isLogin(activity)) {
			//后台配置为 "no" 时不打开
			if(getInstance().getInfoStore().getRealNameSwitch()!=null){
				if(!getInstance().getInfoStore().getRealNameSwitch().equals("no")){
					new RealNameDialog().showIn(activity);
				}
			}
		} else {
			ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_login_first"));
		}
	}

	/**
	 * 游戏结束要退出的时候可调用此方法
	 *
	 * @param activity activity
	 */
	public void exitGame(Activity activity) {
		Logger.log("exitGame");
		exitSdk(activity);
	}

	/**
	 * 显示sdk自带的退出框
	 */
	public void showExitDialog(){
		Logger.log("exitDialog");
        // This has no init check; it shows ExitDialog over the stored activity.
        new ExitDialog().show(activity);
	}

	/**
	 * 退出SDK，停止并解绑悬浮球服务
	 */
	private void exitSdk(Activity activity) {
		Logger.log("exit");
		try {
			// Both branches unbind and reset floatState; only a connected service also gets its
			// view removed and is stopped.
			if(floatService!=null){
				Logger.log("exit222");
				floatService.removeFloatView(activity);
				floatService.stopSelf();
				floatService = null;
				// If unbindService throws, the catch logs it and sdkReady keeps its value, because
				// the reset comes after it.
				context.unbindService(serviceConnection);
				floatState = 0;
			}else{
				Logger.log("exit3333");
				floatService = null;
				context.unbindService(serviceConnection);
				floatState = 0;
			}
			sdkReady = false;
		} catch (Exception e) {
			Logger.log("exit:"+e.toString());
		}
	}

	/*********************************常见工具方法*******************************************************************************************************************************/

	public ConfigInfo getInfoStore(){
		return infoStore;
	}

	/**
	 * 打开分享page
	 * @param url 分享链接
	 * @param image 分享图片
	 */
	public void shareToFacebook(String url, Bitmap image) {
		Logger.log("going shareToFacebook " + url);

		if (!checkInitialized(true)) { //判断是否已经初始化， true 表示会出Toast提示
			return;
		}

		Intent intent = new Intent(activity, ShareActivity.class);
		// The url is added only when it is non-empty and the image only when it is non-null; a
		// Bitmap is Parcelable, so it can travel in the Intent.
		if (!StringUtils.isEmpty(url)) {
			intent.putExtra("url", url);
		}
		if (null != image) {
			intent.putExtra("image", image);
		}
		// ShareActivity receives the type "facebook" here and "score" in shareScore.
		intent.putExtra("type", "facebook");
		activity.startActivity(intent);
	}

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	/**
	 * 打开分享page
	 */
	public void shareScore() {
		if (!checkInitialized(true)) { //判断是否已经初始化， true 表示会出Toast提示
			return;
		}
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("type", "score");
		activity.startActivity(intent);
	}

	public void setMarketListener(MarketListener marketListener) {
		this.marketListener = marketListener;
	}

	/**
	 * 调用礼包功能
	 */
	public void openGiftCenter() {
		if (!checkInitialized(true)) { //判断是否已经初始化， true 表示会出Toast提示
			return;
		}
		// After the init check, a login is also required before DebugInfoDialog opens.
		if (SessionStore.isLogin(activity)) {
			new DebugInfoDialog().showIn(activity);
		} else {
			ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_login_first"));
		}

	}


	/**
	 * 根据方向打开可展示的网页
	 * @param targetUrl  网页路径
	 * @param bannerText 顶部bannerText
	 */
	public void openWebPage(String targetUrl, String bannerText) {
		if (!checkInitialized(true)) { //判断是否已经初始化， true 表示会出Toast提示
			return;
		}
		int orientation = activity.getResources().getConfiguration().orientation;
		// Portrait opens a full WebViewActivity. Landscape, and any other orientation value, shows
		// a WebDialog over the current activity.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			Intent webViewIntent = new Intent(activity, WebViewActivity.class);
			webViewIntent.putExtra("url", targetUrl);
			webViewIntent.putExtra("title", bannerText);
			activity.startActivity(webViewIntent);
		} else {
			new WebDialog(activity, targetUrl, bannerText).showIn(activity);
		}
	}

	/**
	 * 设置debug开关
	 */
	public void setDebugEnabled(boolean debug) {
		// This is a separate switch from Logger.logcatEnabled, which comes from the manifest's
		// debug_logcat.
		Logger.debugEnabled = debug;
	}


	public boolean isAccountBound() {
		// Binding, phone and identity lookups are keyed by the stored username; getBindEmail is
		// not.
		return SessionStore.isBindingPhone(activity, SessionStore.getUserName(context));
	}

	public String getBindPhone() {
		return SessionStore.getBindPhone(activity, SessionStore.getUserName(context));
	}

	public String getBindEmail() {
		return SessionStore.getEmail(activity);
	}

	public String getBindIdentity() {
		return SessionStore.getAuthenticationIdCard(activity, SessionStore.getUserName(context));
	}

	public void bindFacebook() {
		// This only logs; no binding happens.
		Logger.log("going bind facebook");
	}


	/**
	 * Callers abort when this returns false. For example, a call made while a request is pending
	 * shows the optional toast, sends nothing new and returns false.
	 */
	public boolean checkInitialized(boolean isShowToast) {
		if (!initDone) {
			if (isShowToast) {
				ToastUtils.showShortToast(activity, "尚未初始化！請檢查網絡後重啟遊戲");
			}
			if (!requesting) {
				requestLoginKey();
			}
			return false;
		}
		return true;
	}


	/**
	 * 判断是否有某项权限, 没有时发起申请
	 * @param string_permission 权限
	 * @return 已有权限时返回 true
	 */
	public boolean checkPermission(String string_permission) {
		boolean flag = true;
		// Below API 23 permissions are granted at install time, so this returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
			//判断是否具有权限
			if (ActivityCompat.checkSelfPermission(context, string_permission)
					!= PackageManager.PERMISSION_GRANTED) {
				((Activity) context).requestPermissions(new
						String[] {string_permission}, 10002);
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 上报角色信息 (创建, 登录, 升级)
	 */
	public void uploadRole(String roleId, String roleName, String level, String serverId) {
		// This has no init check; it sends uid, account id and role fields, and the result is only
		// logged.
		RequestBuilder.sendRoleInfo(context, SessionStore.getUid(context), SessionStore.getAccountId(context),
				roleId, roleName, level, serverId, new ResponseCallback() {
			@Override
			public void onSuccess(String data) {
				Logger.log("uploadRole ok " + roleId);
			}

			@Override
			public void onFailure(int code, String errorMsg, Exception e) {
				Logger.error("uploadRole failed: " + code + " " + errorMsg);
			}
		});
	}

	public boolean isAuthentication() {
		// The real-name status, name and age are all looked up under the stored username.
		return SessionStore.isRealNameAuthentication(context, SessionStore.getUserName(context));
	}

	public String getRealName() {
		return SessionStore.getAuthenticationRealName(context, SessionStore.getUserName(context));
	}

	public String getAge() {
		return SessionStore.getAuthenticationAge(context, SessionStore.getUserName(context));
	}

}
