/*
 * Command tied to the PlatformLogin code that starts a login through the shared manager.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.MySdkMgr;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdPlatformLogin implements ICommand {

	@Override
	public int getCode() {
		return CodeU2A.PlatformLogin;
	}

	@Override
	public void process(JSONObject params) throws Exception {
		// The parameters are unused, and MySdkMgr.I must be non-null before this runs.
		MySdkMgr.I.login();
	}

}
