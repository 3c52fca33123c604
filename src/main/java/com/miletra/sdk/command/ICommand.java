/*
 * getCode is the key UnityMsgHandler dispatches on; process receives the whole parsed message.
 */
package com.miletra.sdk.command;

import org.json.JSONObject;

public interface ICommand {
    /**
     * 获取指令编号
     */
    int getCode();

    /**
     * 处理指令
     */
    void process(JSONObject msgStruct) throws Exception;

}
