/*
 * Describes one crash: the constructor takes the message and stack-trace text and fills every
 * other field at once from AppMsgHelper and android.os.Build. There are no setters, so the values
 * are fixed when the object is made and the getters only read them back. AppMsgHelper.init must
 * have run first, because the package name, device id and app version are read through the context
 * it stores.
 */
package com.zenvovel.asdk.core.crash;

import android.os.Build;

import com.zenvovel.asdk.core.util.AppMsgHelper;

/**
 * One crash as stored and uploaded; Gson writes the fields under these names.
 */
public class ExceptionInfo {
    private long time;
    private String message;
    private String trace;
    private String package_name;
    private String device_id;
    private String os_platform;
    private String os_version;
    private String device_mode;
    private String device_brand;
    private String app_version;
    private String sdk_version;

    public ExceptionInfo(String message, String trace) {
        AppMsgHelper helper = AppMsgHelper.getInstance();
        // The time is taken when this object is built, in milliseconds since the epoch, not when
        // the error was thrown.
        this.time = System.currentTimeMillis();
        this.message = message;
        this.trace = trace;
        this.package_name = helper.getPackageName();
        this.device_id = helper.getDeviceId();
        this.os_platform = "android";
        this.os_version = Build.VERSION.RELEASE;
        this.device_mode = Build.MODEL;
        this.device_brand = Build.BRAND;
        this.app_version = helper.getvName();
        this.sdk_version = helper.getAsdkVersion();
    }

    public long getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public String getTrace() {
        return trace;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getOs_platform() {
        return os_platform;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getDevice_mode() {
        return device_mode;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }
}
