/*
 * Holds the game's start-up parameters as a string map in one process-wide instance, filled by
 * init and read through typed getters. The named getters turn a missing key into "", and getAppId
 * turns it into 0 through MapWrapper.getInt. getCustomParam gives null for a missing key. Until
 * init runs the map is empty, so every getter gives its empty result.
 */
package com.zenvovel.asdk.core.config;

import com.zenvovel.asdk.core.util.MapWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's parameters, handed in once through init; the named ones are "" when unset. Keys other
 * than the named ones are custom params.
 */
public class AppParamsHelper {
    private Map<String, String> params = new HashMap<>();

    private AppParamsHelper() {
    }

    private static class AppParamsHelperHolder {
        private static final AppParamsHelper instance = new AppParamsHelper();
    }

    public static AppParamsHelper getInstance() {
        return AppParamsHelperHolder.instance;
    }

    public void init(Map<String, String> params) {
        // Copies the map, so later changes to the caller's map are not seen here; a null map
        // throws.
        this.params = new HashMap<>(params);
    }

    public int getAppId() {
        return MapWrapper.getInt("APP_ID", params);
    }

    public String getAppKey() {
        return get("APP_KEY");
    }

    public String getSubAppId() {
        return get("SUB_APP_ID");
    }

    public String getAnalyticChannel() {
        return get("ANALYTIC_CHANNEL");
    }

    public String getSubPackId() {
        return get("SUB_PACK_ID");
    }

    private String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getCustomParam(String key) {
        return params.get(key);
    }
}
