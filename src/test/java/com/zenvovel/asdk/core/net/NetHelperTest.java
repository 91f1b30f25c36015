package com.zenvovel.asdk.core.net;

import static org.junit.Assert.assertEquals;

import com.zenvovel.asdk.TestSupport;
import com.zenvovel.asdk.core.encrypt.rsa.RsaAuthParam;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebSettings;

@RunWith(RobolectricTestRunner.class)
public class NetHelperTest {

    private static NetHelper fresh(boolean debug, boolean oversea) throws Exception {
        Constructor<NetHelper> constructor = NetHelper.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance().init(TestSupport.initSdk()).setDebug(debug).setOversea(oversea);
    }

    @Test
    public void settingsFollowDebugOverseaAndSetters() throws Exception {
        System.setProperty("zenvovel.frameworkBaseUrl", "https://fw/");
        System.setProperty("zenvovel.frameworkDebugBaseUrl", "https://fw-debug/");
        System.setProperty("zenvovel.overseaFrameworkBaseUrl", "https://fw-oversea/");
        System.setProperty("zenvovel.overseaTrackerBaseUrl", "https://tr-oversea/");
        NetHelper plain = fresh(false, false);
        assertEquals("application/vnd.sdkstage.v1+json", plain.getAccept());
        assertEquals("https://fw/api/init", plain.getInitUrl());
        NetHelper debug = fresh(true, true);
        assertEquals("application/prs.sdkstage.v1+json", debug.getAccept());
        assertEquals("https://fw-debug/api/exception", debug.getExceptionUrl());
        NetHelper oversea = fresh(false, true);
        assertEquals("https://fw-oversea/", oversea.getFrameworkBaseUrl());
        assertEquals("https://tr-oversea/", oversea.getTrackerBaseUrl());

        oversea.setFrameworkBaseUrl("http://base").setAntiWatcherBaseUrl("http://anti/").setTrackerBaseUrl("");
        assertEquals("http://base/api/init", oversea.getInitUrl());
        assertEquals("http://anti/", oversea.getAntiWatcherBaseUrl());
        assertEquals("https://tr-oversea/", oversea.getTrackerBaseUrl());

        ShadowWebSettings.setDefaultUserAgent("Game\u0007 \u00e9t\u00e9");
        assertEquals("Game\\u0007 \\u00e9t\\u00e9", plain.getUserAgent());

        RsaAuthParam param = plain.getRsaAuthParam();
        assertEquals("7 key7 " + System.getProperty("zenvovel.rsaPublicKey"),
                param.getAppId() + " " + param.getAppKey() + " " + param.getRsaPublicKey());
    }

    @Test
    public void postReportsCodeAndHttpFailures() throws Exception {
        TestSupport.initSdk();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":3}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":40,\"msg\":\"bad sign\"}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        server.start();
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        RsaAuthHttpListener listener = new RsaAuthHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                results.add("ok " + data.optInt("id"));
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        for (int i = 0; i < 3; i++) {
            OkHttpUtil.postJsonAsyncRsaAuth(server.url("/x").toString(), "{}", NetHelper.getInstance().getRsaAuthParam(), listener);
            final int done = i + 1;
            TestSupport.await(() -> results.size() == done);
        }
        server.shutdown();
        assertEquals(Arrays.asList("ok 3", "40 bad sign", "503 Server Error"), results);
    }
}
