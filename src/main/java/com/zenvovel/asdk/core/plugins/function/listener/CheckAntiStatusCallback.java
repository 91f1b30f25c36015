/*
 * Receives the outcome of an anti-cheat check, or a code and a message when the check fails.
 */
package com.zenvovel.asdk.core.plugins.function.listener;

import com.zenvovel.asdk.core.plugins.function.entity.AntiStatusInfo;

public interface CheckAntiStatusCallback {
    void onSuccess(AntiStatusInfo info);

    void onFailed(int code, String msg);
}
