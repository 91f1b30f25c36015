/*
 * Carries the SDK user's uid to the trackers' registration and login hooks.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

public class SdkUserInfo {
    private String uid;

    public SdkUserInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
