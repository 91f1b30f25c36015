/*
 * A write-only holder for one anti-cheat check request: callers fill the String fields through the
 * setters, and nothing in the class reads them back, so serialization is their only reader. Fields
 * that are never set stay null.
 */
package com.zenvovel.asdk.function.antistatus;

/**
 * The anti-cheat check request; Gson writes the fields under these names.
 */
public class AntiStatusRequestInfo {
    /**
     * Every field is a String, so callers must turn numeric ids and version codes into text before
     * setting them.
     */
    private String appId;
    private String actionId;
    private String appVersion;
    private String data;
    /**
     * The keys follow the field names exactly, so the mixed casing here (deviceID and installID
     * beside androidId) is part of the request and must not be normalized.
     */
    private String deviceID;
    private String installID;
    private String sdkVersion;
    private String stageAppId;
    private String stageSubAppId;
    private String stagePackId;
    private String stageSubPackId;
    private String androidId;
    private String oaid;
    private String wechatOpenId;
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setInstallID(String installID) {
        this.installID = installID;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setStageAppId(String stageAppId) {
        this.stageAppId = stageAppId;
    }

    public void setStageSubAppId(String stageSubAppId) {
        this.stageSubAppId = stageSubAppId;
    }

    public void setStagePackId(String stagePackId) {
        this.stagePackId = stagePackId;
    }

    public void setStageSubPackId(String stageSubPackId) {
        this.stageSubPackId = stageSubPackId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
