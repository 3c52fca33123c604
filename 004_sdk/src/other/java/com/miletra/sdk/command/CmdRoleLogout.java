/*
 * Command with code 119 that builds a RoleData from the JSON message's role fields and hands it,
 * with GTGameMain.I.activity, to roleLogout on MySdkMgr.manger.
 */
package com.miletra.sdk.command;

import com.ald.sdk.model.RoleData;
import com.miletra.sdk.GTGameMain;
import com.miletra.sdk.MySdkMgr;

import org.json.JSONObject;

public class CmdRoleLogout implements ICommand {
    @Override
    public int getCode() {
        return 119;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        RoleData roleData = new RoleData();
        // Each getString throws JSONException on a missing key, which aborts process before
        // roleLogout is called.
        roleData.setRoleId(json.getString("roleID"));
        // The uid comes from the static MySdkMgr.uid, not from the message.
        roleData.setUid(MySdkMgr.uid);
        roleData.setRoleName(json.getString("roleName"));
        roleData.setRoleLevel(json.getString("level"));
        roleData.setServerId(json.getString("sid"));
        roleData.setServerName(json.getString("serverName"));
        roleData.setBalance(json.getString("money"));
        roleData.setVipLevel(json.getString("vipLevel"));
        MySdkMgr.manger.roleLogout(GTGameMain.I.activity, roleData);
    }
}
