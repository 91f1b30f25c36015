/*
 * Answers questions about the app and the device from one process-wide instance that holds the
 * application context. init must run first, because every method except getAsdkVersion and getOaid
 * reads that context. ExceptionInfo takes its package name, device id, app version and SDK version
 * from here.
 */
package com.zenvovel.asdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The app's and the device's facts that the SDK reports.
 */
public class AppMsgHelper {
    /**
     * Reported as the sdk_version of each ExceptionInfo.
     */
    private static final String ASDK_VERSION = "1.0.0";
    private static final String PREFS_NAME = "zenvovel_asdk";
    private static final String KEY_INSTALL_ID = "install_id";
    private Context appContext;

    private AppMsgHelper() {
    }

    private static class AppMsgHelperHolder {
        private static final AppMsgHelper instance = new AppMsgHelper();
    }

    public static AppMsgHelper getInstance() {
        return AppMsgHelperHolder.instance;
    }

    public void init(Context context) {
        // Keeping the application context, not the context passed in, means the singleton never
        // keeps an Activity alive.
        this.appContext = context.getApplicationContext();
    }

    public String getPackageName() {
        return appContext.getPackageName();
    }

    public String getvName() {
        try {
            return appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, such as the package not being found, gives "" instead of an exception.
            return "";
        }
    }

    public String getDeviceId() {
        return getAndroidId();
    }

    /**
     * Made on the first call and kept in SharedPreferences, so it lasts until the app is
     * reinstalled.
     */
    public String getInstallId() {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String installId = prefs.getString(KEY_INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the value is in the in-memory
            // preferences at once, so the next call reads it back.
            prefs.edit().putString(KEY_INSTALL_ID, installId).apply();
        }
        return installId;
    }

    public String getAsdkVersion() {
        return ASDK_VERSION;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The OAID comes from the device makers' identifier service, which is not part of this SDK.
     */
    public String getOaid() {
        return "";
    }
}
