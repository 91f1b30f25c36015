/*
 * Tests ZenvovelAntiWatcher against a MockWebServer whose address setUp installs as the
 * anti-watcher base URL, after starting the SDK with SUB_PACK_ID sp1. Each test registers items
 * through addItem. A check asks every item's event for a token, merges what the items' combine
 * methods return into one signed POST to /api/AgainstCheat, and passes the server's answer to the
 * callback. Callbacks append to the shared results list, and the helpers wait on its size. Setting
 * hold parks token requests in held, so a test can answer them later.
 */
package com.zenvovel.asdk.function;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenvovel.asdk.TestSupport;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.plugins.function.entity.AntiStatusInfo;
import com.zenvovel.asdk.core.plugins.function.entity.AntiWatcherItem;
import com.zenvovel.asdk.core.plugins.function.entity.CheckStatusInfo;
import com.zenvovel.asdk.core.plugins.function.listener.CheckAntiStatusCallback;
import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenvovelAntiWatcherTest {
    private final MockWebServer server = new MockWebServer();
    private final ZenvovelAntiWatcher watcher = new ZenvovelAntiWatcher(new FunctionHelper());
    /**
     * Synchronized because callbacks may land on another thread while the test thread waits on the
     * list's size.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Token callbacks kept while hold is true, so a test decides when, and whether, a token
     * arrives.
     */
    private final List<TokenCallback> held = new ArrayList<>();
    private boolean hold;
    private String packageName;

    @Before
    public void setUp() throws Exception {
        packageName = TestSupport.initSdk("SUB_PACK_ID", "sp1").getPackageName();
        server.start();
        NetHelper.getInstance().setAntiWatcherBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each item answers with name plus "-token", and its combine output is keyed by the item name
     * in the request. With event "login", item "a" yields {"token":"a-token@login"}, which is what
     * tokensReachSignedRequest expects in data.
     */
    private void addItem(final String name) {
        watcher.addAntiWatcherItem(new AntiWatcherItem(name, new AntiWatcherItem.Event() {
            @Override
            public void doEvent(TokenCallback tokenCallback) {
                // Returning without answering leaves the check waiting until the test calls the
                // held callback.
                if (hold) {
                    held.add(tokenCallback);
                    return;
                }
                tokenCallback.onResult(0, "ok", name + "-token");
            }

            @Override
            public Map<String, Object> combine(CheckStatusInfo info) {
                return Collections.<String, Object>singletonMap("token", info.getToken() + "@" + info.getEvent());
            }
        }));
    }

    /**
     * Counts before sending, so an answer that arrives quickly is still counted, and waits for
     * exactly one new result.
     */
    private void check(String reply) throws Exception {
        int before = results.size();
        send(reply);
        TestSupport.await(() -> results.size() == before + 1);
    }

    private void send(String reply) {
        // A null reply queues nothing, for checks that should never reach the server.
        if (reply != null) {
            server.enqueue(new MockResponse().setBody(reply));
        }
        // Every check uses event "login" and open id "open1", which reappear in the combined
        // tokens and the wechatOpenId field.
        watcher.checkAntiStatus(new CheckStatusInfo("login", "open1"), new CheckAntiStatusCallback() {
            @Override
            public void onSuccess(AntiStatusInfo info) {
                results.add("result " + info.isResult());
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
    }

    @Test
    public void tokensReachSignedRequest() throws Exception {
        addItem("a");
        addItem("b");
        check("{\"code\":0,\"data\":{\"result\":true}}");
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/AgainstCheat", request.getPath());
        // The body is a flat map of strings, so data is JSON text that needs a second parse. The
        // TreeMap keeps keys sorted, which the signature rebuild below relies on.
        TreeMap<String, String> fields = new Gson().fromJson(request.getBody().readUtf8(), new TypeToken<TreeMap<String, String>>() {
        }.getType());
        assertEquals("{\"a\":{\"token\":\"a-token@login\"},\"b\":{\"token\":\"b-token@login\"}}",
                new Gson().fromJson(fields.get("data"), JsonObject.class).toString());
        assertEquals("open1 7 sp1", fields.get("wechatOpenId") + " " + fields.get("stageAppId") + " " + fields.get("stageSubPackId"));

        // Rebuilds the signature: drops sign, joins the other non-empty fields as key=value with
        // "&" in key order, appends the package name and takes the MD5. For example,
        // "data=...&stageAppId=7&stageSubPackId=sp1&wechatOpenId=open1" plus the package name.
        String sign = fields.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getValue().isEmpty()) {
                signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + packageName).getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %032x restores leading zeros that BigInteger
        // drops, giving 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        assertEquals(Collections.singletonList("result true"), results);
    }

    @Test
    public void noItemsPassAtOnceElseServerAnswerOrErrorReachCallback() throws Exception {
        // With no items registered, the check answers result true without any request.
        check(null);
        assertEquals(0, server.getRequestCount());
        addItem("a");
        check("{\"code\":0,\"data\":{\"result\":false}}");
        // A non-zero code reaches onFailed with the server's code and msg.
        check("{\"code\":9,\"msg\":\"denied\"}");
        assertEquals(Arrays.asList("result true", "result false", "9 denied"), results);
    }

    @Test
    public void checkDuringTokenFetchIsAnsweredToo() throws Exception {
        addItem("a");
        // Two checks start while one token fetch is still parked. held holding a single callback
        // shows that the second check did not ask the item again, yet both checks still send a
        // request and get an answer.
        hold = true;
        send("{\"code\":0,\"data\":{\"result\":true}}");
        send("{\"code\":0,\"data\":{\"result\":true}}");
        // Answering the one parked callback releases both waiting checks.
        held.get(0).onResult(0, "ok", "late");
        TestSupport.await(() -> results.size() == 2);
        assertEquals(1, held.size());
        assertEquals(2, server.getRequestCount());
    }
}
