/*
 * Handles the game's payment request: it reads order fields from the JSON sent by Unity and starts
 * an SdkManager payment. The payment carries a Base64-encoded JSON of the app id, cp info and
 * order id.
 */
package com.miletra.sdk.command;

import android.util.Base64;

import com.cy.yyjia.sdk.center.SdkManager;
import com.miletra.sdk.GameAppProxy;
import com.miletra.sdk.utils.CodeU2A;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 平台支付
 */
public class CmdPlatformPay implements ICommand {
    @Override
    public int getCode(){
        return CodeU2A.PlatformPay;
    }

    @Override
    public void process(JSONObject data) throws Exception {
        JSONObject extra = new JSONObject();
        extra.put("appid", GameAppProxy.appId);
        // getString throws when a key is missing, so a request without cpInfo, orderId or any pay
        // field stops before pay is called, and the exception leaves process.
        extra.put("cpinfo", data.getString("cpInfo"));
        extra.put("cporderid", data.getString("orderId"));

        // 附加信息以 Base64 编码的 JSON 传给 SDK
        byte[] b_extra = extra.toString().getBytes(StandardCharsets.UTF_8);
        SdkManager.getInstance().pay(
                data.getString("sid"),
                data.getString("roleID"),
                data.getString("cpInfo"), //cp带的参数
                data.getString("title"),   //交易标题
                data.getString("mount"),    //金额
                data.getString("orderId"), //订单号
                Base64.encodeToString(b_extra, Base64.DEFAULT));


    }
}
