/*
 * Hands out one shared Gson, which many threads can use at once, and builds a new Gson without
 * HTML escaping on each createCustomGson call.
 */
package com.zenvovel.asdk.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * Leaves characters such as '=' and '&' as they are, for text that is signed or logged.
     */
    public static Gson createCustomGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
