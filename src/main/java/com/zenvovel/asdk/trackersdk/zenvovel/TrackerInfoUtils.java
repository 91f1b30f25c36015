/*
 * Each getter builds one tracker record from an SDK object. The role, tutorial, achievement and
 * pay records pull named keys from the event's params map through param, while the user-defined
 * record keeps the event's id, name and whole map. None of these methods sends anything;
 * GameTracker does that.
 */
package com.zenvovel.asdk.trackersdk.zenvovel;

import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;
import com.zenvovel.asdk.track.ZenvovelTracker;
import com.zenvovel.asdk.track.entity.game.AchievementUnlocked;
import com.zenvovel.asdk.track.entity.game.PayInfo;
import com.zenvovel.asdk.track.entity.game.RoleInfo;
import com.zenvovel.asdk.track.entity.game.SdkInfo;
import com.zenvovel.asdk.track.entity.game.TutorialCompleted;
import com.zenvovel.asdk.track.entity.game.UserDefinedEvent;

import java.util.Map;

/**
 * Reads the SDK's events into the tracker's records. The stored uid goes with every record the
 * tracker sends.
 */
public class TrackerInfoUtils {

    /**
     * The uid is stored on the tracker singleton and read by GameTracker at send time, so events
     * sent before this call carry the previous uid, which is null at first.
     */
    public static void setSdkUid(String uid) {
        ZenvovelTracker.getInstance().setUid(uid);
    }

    public static SdkInfo getSdkInfo(SdkUserInfo userInfo) {
        return new SdkInfo(userInfo.getUid());
    }

    public static RoleInfo getRoleInfo(EventData data) {
        return new RoleInfo(param(data, "role_id"), param(data, "role_name"), param(data, "role_level"),
                param(data, "server_id"), param(data, "server_name"));
    }

    public static TutorialCompleted getTutorialCompleted(EventData data) {
        return new TutorialCompleted(param(data, "role_id"), param(data, "tutorial_id"));
    }

    public static AchievementUnlocked getAchievementUnlocked(EventData data) {
        return new AchievementUnlocked(param(data, "role_id"), param(data, "achievement_id"));
    }

    public static PayInfo getPayInfo(EventData data) {
        return new PayInfo(param(data, "role_id"), param(data, "order_id"), param(data, "product_id"),
                param(data, "amount"), param(data, "currency"));
    }

    public static UserDefinedEvent getUserDefinedEvent(EventData data) {
        UserDefinedEvent event = new UserDefinedEvent(data.getEventId(), data.getEventName());
        // The params keep their original value types here, unlike the typed records, whose values
        // all become Strings.
        event.setUserDefinedParams(data.getEventParams());
        return event;
    }

    private static String param(EventData data, String key) {
        Map<String, Object> params = data.getEventParams();
        // A null params map and an absent key both give null, so a record can be built from
        // partial params.
        Object value = params == null ? null : params.get(key);
        // Any other value becomes its String.valueOf text: an Integer 5 gives "5" and a Double 5.0
        // gives "5.0", so the number's type shows in the record.
        return value == null ? null : String.valueOf(value);
    }
}
