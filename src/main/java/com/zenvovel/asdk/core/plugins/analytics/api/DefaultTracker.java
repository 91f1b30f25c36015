/*
 * Gives tracker plug-ins hooks for the app lifecycle, SDK accounts, game progress, payments, ads
 * and custom events; a subclass overrides only the hooks it needs. AnalyticsHelper reaches
 * onDirectEvent on every tracker that PluginManager holds.
 */
package com.zenvovel.asdk.core.plugins.analytics.api;

import android.app.Activity;
import android.app.Application;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the tracker plug-ins: every callback does nothing unless a tracker overrides it.
 */
public abstract class DefaultTracker {
    protected boolean adEventSwitch;
    /**
     * Null until setParam runs; setParam stores the given object itself, so later changes to it
     * show here.
     */
    protected JSONObject param;

    public void setParam(JSONObject paramJo) {
        this.param = paramJo;
    }

    public void onApplicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    public void onSdkRegistration(SdkUserInfo userInfo) {
    }

    public void onSdkLogin(SdkUserInfo userInfo) {
    }

    public void onGameRegistration(EventData data) {
    }

    public void onEnterGame(EventData data) {
    }

    public void onLevelUp(EventData data) {
    }

    public void onTutorialCompleted(EventData data) {
    }

    public void onAchievementUnlock(EventData data) {
    }

    public void onPayRequest(EventData data) {
    }

    public void onPaySuccess(EventData data) {
    }

    public void onEvent(EventData data) {
    }

    public void onRealTimeEvent(EventData data) {
    }

    public void reportAdEvent(String eventName, Map<String, Object> params) {
    }

    public void onExit() {
    }

    public void onAFConversionDataSuccess(String type, Map<String, Object> params) {
    }

    public void onDirectEvent(EventData data) {
    }

    public String versionName() {
        // An empty string unless a tracker reports its own version.
        return "";
    }
}
