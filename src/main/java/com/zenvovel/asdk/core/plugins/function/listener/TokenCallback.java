/*
 * Receives one anti-cheat plug-in's token together with a code and a message.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

public interface TokenCallback {
    void onResult(int code, String msg, String token);
}
