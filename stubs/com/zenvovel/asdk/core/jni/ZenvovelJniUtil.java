/*
 * Stand-in for the SDK's native store of its server addresses and RSA public key, a native
 * library that is not part of this project. Each getter returns the Java system property named
 * beside it, "" when it is unset.
 */
package com.zenvovel.asdk.core.jni;

public class ZenvovelJniUtil {

    private static String get(String name) {
        return System.getProperty("zenvovel." + name, "");
    }

    public static String getFrameworkBaseUrl() {
        return get("frameworkBaseUrl");
    }

    public static String getFrameworkDebugBaseUrl() {
        return get("frameworkDebugBaseUrl");
    }

    public static String getOverseaFrameworkBaseUrl() {
        return get("overseaFrameworkBaseUrl");
    }

    public static String getTrackerBaseUrl() {
        return get("trackerBaseUrl");
    }

    public static String getTrackerDebugBaseUrl() {
        return get("trackerDebugBaseUrl");
    }

    public static String getOverseaTrackerBaseUrl() {
        return get("overseaTrackerBaseUrl");
    }

    public static String getServerControlBaseUrl() {
        return get("serverControlBaseUrl");
    }

    public static String getAntiWatcherBaseUrl() {
        return get("antiWatcherBaseUrl");
    }

    public static String getRsaPublicKey() {
        return get("rsaPublicKey");
    }
}
