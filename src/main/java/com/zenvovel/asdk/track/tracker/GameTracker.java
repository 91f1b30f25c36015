/*
 * Each public method maps one game event to a fixed event name and passes its record, or null, to
 * send, which is the only path to the network. send reads the ZenvovelTracker singleton on every
 * call: events that arrive before init or after exit are logged and dropped, not queued, and each
 * event carries the uid that is current when it is sent. The post runs asynchronously and its
 * listener only logs the outcome, so callers get no result and a failed event is not retried.
 */
package com.zenvovel.asdk.track.tracker;

import com.google.gson.JsonObject;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.RsaAuthHttpListener;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.track.ZenvovelTracker;
import com.zenvovel.asdk.track.entity.game.AchievementUnlocked;
import com.zenvovel.asdk.track.entity.game.PayInfo;
import com.zenvovel.asdk.track.entity.game.RoleInfo;
import com.zenvovel.asdk.track.entity.game.SdkInfo;
import com.zenvovel.asdk.track.entity.game.TutorialCompleted;
import com.zenvovel.asdk.track.entity.game.UserDefinedEvent;

import org.json.JSONObject;

/**
 * Sends each game event at once to the tracker server as one JSON record: the event name, time,
 * uid, device id and the record's fields.
 */
public class GameTracker {

    /**
     * Active, start and create carry no record, so their JSON holds only the four common fields.
     */
    public static void onActive() {
        send("active", null);
    }

    public static void onStart() {
        send("start", null);
    }

    public static void onCreate() {
        send("create", null);
    }

    public static void onSdkRegistration(SdkInfo info) {
        send("sdk_registration", info);
    }

    public static void onSdkLogin(SdkInfo info) {
        send("sdk_login", info);
    }

    public static void onGameRegistration(RoleInfo info) {
        send("game_registration", info);
    }

    public static void onEnterGame(RoleInfo info) {
        send("enter_game", info);
    }

    public static void onLevelUp(RoleInfo info) {
        send("level_up", info);
    }

    public static void onTutorialCompleted(TutorialCompleted info) {
        send("tutorial_completed", info);
    }

    public static void onAchievementUnlock(AchievementUnlocked info) {
        send("achievement_unlock", info);
    }

    public static void onPayRequest(PayInfo info) {
        send("pay_request", info);
    }

    public static void onPaySuccess(PayInfo info) {
        send("pay_success", info);
    }

    /**
     * The three UserDefinedEvent methods build identical bodies except for the event name.
     */
    public static void onEvent(UserDefinedEvent event) {
        send("event", event);
    }

    public static void onRealTimeEvent(UserDefinedEvent event) {
        send("real_time_event", event);
    }

    public static void onDirectEvent(UserDefinedEvent event) {
        send("direct_event", event);
    }

    private static void send(final String name, Object record) {
        ZenvovelTracker tracker = ZenvovelTracker.getInstance();
        if (!tracker.isStarted()) {
            LogUtils.d("tracker not started," + name + " not sent");
            return;
        }
        // Gson turns the record's fields into a JSON tree, and getAsJsonObject needs that tree to
        // be an object, which each record class here gives.
        JsonObject event = record == null ? new JsonObject() : GsonHelper.getGson().toJsonTree(record).getAsJsonObject();
        // The common fields are added after serializing, so they overwrite any record field that
        // has the same key.
        event.addProperty("event", name);
        event.addProperty("time", System.currentTimeMillis());
        // A uid that has not been set yet is null, and addProperty writes it as JSON null.
        event.addProperty("uid", tracker.getUid());
        event.addProperty("device_id", AppMsgHelper.getInstance().getDeviceId());
        NetHelper netHelper = NetHelper.getInstance();
        // The URL is plain concatenation, so the tracker base must end with a slash: a base of x/
        // gives x/api/event.
        OkHttpUtil.postJsonAsyncRsaAuth(netHelper.getTrackerBaseUrl() + "api/event", event.toString(), netHelper.getRsaAuthParam(), new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtils.d("track " + name + " sent");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("track " + name + " fail,code:" + code + ",msg:" + msg);
            }
        });
    }
}
