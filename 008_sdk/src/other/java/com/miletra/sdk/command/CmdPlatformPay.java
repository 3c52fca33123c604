/*
 * Turns the Unity PlatformPay command into a MySdkMgr.pay call, building the SDK role info and an
 * extras string from the same JSON fields; a missing key makes getString throw before pay is
 * reached.
 */
package com.miletra.sdk.command;

import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.miletra.sdk.MySdkMgr;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdPlatformPay implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.PlatformPay;
    }

    @Override
    public void process(JSONObject args) throws Exception {
        QGRoleInfo roleInfo =  new QGRoleInfo();
        roleInfo.setRoleId(args.getString("roleID"));
        roleInfo.setRoleLevel(args.getString("level"));
        roleInfo.setRoleName(args.getString("roleName"));
        roleInfo.setServerName(args.getString("serverName"));
        roleInfo.setServerId(args.getString("sid"));
        roleInfo.setVipLevel(args.getString("vipLevel"));

        // Joins the fixed channel 9995, orderId, sid and cpInfo with underscores, so A1, 7 and
        // gem60 give 9995_A1_7_gem60.
        String Extra_Param = "9995_" +   args.getString("orderId") + "_" +  args.getString("sid") + "_" +  args.getString("cpInfo");

        // cpInfo is passed as the product id, orderId as the CP order id, and "mount" as the
        // amount that pay parses as a double.
        MySdkMgr.I.pay
                (
                args.getString("roleID"),
                args.getString("mount"),
                args.getString("sid"),
                args.getString("cpInfo"),
                args.getString("title"),
                args.getString("orderId"),
                Extra_Param,
                roleInfo
                );
    }
}
