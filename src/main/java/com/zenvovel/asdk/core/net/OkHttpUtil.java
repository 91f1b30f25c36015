/*
 * Sends JSON POST requests on a shared OkHttp client and reports the outcome to an
 * RsaAuthHttpListener. postJsonAsyncRsaAuth builds the request with an Authorization header that
 * authorization() makes fresh for each call, then queues it. The reply arrives on an OkHttp
 * background thread, not the caller's. A failure while building the request is reported at once on
 * the caller's thread with code 1, and later network errors also use code 1.
 */
package com.zenvovel.asdk.core.net;

import android.util.Base64;

import com.zenvovel.asdk.core.encrypt.rsa.RsaAuthParam;
import com.zenvovel.asdk.core.log.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * One client serves every call, so connections and threads are reused; connecting, reading and
     * writing each wait at most 12 seconds.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(12000L, TimeUnit.MILLISECONDS)
            .writeTimeout(12000L, TimeUnit.MILLISECONDS)
            .connectTimeout(12000L, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Posts the JSON with an Authorization header: Base64 of "appId:appKey:seconds-now" encrypted
     * with the RSA public key. A reply {"code","msg","data"} with code 0 gives onSuccess(data); any
     * other code, an HTTP error or an IO error gives onFailure.
     */
    public static void postJsonAsyncRsaAuth(String url, String json, RsaAuthParam param, final RsaAuthHttpListener listener) {
        Request request;
        try {
            NetHelper netHelper = NetHelper.getInstance();
            request = new Request.Builder()
                    .url(url)
                    .addHeader("Accept", netHelper.getAccept())
                    .addHeader("User-Agent", netHelper.getUserAgent())
                    .addHeader("Authorization", authorization(param))
                    .post(RequestBody.create(JSON, json))
                    .build();
        } catch (Exception e) {
            // Any failure here, such as a bad URL or a key that won't parse, ends the call before
            // anything is sent; the message may be null.
            listener.onFailure(1, e.getMessage());
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        listener.onFailure(response.code(), response.message());
                        return;
                    }
                    // string() reads the whole body at once; a body that isn't a JSON object
                    // throws and is reported below as code 1.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // optInt gives 0 when code is missing, so such a reply goes to onSuccess;
                    // optJSONObject gives null when data is missing or isn't an object.
                    int code = jsonObject.optInt("code");
                    if (code != 0) {
                        listener.onFailure(code, jsonObject.optString("msg"));
                    } else {
                        listener.onSuccess(jsonObject.optJSONObject("data"));
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    listener.onFailure(1, e.getMessage());
                } finally {
                    // Closing in finally frees the connection on every path, including the early
                    // return for HTTP errors.
                    response.close();
                }
            }
        });
    }

    private static String authorization(RsaAuthParam param) throws Exception {
        byte[] keyBytes = Base64.decode(param.getRsaPublicKey(), Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The time is in seconds, not milliseconds: 12345678 ms since the epoch gives 12345, so
        // the text reads appId:appKey:12345. PKCS#1 padding limits its UTF-8 length to the key
        // size in bytes minus 11, for example 245 bytes for a 2048-bit key.
        String text = param.getAppId() + ":" + param.getAppKey() + ":" + System.currentTimeMillis() / 1000;
        // NO_WRAP keeps the result on one line, since a header value can't hold line breaks.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
