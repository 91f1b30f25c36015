/*
 * Lets the SDK ask the game-box plug-in to set the player, bind an account, open withdrawal and
 * show its box, each on the given Activity.
 */
package com.zenvovel.asdk.core.plugins.function.api;

import android.app.Activity;

import java.util.Map;

/**
 * The game-box plug-in's functions; the plug-in hands itself in through
 * FunctionHelper.setCurBoxFunction.
 */
public interface IFunction {
    void setPlayerId(String playerId);

    void bindAccountReq(Activity activity, Map<String, Object> data, String authTag);

    void withdrawal(Activity activity);

    void showGameBox(Activity activity);
}
