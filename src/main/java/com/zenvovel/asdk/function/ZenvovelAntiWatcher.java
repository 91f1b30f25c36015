/*
 * Keeps no state of its own: each method hands its arguments to the same-named method of the
 * FunctionHelper given at construction, so its behaviour rests entirely on that helper.
 */
package com.zenvovel.asdk.function;

import com.zenvovel.asdk.core.plugins.function.entity.AntiWatcherItem;
import com.zenvovel.asdk.core.plugins.function.entity.CheckStatusInfo;
import com.zenvovel.asdk.core.plugins.function.listener.CheckAntiStatusCallback;
import com.zenvovel.asdk.core.plugins.function.listener.TokenGetCallback;

/**
 * The anti-cheat check's way in: anti-cheat plug-ins register here, and the game asks for tokens
 * and checks.
 */
public class ZenvovelAntiWatcher {
    /**
     * Set once by the constructor; every call on this watcher goes to this object, so watchers
     * built on the same helper reach the same object.
     */
    private final FunctionHelper functionHelper;

    public ZenvovelAntiWatcher(FunctionHelper functionHelper) {
        this.functionHelper = functionHelper;
    }

    public void addAntiWatcherItem(AntiWatcherItem item) {
        functionHelper.addAntiWatcherItem(item);
    }

    public void getToken(TokenGetCallback callback) {
        functionHelper.getToken(callback);
    }

    public void checkAntiStatus(CheckStatusInfo info, CheckAntiStatusCallback callback) {
        functionHelper.checkAntiStatus(info, callback);
    }
}
