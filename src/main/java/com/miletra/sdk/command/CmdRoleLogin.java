/*
 * Handles the RoleLogin command by sending roleID, roleName, level and sid to SdkManager's
 * uploadRole, the same call that CmdCreateRole and CmdRoleLevelUp make.
 */
package com.miletra.sdk.command;

import com.cy.yyjia.sdk.center.SdkManager;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdRoleLogin implements ICommand
{
    @Override
    public int getCode()
    {
        return CodeU2A.RoleLogin;
    }

    @Override
    public void process(JSONObject arg) throws Exception
    {
        String _roleId = arg.getString("roleID");
        String _roleName = arg.getString("roleName");
        String _level = arg.getString("level");
        String _serverCode = arg.getString("sid");

        // A missing key makes getString throw JSONException, and uploadRole is then not called.
        SdkManager.getInstance().uploadRole(_roleId, _roleName, _level, _serverCode);
    }

}
