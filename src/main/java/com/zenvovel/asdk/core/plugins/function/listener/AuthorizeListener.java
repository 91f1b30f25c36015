/*
 * Told when an authorize step fails, with its scene, a code and a message.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

public interface AuthorizeListener {
    void onFail(int scene, int code, String msg);
}
