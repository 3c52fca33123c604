/*
 * Reports a finished payment to the platform layer, taking the JSON's "money" amount as the value
 * and building the title and goods ID from it. A missing "money" key throws.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.PlatformDiff;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

//支付完成
public class CmdPayFinished implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.PayFinished;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        // The amount keeps its fraction, e.g. 6.9 gives "title6.9".
        double money = json.getDouble("money");
        PlatformDiff.I.PayEvent("title"+ money, "goodsID"+money, money);
    }
}
