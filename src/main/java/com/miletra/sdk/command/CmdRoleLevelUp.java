/*
 * Handles the RoleLevelUp command with the same four fields and the same uploadRole call as
 * CmdCreateRole, so only the command code differs.
 */
package com.miletra.sdk.command;

import com.cy.yyjia.sdk.center.SdkManager;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdRoleLevelUp implements ICommand
{
    @Override
    public int getCode()
    {
        return CodeU2A.RoleLevelUp;
    }

    @Override
    public void process(JSONObject arg) throws Exception
    {

        String _roleId = arg.getString("roleID");
        String _roleName = arg.getString("roleName");
        // "level" is read with getString, which turns a JSON number into its text.
        String _level = arg.getString("level");
        String _serverCode = arg.getString("sid");

        SdkManager.getInstance().uploadRole(_roleId, _roleName, _level, _serverCode);
    }
}
