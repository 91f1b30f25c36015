/*
 * Told when a share fails, with a code and a message.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

public interface ShareListener {
    void onFail(int code, String msg);
}
