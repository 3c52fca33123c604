/*
 * Sends signed API requests from an Android client to a list of backend servers. loadServerList
 * must fill serverUrls before any API call, because requestWithFailover picks each URL from that
 * list and divides by its size. Each public API method packs its fields into a map, turns it into
 * a JSON string with CryptoUtil.buildJsonData, signs it with CryptoUtil.makeSign, and posts sign,
 * product_code and json_data through requestWithFailover. requestWithFailover starts at the server
 * that last answered and moves forward through the list on each exception. The HttpResponse it
 * returns is wrapped in an ApiResult for the caller.
 */
package com.quicksdk.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.ByteCodec;
import com.quicksdk.utility.CryptoUtil;
import com.quicksdk.utility.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiClient {

	/**
	 * Used by requestWithFailover and requestDirect; loadServerList builds its own local client
	 * and does not touch this one.
	 */
	protected HttpClient httpClient = new HttpClient();
	/**
	 * Index in serverUrls of the last server that answered. requestWithFailover reduces it modulo
	 * the list size when it stores it, and uses it as the starting point of the next call's walk,
	 * so later calls go straight to a server that worked.
	 */
	private int serverIndex = 0;
	/**
	 * Ordered base URLs that each API path is appended to. After loadServerList, remotely fetched
	 * entries come first and configured ones follow, so failover tries the remote ones first.
	 */
	private List<String> serverUrls = new ArrayList<String>();

	/**
	 * Posts params to apiUrl on one server after another until a post returns without throwing. It
	 * returns that response and records the server's index; if every attempt throws, it throws
	 * instead.
	 */
	private HttpResponse requestWithFailover(String apiUrl, RequestParam[] params) throws Exception {

		HttpResponse res = null;
		Exception ex = null;
		boolean successRes = false;

		// 从上次成功的索引开始，循环服务列表
		int currentServerIndex = serverIndex;
		// The counter only grows and is wrapped with modulo, so the walk stops once it comes back
		// round to serverIndex. The first test lets the first pass through. With 3 servers and
		// serverIndex 1, the counter takes 1, 2 and 3 (server 0), then stops at 4 (server 1). With
		// an empty list the modulo throws ArithmeticException on the first pass.
		while (currentServerIndex == serverIndex || currentServerIndex % serverUrls.size() != serverIndex) {

			// 发起请求
			String requestUrl = serverUrls.get(currentServerIndex % serverUrls.size()) + apiUrl;
			try {
				// Any exception from post counts as a failed server, whatever the HTTP status or
				// body. The loop then moves to the next server, and each failure overwrites ex.
				res = httpClient.post(requestUrl, params);
				successRes = true;
			} catch (Exception e) {
				ex = e;
			}

			// 是否成功
			if (successRes) {
				// 记录成功的索引
				serverIndex = currentServerIndex % serverUrls.size();
				// Stops at the first success, so later servers are not contacted. serverIndex now
				// points at the server that answered.
				break;
			}

			// 否则继续下一轮请求
			currentServerIndex++;
		}

		if (successRes) {
			return res;
		}

		// Only reached when every attempt threw. The last attempt's exception is wrapped, and
		// earlier ones are dropped.
		throw new Exception(ex);
	}

	/**
	 * Sends a GET to the full apiUrl as given, with no server list and no retry, and logs the URL
	 * under the tag ApiDebug. A failure comes back as a new Exception wrapping the cause.
	 */
	private HttpResponse requestDirect(String apiUrl) throws Exception {
		Log.d("ApiDebug", apiUrl);
		HttpResponse res = null;
		Exception ex = null;
		boolean successRes = false;

		try {
			res = httpClient.get(apiUrl);
			successRes = true;
		} catch (Exception e) {
			ex = e;
		}

		// 是否成功
		if (successRes) {
			return res;
		}

		throw new Exception(ex);
	}

	/**
	 * Rebuilds serverUrls from AppConfig's API servers, then tries to put a remotely fetched list
	 * in front of them. The remote fetch runs only when the configured address is non-empty and
	 * starts with "http". Any failure during the fetch is logged and leaves the configured list in
	 * place.
	 */
	public final void loadServerList() {
		serverUrls.clear();
		serverUrls.addAll(AppConfig.getInstance().getAPIServers());

		// 从服务器获取服务器列表
		HttpClient httpClient = new HttpClient();
		httpClient.init();
		httpClient.reset();
		String serverApiConfig = AppConfig.getInstance().getServerIPConfigURL();
		if (!TextUtils.isEmpty(serverApiConfig)) {
			if (serverApiConfig.startsWith("http")) {
				// The remote list's address has the form <configured
				// address>/<productCode>-<channelType>.html. The body must parse as a JSON array
				// of URL strings.
				String serverIPConfigUrl = serverApiConfig + "/" + AppConfig.getInstance().getProductCode() + "-"
						+ String.valueOf(AppConfig.getInstance().getChannelType()) + ".html";
				httpClient.setUrl(serverIPConfigUrl);
				try {
					JSONArray jsArrServer = httpClient.get(serverIPConfigUrl).toJsonArray();
					// The loop walks backwards and inserts each entry at position 0, which keeps
					// the remote order. For a remote list [a, b] and a configured list [c]: b goes
					// in first giving [b, c], then a giving [a, b, c].
					for (int i = jsArrServer.length() - 1; i >= 0; i--) {
						serverUrls.add(0, jsArrServer.getString(i));
					}
				} catch (Exception e) {
					// Entries added before an exception, such as a getString failure partway
					// through the array, stay in the list.
					ExUtils.printThrowableInfo(e);
				}
			}
		}
	}

	// 以下是各个接口的封装调用
	public final ApiResult<JSONObject> init(Context context) throws Exception {
		// Device facts are read when the call is made, so each init call reports the device's
		// current state.
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("os_language", deviceInfo.getOsLanguage());
		map.put("country_code", deviceInfo.getCountryCode());
		map.put("ismobiledevice", deviceInfo.isMobileDevice());
		map.put("imei", deviceInfo.getImei());
		map.put("imsi", deviceInfo.getImsi());
		map.put("wifimac", deviceInfo.getWifiMac());
		// bluetooth_mac and push_token are always sent as empty strings, so the keys are present
		// without values.
		map.put("bluetooth_mac", "");
		map.put("push_token", "");
		map.put("is_jailbroken", deviceInfo.isJailbroken());

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		String productCode = AppConfig.getInstance().getProductCode();

		// 生成签名
		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		mapSign.put("json_data", json_data);
		// The signature covers only product_code and json_data, so the order of keys inside
		// json_data matters only as far as buildJsonData fixes it.
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		// The same three parameters, sign, product_code and json_data, go to every endpoint in
		// this class. Only the path and the contents of json_data change.
		HttpResponse res = requestWithFailover("/v1/api/init", params);
		return new ApiResult<JSONObject>(res);
	}

	public final ApiResult<JSONObject> checkLogin(Context context, String uid, String userName, String token)
			throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("user_name", userName);
		map.put("token", token);

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		String productCode = AppConfig.getInstance().getProductCode();

		// 生成签名
		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		mapSign.put("json_data", json_data);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v2/users/checkLogin", params);
		return new ApiResult<JSONObject>(res);
	}

	/**
	 * Sends the role's fields under camelCase keys. payOrder sends some of the same role fields
	 * under snake_case keys.
	 */
	public final ApiResult<JSONObject> updateGameRoleInfo(Context context, String uid, String userName, GameRoleInfo roleInfo)
			throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("username", userName);
		map.put("serverID", roleInfo.getServerID());
		map.put("serverName", roleInfo.getServerName());
		map.put("gameRoleName", roleInfo.getGameRoleName());
		map.put("gameRoleID", roleInfo.getGameRoleID());
		map.put("gameRoleBalance", roleInfo.getGameBalance());
		map.put("vipLevel", roleInfo.getVipLevel());
		map.put("gameRoleLevel", roleInfo.getGameRoleLevel());
		map.put("partyName", roleInfo.getPartyName());
		map.put("partyId", roleInfo.getPartyId());
		map.put("roleCreateTime", roleInfo.getRoleCreateTime());
		map.put("gameRoleGender", roleInfo.getGameRoleGender());
		map.put("gameRolePower", roleInfo.getGameRolePower());
		map.put("partyRoleId", roleInfo.getPartyRoleId());
		map.put("partyRoleName", roleInfo.getPartyRoleName());
		map.put("professionId", roleInfo.getProfessionId());
		map.put("profession", roleInfo.getProfession());


		// Copies the String-valued map into a Map<String, Object>, which is the map type the other
		// calls pass to buildJsonData.
		Map<String, Object> mapR = new HashMap<String, Object>();
		for (String key : map.keySet()) {
			mapR.put(key, map.get(key));
		}
		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, mapR);

		String productCode = AppConfig.getInstance().getProductCode();

		// 生成签名
		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		mapSign.put("json_data", json_data);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v1/users/updateGameRoleInfo", params);
		return new ApiResult<JSONObject>(res);
	}

	/**
	 * Sends user, order and role data in a single json_data. The role info is not sent as separate
	 * fields but as one encoded string.
	 */
	public final ApiResult<JSONObject> payOrder(Context context, String uid, String userName, String token, OrderInfo orderInfo,
			GameRoleInfo roleInfo, String payParams) throws Exception {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("user_name", userName);
		map.put("token", token);

		map.put("goods_id", orderInfo.getGoodsID());
		map.put("goods_name", orderInfo.getGoodsName());
		map.put("goods_desc", orderInfo.getGoodsDesc());
		map.put("cp_order_id", orderInfo.getCpOrderID());
		map.put("price", orderInfo.getAmount());
		map.put("count", orderInfo.getCount());
		map.put("amount", orderInfo.getAmount());
		map.put("callback_url", orderInfo.getCallbackUrl());
		map.put("extras_params", orderInfo.getExtrasParams());
		map.put("external_params", orderInfo.getExternalParams());

		// Only these eight role fields are sent here, a subset of what updateGameRoleInfo sends.
		JSONObject objRoleInfo = new JSONObject();
		objRoleInfo.put("server_id", roleInfo.getServerID());
		objRoleInfo.put("server_name", roleInfo.getServerName());
		objRoleInfo.put("game_role_name", roleInfo.getGameRoleName());
		objRoleInfo.put("game_role_id", roleInfo.getGameRoleID());
		objRoleInfo.put("game_role_balance", roleInfo.getGameBalance());
		objRoleInfo.put("vip_level", roleInfo.getVipLevel());
		objRoleInfo.put("game_role_level", roleInfo.getGameRoleLevel());
		objRoleInfo.put("party_name", roleInfo.getPartyName());
		// The role object is turned into a JSON string, then into bytes in the platform default
		// charset, then into a string by ByteCodec.encode. It is sent as the value of
		// game_role_info.
		map.put("game_role_info", ByteCodec.encode(objRoleInfo.toString().getBytes()));

		// payParams is passed through unchanged as the value of pay_params.
		map.put("pay_params", payParams);

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		String productCode = AppConfig.getInstance().getProductCode();

		// 生成签名
		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		mapSign.put("json_data", json_data);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v1/order/orderpay", params);
		return new ApiResult<JSONObject>(res);
	}

	public final ApiResult<JSONObject> queryYsdkCoins(Context context, String openid, String openkey, String pay_token, String appid, String ts, String pf,
			String pfkey, String zoneid, String usertype) throws Exception {

		// Each argument is put into the map under its own name, with no checking or conversion.
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("openid", openid);
		map.put("openkey", openkey);
		map.put("pay_token", pay_token);

		map.put("appid", appid);
		map.put("ts", ts);
		map.put("pf", pf);

		map.put("pfkey", pfkey);
		map.put("zoneid", zoneid);
		map.put("usertype", usertype);

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		String productCode = AppConfig.getInstance().getProductCode();

		// 生成签名
		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		mapSign.put("json_data", json_data);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v2/order/ysdkCoins", params);
		return new ApiResult<JSONObject>(res);
	}

	public final ApiResult<JSONObject> queryYsdkPays(Context context, String order_id, String openid, String openkey, String pf, String pfkey, String zoneid,
			String usertype) throws Exception {

		// Same map-then-sign sequence as queryYsdkCoins, with order_id added and appid, ts and
		// pay_token left out.
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("order_id", order_id);
		map.put("openid", openid);
		map.put("openkey", openkey);
		map.put("pf", pf);
		map.put("pfkey", pfkey);
		map.put("zoneid", zoneid);
		map.put("usertype", usertype);

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		String productCode = AppConfig.getInstance().getProductCode();

		// 生成签名
		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		mapSign.put("json_data", json_data);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v2/order/ysdkPays", params);
		return new ApiResult<JSONObject>(res);
	}

	public final ApiResult<JSONObject> postCrashData(Context context, String uid, String userName, String roleName, String eType, String eTrace,
			String eNum, String crashNode, String isCrash) throws Exception {

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("uid", uid);
		map.put("user_name", userName);
		map.put("roleName", roleName);

		map.put("eType", eType);
		map.put("eTrace", eTrace);
		map.put("eNum", eNum);

		// Memory and CPU details come from DeviceInfo at send time. The caller supplies only the
		// error description and the crash flags.
		map.put("crashMem", DeviceInfo.getInstance(context).getCrashMem());
		map.put("crashNode", crashNode);
		map.put("totalMem", DeviceInfo.getInstance(context).getTotalMem());

		map.put("cpuName", DeviceInfo.getInstance(context).getCpuName());
		map.put("isCrash", isCrash);

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		String productCode = AppConfig.getInstance().getProductCode();

		// 生成签名
		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		mapSign.put("json_data", json_data);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v2/users/postCrashData", params);
		return new ApiResult<JSONObject>(res);
	}

	public final ApiResult<JSONObject> checkVersion(Context context) throws Exception {

		String productCode = AppConfig.getInstance().getProductCode();

		// json_data is built from an empty map.
		Map<String, Object> map = new HashMap<String, Object>();

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		// Unlike the methods above, this signature is made from product_code alone, so the
		// json_data that is sent is not part of the signature. getRoleData, getDeviceUser and
		// bindPlatformUser sign the same way.
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v2/users/checkVersion", params);
		return new ApiResult<JSONObject>(res);
	}

	public final ApiResult<JSONObject> getRoleData(Context context, String userId, String gameRoleId) throws Exception {
		String productCode = AppConfig.getInstance().getProductCode();

		Map<String, Object> map = new HashMap<String, Object>();
		// Sent under uid and game_role_id; the signature still covers only product_code.
		map.put("uid", userId);
		map.put("game_role_id", gameRoleId);

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v2/users/getRoleData", params);
		return new ApiResult<JSONObject>(res);
	}

	// 获取当前设备的用户
	public final ApiResult<JSONObject> getDeviceUser(Context context) throws Exception {

		// Sends no fields of its own, so json_data is built from an empty map, as in checkVersion.
		String productCode = AppConfig.getInstance().getProductCode();

		Map<String, Object> map = new HashMap<String, Object>();

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v2/users/getdeviceuser", params);
		return new ApiResult<JSONObject>(res);
	}

	public final ApiResult<JSONObject> bindPlatformUser(Context context, String username, String platformUid, String platform) throws Exception {
		String productCode = AppConfig.getInstance().getProductCode();

		Map<String, Object> map = new HashMap<String, Object>();
		// The username argument is sent under the uid key.
		map.put("uid", username);
		map.put("platform_uid", platformUid);
		map.put("platform_channel", platform);

		// 将参数组装成json形式
		String json_data = CryptoUtil.buildJsonData(context, map);

		Map<String, String> mapSign = new HashMap<String, String>();
		mapSign.put("product_code", productCode);
		String sign = CryptoUtil.makeSign(mapSign);

		// 封装请求参数
		RequestParam[] params = { new RequestParam("sign", sign), new RequestParam("product_code", productCode),
				new RequestParam("json_data", json_data) };

		HttpResponse res = requestWithFailover("/v2/users/bindPlatformUser", params);
		return new ApiResult<JSONObject>(res);
	}
}
