/*
 * Told when an account bind fails, with its scene, a code and a message.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

public interface BindAccountListener {
    void onFail(int scene, int code, String msg);
}
