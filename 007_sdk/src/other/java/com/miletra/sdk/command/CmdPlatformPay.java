/*
 * Handles the Unity pay command: it reads order fields from the incoming JSON, fills an SDK
 * OrderInfo and hands it to MySdkMgr to start payment.
 */
package com.miletra.sdk.command;

import com.ald.sdk.model.OrderInfo;
import com.miletra.sdk.MySdkMgr;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdPlatformPay implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.PlatformPay;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        // The pass-through data is "1", orderId, sid and cpInfo joined by underscores, e.g.
        // orderId A9, sid 3, cpInfo x gives 1_A9_3_x. Any missing key makes getString throw, so no
        // payment starts.
        String callBackInfo = String.format("%1$s_%2$s_%3$s_%4$s", "1", json.getString("orderId"), json.getString("sid"), json.getString("cpInfo"));
        // Comes from the last successful SDK login and is null if none has happened yet.
        String uid = MySdkMgr.uid;
        OrderInfo payInfo = new OrderInfo();
        payInfo.setServerId(json.getString("sid"));
        payInfo.setUid(uid);
        payInfo.setServerName(json.getString("serverName"));
        payInfo.setRoleId(json.getString("roleID"));
        payInfo.setRoleName(json.getString("roleName"));
        payInfo.setRoleLevel(json.getString("level"));
        payInfo.setProductDesc(json.getString("title"));
        payInfo.setProducId(json.getString("storeOrderInfo"));
        payInfo.setCpOrderId(json.getString("orderId"));              //CP的订单号
        // The amount is read from the key mount as a double.
        payInfo.setAmount(json.getDouble("mount"));                                      //CP订单金额
        payInfo.setCallbackURL(json.getString("callback"));                             //CP的支付回调地址
        payInfo.setCallbackInfo(callBackInfo);                    //透传信息
        MySdkMgr.I.pay(payInfo);

    }
}
