/*
 * Receives the collected tokens as a string map, or a code and a message on failure.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

import java.util.Map;

public interface TokenGetCallback {
    void onSuccess(Map<String, String> tokens);

    void onFailed(int code, String msg);
}
