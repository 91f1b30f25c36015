/*
 * Checks that ZenvovelDefaultTracker turns lifecycle, account, game, payment and custom calls into
 * JSON records, each posted alone to /api/event on a MockWebServer. setUp queues the replies and
 * points the tracker base URL at the server before onApplicationOnCreate. tearDown calls onExit.
 * received collects a known number of records and proves that no more follow, so each test asserts
 * both content and count.
 */
package com.zenvovel.asdk.trackersdk.zenvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvovel.asdk.TestSupport;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.plugins.AnalyticsHelper;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.plugins.analytics.entity.SdkUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenvovelDefaultTrackerTest {
    private final MockWebServer server = new MockWebServer();
    private final ZenvovelDefaultTracker tracker = new ZenvovelDefaultTracker();

    @Before
    public void setUp() throws Exception {
        // Six replies cover the most records any test expects, five, with one spare.
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        }
        server.start();
        NetHelper.getInstance().setTrackerBaseUrl(server.url("/").toString());
        tracker.onApplicationOnCreate(TestSupport.initSdk());
    }

    @After
    public void tearDown() throws Exception {
        tracker.onExit();
        server.shutdown();
    }

    /**
     * The records the server received, each as its event name and its fields but time and device,
     * sorted, as they arrive in any order; then checks that nothing else came.
     */
    private List<String> received(int count) throws Exception {
        List<String> records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A missing record gives null after five seconds and fails on the next line.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/api/event", request.getPath());
            JsonObject record = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            record.remove("time");
            record.remove("device_id");
            // Puts the event name in front of the remaining fields, for example "start
            // {\"uid\":null}".
            records.add(record.remove("event").getAsString() + " " + record);
        }
        Collections.sort(records);
        // A 300 ms quiet window after the expected count stands for "nothing else was sent";
        // received(0) uses only this check.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        return records;
    }

    /**
     * The id serves as both event id and event name, with one parameter; custom records therefore
     * show both fields equal.
     */
    private static EventData event(String id, String key, Object value) {
        EventData data = new EventData(id, id);
        data.setEventParams(Collections.singletonMap(key, value));
        return data;
    }

    @Test
    public void lifecycleSendsActiveStartCreate() throws Exception {
        Activity activity = new Activity();
        tracker.onCreate(activity);
        tracker.onRestart(activity);
        String phone = Manifest.permission.READ_PHONE_STATE;
        // Includes a duplicated permission and a later denial. The five expected records are
        // active, create and three start, and sorting hides which call sent which.
        tracker.onRequestPermissionsResult(activity, 1, new String[]{Manifest.permission.CAMERA, phone, phone}, new int[]{0, 0, 0});
        tracker.onRequestPermissionsResult(activity, 1, new String[]{phone}, new int[]{-1});
        assertEquals(Arrays.asList("active {\"uid\":null}", "create {\"uid\":null}", "start {\"uid\":null}",
                "start {\"uid\":null}", "start {\"uid\":null}"), received(5));
    }

    @Test
    public void loginUidGoesWithLaterRecordsUntilExit() throws Exception {
        // Registration comes before login, so its record has uid null, while login and the later
        // enter_game carry uid u1.
        tracker.onSdkRegistration(new SdkUserInfo("u1"));
        tracker.onSdkLogin(new SdkUserInfo("u1"));
        assertEquals(Arrays.asList("sdk_login {\"sdkUid\":\"u1\",\"uid\":\"u1\"}",
                "sdk_registration {\"sdkUid\":\"u1\",\"uid\":null}"), received(2));
        tracker.onEnterGame(event("enter", "role_id", "r1"));
        assertEquals(Collections.singletonList("enter_game {\"roleId\":\"r1\",\"uid\":\"u1\"}"), received(1));
        // After onExit nothing more is sent, not even a level-up.
        tracker.onExit();
        tracker.onLevelUp(event("level", "role_level", 2));
        received(0);
    }

    @Test
    public void gameEventsCarryTheirParams() throws Exception {
        // Parameter keys arrive in camelCase and numbers arrive as strings, as in "3" and "12".
        tracker.onGameRegistration(event("reg", "server_id", 3));
        tracker.onEnterGame(event("enter", "role_name", "Ann"));
        tracker.onLevelUp(event("level", "role_level", 12));
        tracker.onTutorialCompleted(event("tut", "tutorial_id", "t9"));
        tracker.onAchievementUnlock(event("ach", "achievement_id", "a5"));
        assertEquals(Arrays.asList("achievement_unlock {\"achievementId\":\"a5\",\"uid\":null}",
                "enter_game {\"roleName\":\"Ann\",\"uid\":null}", "game_registration {\"serverId\":\"3\",\"uid\":null}",
                "level_up {\"roleLevel\":\"12\",\"uid\":null}", "tutorial_completed {\"tutorialId\":\"t9\",\"uid\":null}"),
                received(5));
    }

    @Test
    public void paymentRules() throws Exception {
        tracker.onPayRequest(event("pay", "order_id", "o1"));
        tracker.onPaySuccess(event("pay", "amount", "6.00"));
        assertEquals(Arrays.asList("pay_request {\"orderId\":\"o1\",\"uid\":null}",
                "pay_success {\"amount\":\"6.00\",\"uid\":null}"), received(2));

        // While a union plugin exists, only pay_success is sent. The flag is reset at once because
        // PluginManager is a shared instance that other tests also see.
        PluginManager.getInstance().setExistUnion(true);
        tracker.onPayRequest(event("pay", "order_id", "o2"));
        tracker.onPaySuccess(event("pay", "order_id", "o2"));
        PluginManager.getInstance().setExistUnion(false);
        assertEquals(Collections.singletonList("pay_success {\"orderId\":\"o2\",\"uid\":null}"), received(1));

        // Restarting the SDK with GAME_PAY_TYPE stage_h5_pay stops both payment records.
        TestSupport.initSdk("GAME_PAY_TYPE", "stage_h5_pay");
        tracker.onPayRequest(event("pay", "order_id", "o3"));
        tracker.onPaySuccess(event("pay", "order_id", "o3"));
        received(0);
    }

    @Test
    public void customEventsCarryTheirParams() throws Exception {
        tracker.onEvent(event("custom", "k", 1));
        tracker.onRealTimeEvent(event("realtime", "k", 2));
        // onDirectEvent reaches the tracker only through PluginManager's tracker list. The tracker
        // is removed again so later tests do not get the event.
        PluginManager.getInstance().addTracker(tracker);
        AnalyticsHelper.onDirectEvent(event("direct", "k", 3));
        PluginManager.getInstance().getTrackers().remove(tracker);
        tracker.reportAdEvent("ad_show", Collections.<String, Object>singletonMap("k", 4));
        tracker.onAFConversionDataSuccess("install", Collections.<String, Object>singletonMap("k", 5));
        // %<s repeats the previous argument, so eventId and eventName match. Ad events and
        // conversion data both arrive as plain event records named by their first argument.
        String fields = "{\"eventId\":\"%s\",\"eventName\":\"%<s\",\"userDefinedParams\":{\"k\":%d},\"uid\":null}";
        assertEquals(Arrays.asList("direct_event " + String.format(fields, "direct", 3),
                "event " + String.format(fields, "ad_show", 4), "event " + String.format(fields, "custom", 1),
                "event " + String.format(fields, "install", 5), "real_time_event " + String.format(fields, "realtime", 2)),
                received(5));
    }
}
