/*
 * Keeps one process-wide pair of tag-to-listener tables, so a listener set when a bind or
 * authorize starts can be found later by the same tag. Setting a tag again replaces the earlier
 * listener. Nothing removes entries, and a get for an unknown tag returns null.
 */
package com.zenvovel.asdk.function;

import com.zenvovel.asdk.core.plugins.function.listener.AuthorizeListener;
import com.zenvovel.asdk.core.plugins.function.listener.BindAccountListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bind-account and authorize listeners the game stores, each under its tag.
 */
public class FunctionListenerHelper {
    /**
     * ConcurrentHashMap allows access from several threads but throws on a null tag or a null
     * listener.
     */
    private final Map<String, BindAccountListener> bindAccountListeners = new ConcurrentHashMap<>();
    private final Map<String, AuthorizeListener> authorizeListeners = new ConcurrentHashMap<>();

    private FunctionListenerHelper() {
    }

    private static class FunctionListenerHelperHolder {
        private static final FunctionListenerHelper instance = new FunctionListenerHelper();
    }

    public static FunctionListenerHelper getInstance() {
        return FunctionListenerHelperHolder.instance;
    }

    public void setBindAccountListener(String tag, BindAccountListener listener) {
        bindAccountListeners.put(tag, listener);
    }

    public BindAccountListener getBindAccountListener(String tag) {
        return bindAccountListeners.get(tag);
    }

    public void setAuthorizeListener(String tag, AuthorizeListener listener) {
        authorizeListeners.put(tag, listener);
    }

    public AuthorizeListener getAuthorizeListener(String tag) {
        return authorizeListeners.get(tag);
    }
}
