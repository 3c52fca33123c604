/*
 * Handles the PlatformPay command by reading the order fields and passing them to SdkManager's pay
 * call, together with a Base64 blob of app id, cpInfo and order id.
 */
package com.miletra.sdk.command;

import android.util.Base64;

import com.cy.yyjia.sdk.center.SdkManager;
import com.miletra.sdk.GameApp;
import com.miletra.sdk.utils.CodeU2A;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class CmdPlatformPay implements ICommand
{
    @Override
    public int getCode() {
        return CodeU2A.PlatformPay;
    }

    @Override
    public void process(JSONObject data) throws Exception
    {
        String sid = data.getString("sid");
        String roleId = data.getString("roleID");
        String cpInfo = data.getString("cpInfo");
        String productId = data.getString("title");
        // The incoming keys "title" and "mount" feed the productId and price arguments.
        String price = data.getString("mount");
        String orderId = data.getString("orderId");
        JSONObject _extraData = new JSONObject();
        // appId is whatever CmdInit stored, so Init must have run before a payment.
        _extraData.put("appid" ,GameApp.I.appId);
        _extraData.put("cpinfo", data.getString("cpInfo"));
        _extraData.put("cporderid" ,data.getString("orderId"));

        byte[] _bytes  = _extraData.toString().getBytes(StandardCharsets.UTF_8);
        // The JSON text is encoded as UTF-8 and then as Base64 with DEFAULT flags, which put line
        // breaks into the output.
        String ext = Base64.encodeToString(_bytes, Base64.DEFAULT);
        
        SdkManager.getInstance().pay(sid, roleId, cpInfo, productId, price, orderId, ext);
    }
}
