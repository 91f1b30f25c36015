/*
 * Carries the three inputs that OkHttpUtil needs for its Authorization header: the app id and key
 * that are joined into the encrypted text, and the Base64 X.509 public key that encrypts it.
 */
package com.zenvovel.asdk.core.encrypt.rsa;

public class RsaAuthParam {
    private String appId;
    private String appKey;
    private String rsaPublicKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }
}
