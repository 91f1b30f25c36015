/*
 * Records uncaught exceptions as JSON files in app-internal storage and later sends them to the
 * exception endpoint and to analytics. init installs this singleton as the process default handler
 * and keeps the previous one, which still runs after each crash is saved. uploadCrashLog reads
 * each saved file on a new thread and posts it with RSA auth parameters from NetHelper. A file is
 * deleted only when its upload succeeds, each one is also reported as an sdk_crash event, and the
 * stored files are then trimmed. Both paths read the context, so init must run first.
 */
package com.zenvovel.asdk.core.crash;

import android.content.Context;
import android.os.SystemClock;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.net.OkHttpUtil;
import com.zenvovel.asdk.core.net.RsaAuthHttpListener;
import com.zenvovel.asdk.core.plugins.AnalyticsHelper;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;
import com.zenvovel.asdk.core.util.DateUtil;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.core.util.InternalStorageUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    /**
     * Handler that was the default before init; every crash is passed on to it after being saved,
     * so the platform's usual crash handling still follows.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private static final String FILE_PRE = "ZenvovelSdkCrashLog-";
    /**
     * Trimming starts only when more than MAX_CRASH_LOG_NUM files exist, and it cuts the count to
     * KEEP_CRASH_LOG_NUM.
     */
    private static final int MAX_CRASH_LOG_NUM = 5;
    private static final int KEEP_CRASH_LOG_NUM = 3;

    private CrashHandler() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, with
     * class-initialisation locking.
     */
    private static class CrashHandlerHolder {
        private static final CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    /**
     * Must run before any crash or upload, because handleException, checkUploadCrashLog and
     * clearPartCrashLog all read this context.
     */
    public void init(Context context) {
        this.context = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Saving comes first because the delegated handler may end the process.
        handleException(ex);
        mDefaultHandler.uncaughtException(thread, ex);
    }

    /**
     * Returns false only for a null throwable; any failure while writing is printed and swallowed,
     * so the previous handler still runs.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        PrintWriter printWriter = null;

        try {
            Writer info = new StringWriter();
            printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Appends the full trace of each nested cause after the top-level trace, following
            // getCause until it is null.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            String trace = info.toString();

            ExceptionInfo exceptionInfo = new ExceptionInfo(ex.getLocalizedMessage(), trace);
            // The file name is FILE_PRE plus the exception's time formatted by DateUtil, then
            // ".json"; the content is ExceptionInfo serialised by Gson.
            InternalStorageUtils.writeStr(context, GsonHelper.getGson().toJson(exceptionInfo), FILE_PRE + DateUtil.timestampToDate(exceptionInfo.getTime()) + ".json");
            //多久退出
            SystemClock.sleep(3000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return true;
    }

    public void uploadCrashLog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkUploadCrashLog();
            }
        }).start();
    }

    private void checkUploadCrashLog() {
        final ArrayList<String> fileList = InternalStorageUtils.getFileList(context, FILE_PRE);
        if (fileList == null || fileList.size() <= 0) {
            return;
        }
        for (final String fileName : fileList) {
            String exceptionDataStr = InternalStorageUtils.readStr(context, fileName);
            if (exceptionDataStr == null) {
                continue;
            }
            // The upload is asynchronous and only onSuccess deletes the file, so a failed upload
            // leaves it for the next uploadCrashLog call.
            OkHttpUtil.postJsonAsyncRsaAuth(NetHelper.getInstance().getExceptionUrl(), exceptionDataStr, NetHelper.getInstance().getRsaAuthParam(), new RsaAuthHttpListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    LogUtils.d("checkUploadCrashLog->onSuccess:" + jsonObject);
                    context.deleteFile(fileName);
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.d("checkUploadCrashLog->fail,code:" + code + ",msg:" + msg);
                }
            });

            // The analytics event is sent whatever the upload's outcome, so a file that keeps
            // failing to upload is reported again on each run.
            final Map<String, Object> map = createEvent(exceptionDataStr);
            final EventData eventData = new EventData("sdk_crash", "sdk_crash");
            eventData.setEventParams(map);
            AnalyticsHelper.onDirectEvent(eventData);
        }
        //clear redundant data
        clearPartCrashLog();
    }

    /**
     * Parses the stored JSON back into ExceptionInfo and copies its fields under analytics key
     * names; returns null if parsing throws.
     */
    private Map<String, Object> createEvent(String exceptionDataStr) {
        try {
            final ExceptionInfo exceptionInfo = GsonHelper.getGson().fromJson(exceptionDataStr, ExceptionInfo.class);
            final Map<String, Object> map = new HashMap<>();
            map.put("app_package_id", exceptionInfo.getPackage_name());
            map.put("device_udid", exceptionInfo.getDevice_id());
            map.put("device_os_type", exceptionInfo.getOs_platform());
            map.put("device_os_version", exceptionInfo.getOs_version());
            map.put("device_mode", exceptionInfo.getDevice_mode());
            map.put("device_brand", exceptionInfo.getDevice_brand());
            map.put("app_app_version", exceptionInfo.getApp_version());
            map.put("app_sdk_version", exceptionInfo.getSdk_version());
            map.put("message", exceptionInfo.getMessage());
            map.put("trace", exceptionInfo.getTrace());
            return map;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    /**
     * Example: with 7 files, 7 > 5, so the first 4 in sorted order (7 - 3) are deleted and 3
     * remain; with 5 files nothing is deleted.
     */
    private void clearPartCrashLog() {
        final ArrayList<String> fileList = InternalStorageUtils.getFileList(context, FILE_PRE);
        if (fileList == null) {
            return;
        }
        final int total = fileList.size();
        // Every name shares FILE_PRE, so sorting orders the files by their formatted-date suffix.
        Collections.sort(fileList);
        // Above MAX_CRASH_LOG_NUM it deletes the oldest files until KEEP_CRASH_LOG_NUM are left.
        if (total > MAX_CRASH_LOG_NUM) {
            for (int i = 0; i < total - KEEP_CRASH_LOG_NUM; i++) {
                context.deleteFile(fileList.get(i));
            }
        }
    }

}
