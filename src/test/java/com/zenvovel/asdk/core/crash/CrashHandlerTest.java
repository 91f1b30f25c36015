/*
 * Checks the crash handler end to end against a MockWebServer: a crash file is written and the
 * exception passed on, an upload is signed and then deleted and reported, and failed uploads leave
 * files for cleanup. setUp points the shared SDK singletons at the server, a recording tracker and
 * a recording default handler before CrashHandler.init, and tearDown undoes them.
 */
package com.zenvovel.asdk.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvovel.asdk.TestSupport;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.plugins.PluginManager;
import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.core.util.InternalStorageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<EventData> events = Collections.synchronizedList(new ArrayList<EventData>());
    private final DefaultTracker tracker = new DefaultTracker() {
        @Override
        public void onDirectEvent(EventData data) {
            events.add(data);
        }
    };
    private final List<Throwable> passedOn = new ArrayList<>();
    /**
     * This is captured at construction, before setUp replaces the default handler, so tearDown can
     * restore it.
     */
    private Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.initSdk();
        server.start();
        NetHelper.getInstance().setFrameworkBaseUrl(server.url("/").toString());
        PluginManager.getInstance().addTracker(tracker);
        // This handler is installed before CrashHandler.init, and the first test expects the
        // exception to reach it after the crash file is written.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        CrashHandler.getInstance().init(app);
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(original);
        // Otherwise the recording tracker would stay registered on the shared PluginManager.
        PluginManager.getInstance().getTrackers().remove(tracker);
        server.shutdown();
    }

    /**
     * The names carry the index i, so with fewer than ten files, sorting the names puts them in
     * index order.
     */
    private void writeCrashFiles(int count) {
        for (int i = 0; i < count; i++) {
            InternalStorageUtils.writeStr(app, GsonHelper.getGson().toJson(new ExceptionInfo("boom" + i, "trace")),
                    "ZenvovelSdkCrashLog-" + i + ".json");
        }
    }

    @Test
    public void uncaughtExceptionIsWrittenThenPassedOn() throws Exception {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom", new RuntimeException("root cause"));
        });
        thread.start();
        // join returns only after the thread has ended, and the uncaught-exception handler runs on
        // that thread before it ends, so passedOn is filled by then.
        thread.join();
        assertEquals("boom", passedOn.get(0).getMessage());
        // This assumes the crash file is the only file in the app's files directory.
        String name = app.fileList()[0];
        assertTrue(name.matches("ZenvovelSdkCrashLog-\\d{8}-\\d{6}-\\d{3}\\.json"));
        JsonObject info = JsonParser.parseString(InternalStorageUtils.readStr(app, name)).getAsJsonObject();
        assertEquals("boom", info.get("message").getAsString());
        // The message is the outer exception's, while the cause's text appears only inside the
        // stored trace.
        assertTrue(info.get("trace").getAsString().contains("root cause"));
        assertEquals(app.getPackageName(), info.get("package_name").getAsString());
        assertEquals("android", info.get("os_platform").getAsString());
    }

    @Test
    public void uploadPostsSignedFileDeletesItAndReportsEvent() throws Exception {
        writeCrashFiles(1);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        CrashHandler.getInstance().uploadCrashLog();
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/exception", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"message\":\"boom0\""));
        // The header decrypts to initSdk's APP_ID and APP_KEY followed by digits, which shows that
        // the SDK encrypts with TestSupport's public key.
        assertTrue(TestSupport.decryptAuthorization(request).matches("7:key7:\\d+"));
        // Deletion and the event follow the response, so the test polls for both.
        TestSupport.await(() -> app.fileList().length == 0 && events.size() == 1);
        assertEquals("sdk_crash", events.get(0).getEventId());
        assertEquals("boom0", events.get(0).getEventParams().get("message"));
    }

    @Test
    public void failedUploadsKeepFilesAndCleanupKeepsNewestThree() throws Exception {
        writeCrashFiles(7);
        for (int i = 0; i < 7; i++) {
            // There is one 500 response per file, so every upload fails.
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        CrashHandler.getInstance().uploadCrashLog();
        // Each failed upload still reports one event, and the three files left are the cleanup's
        // result.
        TestSupport.await(() -> server.getRequestCount() == 7 && events.size() == 7 && app.fileList().length == 3);
        // The short pause lets any late deletion finish, so the list checked below is settled.
        Thread.sleep(200);
        List<String> files = Arrays.asList(app.fileList());
        Collections.sort(files);
        assertEquals(Arrays.asList("ZenvovelSdkCrashLog-4.json",
                "ZenvovelSdkCrashLog-5.json", "ZenvovelSdkCrashLog-6.json"), files);
    }
}
