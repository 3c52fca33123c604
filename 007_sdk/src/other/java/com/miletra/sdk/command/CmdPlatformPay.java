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
        // Pass-through info joins "1", orderId, sid and cpInfo with underscores, e.g. "1_A77_3_x".
        String callBackInfo = String.format("%1$s_%2$s_%3$s_%4$s", "1", json.getString("orderId"), json.getString("sid"), json.getString("cpInfo"));
        // uid is null until a login has succeeded, and it is passed on as it is.
        String uid = MySdkMgr.uid;
        OrderInfo pauInfo = new OrderInfo();
        pauInfo.setServerId(json.getString("sid"));
        pauInfo.setUid(uid);
        pauInfo.setServerName(json.getString("serverName"));
        pauInfo.setRoleId(json.getString("roleID"));
        pauInfo.setRoleName(json.getString("roleName"));
        pauInfo.setRoleLevel(json.getString("level"));
        pauInfo.setProductDesc(json.getString("title"));
        pauInfo.setProducId(json.getString("storeOrderInfo"));
        pauInfo.setCpOrderId(json.getString("orderId"));              //CP的订单号
        // A missing key or an amount that is not a number makes getString or getDouble throw, so
        // no payment is started.
        pauInfo.setAmount(json.getDouble("mount"));                                      //CP订单金额
        pauInfo.setCallbackURL(json.getString("callback"));                             //CP的支付回调地址
        pauInfo.setCallbackInfo(callBackInfo);                    //透传信息
        MySdkMgr.I.pay(pauInfo);

    }
}
