/*
 * Supplies the header values, base URLs and RSA authorisation data used for SDK requests. setDebug
 * and setOversea choose between ZenvovelJniUtil's debug, overseas and default URLs. Each getter
 * stores its first result, so flags and setters must be applied before the first read to take
 * effect. init must supply a context before getUserAgent runs, because the WebView user-agent
 * lookup uses it. Endpoint URLs such as getExceptionUrl are built by appending a relative path to
 * the framework base URL.
 */
package com.zenvovel.asdk.core.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.encrypt.rsa.RsaAuthParam;
import com.zenvovel.asdk.core.jni.ZenvovelJniUtil;

/**
 * Singleton holding network settings. Getters fill empty values once from ZenvovelJniUtil, and
 * non-empty setter values replace them.
 */
public class NetHelper {

    /**
     * The debug flag selects the prs media type; otherwise the vnd one is used.
     */
    private static final String HEADER_ACCEPT_VALUE_PRS = "application/prs.sdkstage.v1+json";
    private static final String HEADER_ACCEPT_VALUE_VND = "application/vnd.sdkstage.v1+json";
    private String userAgent;
    private String accept;
    private String frameworkBaseUrl;
    private String trackerBaseUrl;
    private String serverControlBaseUrl;
    private String antiWatcherBaseUrl;
    private String rsaPublicKey;
    /**
     * Debug outranks oversea when a framework or tracker URL is chosen; the server-control and
     * anti-watcher URLs ignore both flags.
     */
    private boolean debug;
    private boolean oversea = false;
    private Context appContext;

    private NetHelper() {
    }

    private static class NetHelperHolder {
        private static final NetHelper instance = new NetHelper();
    }

    public static NetHelper getInstance() {
        return NetHelperHolder.instance;
    }

    public NetHelper init(Context context) {
        // Stores the application context rather than the caller's, so this long-lived singleton
        // does not keep an Activity alive.
        this.appContext = context.getApplicationContext();
        return this;
    }

    public NetHelper setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public NetHelper setOversea(boolean oversea) {
        this.oversea = oversea;
        return this;
    }

    /**
     * Cached after the first call, so a later setDebug does not change this value.
     */
    public String getAccept() {
        if (TextUtils.isEmpty(accept)) {
            accept = debug ? HEADER_ACCEPT_VALUE_PRS : HEADER_ACCEPT_VALUE_VND;
        }
        return accept;
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            // WebSettings.getDefaultUserAgent exists from API 17; older devices, and any exception
            // from that call, fall back to the http.agent system property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(appContext);
                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }
            // An empty or null agent returns "" and is not cached, so the lookup is retried on the
            // next call.
            if (TextUtils.isEmpty(userAgent))
                return "";
            StringBuffer sb = new StringBuffer();
            final int length = userAgent.length();
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            userAgent = sb.toString();
        }
        return userAgent;
    }

    public String getFrameworkBaseUrl() {
        if (TextUtils.isEmpty(frameworkBaseUrl)) {
            // Debug wins over oversea, so debug with oversea set to true still gets the debug URL.
            frameworkBaseUrl = debug ? ZenvovelJniUtil.getFrameworkDebugBaseUrl() : (oversea ? ZenvovelJniUtil.getOverseaFrameworkBaseUrl() : ZenvovelJniUtil.getFrameworkBaseUrl());
        }
        return frameworkBaseUrl;
    }

    public String getTrackerBaseUrl() {
        if (TextUtils.isEmpty(trackerBaseUrl)) {
            trackerBaseUrl = debug ? ZenvovelJniUtil.getTrackerDebugBaseUrl() : (oversea ? ZenvovelJniUtil.getOverseaTrackerBaseUrl() : ZenvovelJniUtil.getTrackerBaseUrl());
        }
        return trackerBaseUrl;
    }

    public String getServerControlBaseUrl() {
        if (TextUtils.isEmpty(serverControlBaseUrl)) {
            serverControlBaseUrl = ZenvovelJniUtil.getServerControlBaseUrl();
        }
        return serverControlBaseUrl;
    }

    public String getAntiWatcherBaseUrl() {
        if (TextUtils.isEmpty(antiWatcherBaseUrl)) {
            antiWatcherBaseUrl = ZenvovelJniUtil.getAntiWatcherBaseUrl();
        }
        return antiWatcherBaseUrl;
    }

    public String getRsaPublicKey() {
        if (TextUtils.isEmpty(rsaPublicKey)) {
            rsaPublicKey = ZenvovelJniUtil.getRsaPublicKey();
        }
        return rsaPublicKey;
    }

    public NetHelper setFrameworkBaseUrl(String frameworkBaseUrl) {
        if (TextUtils.isEmpty(frameworkBaseUrl)) {
            return this;
        }
        // Only setter values get the trailing slash. Values from ZenvovelJniUtil are used as
        // returned. For example, "base" becomes "base/", and getInitUrl then gives
        // "base/api/init".
        this.frameworkBaseUrl = frameworkBaseUrl.endsWith("/") ? frameworkBaseUrl : (frameworkBaseUrl + "/");
        return this;
    }

    public NetHelper setTrackerBaseUrl(String trackerBaseUrl) {
        if (TextUtils.isEmpty(trackerBaseUrl)) {
            return this;
        }
        this.trackerBaseUrl = trackerBaseUrl.endsWith("/") ? trackerBaseUrl : (trackerBaseUrl + "/");
        return this;
    }

    /**
     * Like the other setters, an empty argument keeps the current value rather than clearing it.
     */
    public NetHelper setServerControlBaseUrl(String serverControlBaseUrl) {
        if (TextUtils.isEmpty(serverControlBaseUrl)) {
            return this;
        }
        this.serverControlBaseUrl = serverControlBaseUrl.endsWith("/") ? serverControlBaseUrl : (serverControlBaseUrl + "/");
        return this;
    }

    public NetHelper setAntiWatcherBaseUrl(String antiWatcherBaseUrl) {
        if (TextUtils.isEmpty(antiWatcherBaseUrl)) {
            return this;
        }
        this.antiWatcherBaseUrl = antiWatcherBaseUrl.endsWith("/") ? antiWatcherBaseUrl : (antiWatcherBaseUrl + "/");
        return this;
    }

    /**
     * The relative path is appended directly, so it relies on the base URL ending in '/'.
     */
    public String getInitUrl() {
        return getFrameworkBaseUrl() + "api/init";
    }

    public String getExceptionUrl() {
        return getFrameworkBaseUrl() + "api/exception";
    }

    /**
     * Builds a new object on each call; the app id is turned into a string by concatenation, and
     * the key comes from getRsaPublicKey, which may trigger the native lookup.
     */
    public RsaAuthParam getRsaAuthParam() {
        RsaAuthParam rsaAuthParam = new RsaAuthParam();
        //rsa auth params
        rsaAuthParam.setAppId(AppParamsHelper.getInstance().getAppId() + "");
        rsaAuthParam.setAppKey(AppParamsHelper.getInstance().getAppKey());
        rsaAuthParam.setRsaPublicKey(getRsaPublicKey());
        return rsaAuthParam;
    }
}
