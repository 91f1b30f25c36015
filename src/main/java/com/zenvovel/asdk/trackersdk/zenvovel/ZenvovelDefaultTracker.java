/*
 * Bridges the host SDK's DefaultTracker lifecycle and event callbacks to the static GameTracker
 * reporting calls. Application creation initialises the ZenvovelTracker singleton. Activity
 * creation, restart and a granted phone-state permission send start signals. Each game, pay or
 * custom event is turned by TrackerInfoUtils into the entity that GameTracker expects.
 * TrackerInfoUtils holds the SDK uid from login until exit clears it. Pay events are dropped when
 * the app's custom pay type is stage H5 pay, and pay requests are also dropped when a union plugin
 * exists.
 */
package com.zenvovel.asdk.trackersdk.zenvovel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.core.util.MapWrapper;
import com.zenvovel.asdk.track.ZenvovelTracker;
import com.zenvovel.asdk.track.entity.game.UserDefinedEvent;
import com.zenvovel.asdk.track.tracker.GameTracker;

import java.util.Map;

import org.json.JSONObject;

public class ZenvovelDefaultTracker extends DefaultTracker
{
    @Override
    public void setParam(JSONObject paramJo) {
        // A null config returns before the parent sees it and leaves adEventSwitch as it was; any
        // non-null object turns the ad-event switch on before the parent handles the config.
        if (paramJo == null) {
            LogUtils.d("param is null,return");
            return;
        }else
            adEventSwitch = true;
        LogUtils.d("setParam");
        super.setParam(paramJo);
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        // Application creation comes before any activity callback in Android, so the tracker is
        // initialised before the GameTracker calls below.
        ZenvovelTracker.getInstance().init(application);
        LogUtils.d("onApplicationOnCreate,ZenvovelTracker.init");
    }

    @Override
    public void onCreate(Activity activity) {
        // Each activity creation sends active, start and create in that order, then hands the
        // activity to the parent.
        GameTracker.onActive();
        GameTracker.onStart();
        GameTracker.onCreate();
        LogUtils.d("onCreate,GameTracker.onActive&onStart");
        super.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        // A restart sends only start, not active or create, and is not passed to the parent.
        GameTracker.onStart();
        LogUtils.d("onRestart,GameTracker.onStart");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        LogUtils.d("onRequestPermissionsResult");
        try {
            // The two arrays are read in parallel by index. An out-of-range index or a null array
            // is caught and printed, so the parent below is still called. For example, permissions
            // [CAMERA, READ_PHONE_STATE] with results [-1, 0] sends start once, at index 1.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i]) &&
                        PackageManager.PERMISSION_GRANTED == grantResults[i]) {
                    GameTracker.onStart();
                    LogUtils.d("Manifest.permission.READ_PHONE_STATE is granted,GameTracker.onStart");
                    // Stops after the first match, so start fires at most once per callback even
                    // if the permission is listed twice.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSdkRegistration(SdkUserInfo userInfo) {
        GameTracker.onSdkRegistration(TrackerInfoUtils.getSdkInfo(userInfo));
        LogUtils.d("onSdkRegistration");
    }

    @Override
    public void onSdkLogin(SdkUserInfo userInfo) {
        // The uid is stored before the login info is built, so it is already set when getSdkInfo
        // runs.
        TrackerInfoUtils.setSdkUid(userInfo.getUid());
        GameTracker.onSdkLogin(TrackerInfoUtils.getSdkInfo(userInfo));
        LogUtils.d("onSdkLogin");
    }

    @Override
    public void onGameRegistration(EventData data) {
        GameTracker.onGameRegistration(TrackerInfoUtils.getRoleInfo(data));
        LogUtils.d("onGameRegistration");
    }

    @Override
    public void onEnterGame(EventData data) {
        GameTracker.onEnterGame(TrackerInfoUtils.getRoleInfo(data));
        LogUtils.d("onEnterGame");
    }

    @Override
    public void onLevelUp(EventData data) {
        GameTracker.onLevelUp(TrackerInfoUtils.getRoleInfo(data));
        LogUtils.d("onLevelUp");
    }

    @Override
    public void onTutorialCompleted(EventData data) {
        GameTracker.onTutorialCompleted(TrackerInfoUtils.getTutorialCompleted(data));
        LogUtils.d("onTutorialCompleted");
    }

    @Override
    public void onAchievementUnlock(EventData data) {
        GameTracker.onAchievementUnlock(TrackerInfoUtils.getAchievementUnlocked(data));
        LogUtils.d("onAchievementUnlock");
    }

    @Override
    public void onPayRequest(EventData data) {
        if (isStageH5Pay()) {
            LogUtils.d("stage h5 pay,not report onPayRequest");
            return;
        }
        // A union plugin suppresses only the request report; onPaySuccess below still reports in
        // that case unless the stage H5 check applies.
        if (PluginManager.getInstance().isExistUnion()) {
            LogUtils.d("union pay,not report onPayRequest");
            return;
        }
        GameTracker.onPayRequest(TrackerInfoUtils.getPayInfo(data));
        LogUtils.d("onPayRequest");
    }

    @Override
    public void onPaySuccess(EventData data) {
        if (isStageH5Pay()) {
            LogUtils.d("stage h5 pay,not report onPaySuccess");
            return;
        }
        GameTracker.onPaySuccess(TrackerInfoUtils.getPayInfo(data));
        LogUtils.d("onPaySuccess");
    }

    /**
     * True only when the custom param GAME_PAY_TYPE is exactly "stage_h5_pay". Calling equals on
     * the literal makes a missing (null) param give false rather than throw.
     */
    private boolean isStageH5Pay() {
        return "stage_h5_pay".equals(
                AppParamsHelper.getInstance().getCustomParam("GAME_PAY_TYPE"));
    }

    @Override
    public void onEvent(EventData data) {
        GameTracker.onEvent(TrackerInfoUtils.getUserDefinedEvent(data));
        LogUtils.d("onEvent");
    }

    @Override
    public void onRealTimeEvent(EventData data) {
        GameTracker.onRealTimeEvent(TrackerInfoUtils.getUserDefinedEvent(data));
        LogUtils.d("onRealTimeEvent");
    }

    @Override
    public void reportAdEvent(String eventName, Map<String, Object> params) {
        // Ad events use the event name for both constructor arguments, attach the params map as
        // given, and go through the same onEvent path as game events.
        LogUtils.d(eventName + MapWrapper.printMap(params));
        UserDefinedEvent event = new UserDefinedEvent(eventName, eventName);
        event.setUserDefinedParams(params);
        GameTracker.onEvent(event);
    }

    @Override
    public void onExit() {
        // The uid is cleared before the tracker exits, so a later onSdkLogin has to set it again.
        TrackerInfoUtils.setSdkUid(null);
        ZenvovelTracker.getInstance().exit();
        LogUtils.d("onExit");
    }

    @Override
    public void onAFConversionDataSuccess(String type, Map<String, Object> params) {
        LogUtils.d(type);
        // Conversion data is reported like an ad event, with the type string used as the event
        // name.
        UserDefinedEvent event = new UserDefinedEvent(type, type);
        event.setUserDefinedParams(params);
        GameTracker.onEvent(event);
    }

    @Override
    public void onDirectEvent(EventData data) {
        GameTracker.onDirectEvent(TrackerInfoUtils.getUserDefinedEvent(data));
        LogUtils.d("onDirectEvent");
    }

    @Override
    public String versionName() {
        return "ZenvovelTrackerSDK_2.5.3";
    }
}
