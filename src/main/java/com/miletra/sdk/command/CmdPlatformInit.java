/*
 * Command tied to the PlatformInit code whose processing ignores its parameters and does nothing.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdPlatformInit implements ICommand {

	@Override
	public int getCode() {
		return CodeU2A.PlatformInit;
	}

	@Override
	public void process(JSONObject params) throws Exception {
	}

}
