/*
 * Carries only the account uid, for the sdk_registration and sdk_login events.
 */
package com.zenvovel.asdk.track.entity.game;

/**
 * The SDK account's record; Gson writes the fields.
 */
public class SdkInfo {
    private String sdkUid;

    public SdkInfo(String sdkUid) {
        this.sdkUid = sdkUid;
    }
}
