/*
 * Shares one Handler bound to the main looper, so code on any thread can post work to run on the
 * UI thread; the Handler is made on the first getInstance call.
 */
package com.zenvovel.asdk.core.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerHelper {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HandlerHelper() {
    }

    private static class HandlerHelperHolder {
        private static final HandlerHelper instance = new HandlerHelper();
    }

    public static HandlerHelper getInstance() {
        return HandlerHelperHolder.instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
