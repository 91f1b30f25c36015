/*
 * Receives the result of OkHttpUtil.postJsonAsyncRsaAuth: either the data object or a code and a
 * message.
 */
package com.zenvovel.asdk.core.net;

import org.json.JSONObject;

public interface RsaAuthHttpListener {
    void onSuccess(JSONObject data);

    void onFailure(int code, String msg);
}
