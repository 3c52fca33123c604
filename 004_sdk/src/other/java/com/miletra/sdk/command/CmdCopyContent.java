/*
 * Handles the CopyContent command by putting the string under the "content" key onto the system
 * clipboard as plain text, which replaces the clip that was there before.
 */
package com.miletra.sdk.command;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.miletra.sdk.GameApp;
import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.LogUtil;

import org.json.JSONObject;

public class CmdCopyContent implements ICommand
{

	@Override
	public int getCode()
	{
		return CodeU2A.CopyContent;
	}

	@Override
	public void process(JSONObject arg)
	{
		try
		{
			String _copyContent = arg.getString("content");
          ClipboardManager clipboard = (ClipboardManager) GameApp.I.getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("playerId",_copyContent);
          clipboard.setPrimaryClip(clip);
		}
		catch(Exception e)
		{
			// A missing "content" key or a clipboard failure is only logged, and the clipboard
			// keeps its earlier clip.
			LogUtil.e("CmdCopyContent",e);
		}

	}

}
