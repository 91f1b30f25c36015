/*
 * Routes feature requests such as share, authorize and bind account to plug-in items registered by
 * scene number, and routes player, bind-request, withdrawal and game-box calls to a single current
 * IFunction. A nonzero scene goes straight to the first matching item, and scene zero opens a
 * chooser dialog. The status check first gathers one token per anti-watcher item through getToken,
 * then builds per-item data from copies of the caller's CheckStatusInfo. It signs the request,
 * posts it as JSON and delivers the outcome through the main handler. Token requests that arrive
 * while a gather is running are queued, and all of them are answered with the same map.
 */
package com.zenvovel.asdk.function;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvovel.asdk.core.config.AppParamsHelper;
import com.zenvovel.asdk.core.encrypt.rsa.AuthCodeUtil;
import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.net.NetHelper;
import com.zenvovel.asdk.core.plugins.function.api.IFunction;
import com.zenvovel.asdk.core.plugins.function.entity.AntiStatusInfo;
import com.zenvovel.asdk.core.plugins.function.entity.AntiWatcherItem;
import com.zenvovel.asdk.core.plugins.function.entity.AuthorizeItem;
import com.zenvovel.asdk.core.plugins.function.entity.CheckStatusInfo;
import com.zenvovel.asdk.core.plugins.function.entity.GridItem;
import com.zenvovel.asdk.core.plugins.function.entity.ShareItem;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.CheckAntiStatusCallback;
import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;
import com.zenvovel.asdk.core.plugins.function.listener.TokenGetCallback;
import com.zenvovel.asdk.core.util.AppMsgHelper;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.core.util.GsonTypeAdapter;
import com.zenvovel.asdk.core.util.HandlerHelper;
import com.zenvovel.asdk.core.util.MapWrapper;
import com.zenvovel.asdk.core.util.SortUtils;
import com.zenvovel.asdk.function.antistatus.AntiStatusRequestInfo;
import com.zenvovel.asdk.function.auth.ui.AuthorizeDialog;
import com.zenvovel.asdk.function.auth.ui.BindAccountDialog;
import com.zenvovel.asdk.function.share.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FunctionHelper {
    private static final String HEADER_ACCEPT = "Accept";
    private static final String HEADER_USER_AGENT = "User-Agent";

    /**
     * True while no token gather is running. getToken clears it so that later callers only queue,
     * and the final token callback sets it back.
     */
    private boolean getTokenFlag = true;
    private boolean checkTokenFlag = true;

    /**
     * Counts token callbacks in the current gather. It is reset to 0 when a gather starts and
     * compared with antiWatcherItems.size() to detect that the gather is complete.
     */
    private int getTokenCounter;
    /**
     * Callers waiting on the current gather. The list is copied and cleared before they are
     * notified, so a waiter that calls getToken again starts a fresh gather.
     */
    private List<TokenGetCallback> tokenGetCallbacks = new ArrayList<>();
    private int checkTokenCounter;
    /**
     * Target of the delegating calls, each of which only logs and returns while this is null.
     */
    private IFunction curBoxFunction;
    /**
     * Used only for the status post. Read, write and connect are each bounded at 12000 ms, that is
     * 12 seconds.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(12000L, TimeUnit.MILLISECONDS)
            .writeTimeout(12000L, TimeUnit.MILLISECONDS)
            .connectTimeout(12000L, TimeUnit.MILLISECONDS)
            .build();
    /**
     * The registries below are filled by the add methods. A scene lookup takes the first item
     * whose getScene matches, so a later item with a duplicate scene is never reached by direct
     * dispatch.
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    private List<GridItem> bindAccountItems = new ArrayList<>();
    private List<AuthorizeItem> authorizeItems = new ArrayList<>();
    /**
     * Each item contributes one token and one combined entry, both keyed by getConnectName. Two
     * items with the same connect name overwrite each other in both maps.
     */
    private List<AntiWatcherItem> antiWatcherItems = new ArrayList<>();


    /**
     * Like bindAccountReq, withdrawal and showGameBox, this is dropped with only a log line until
     * setCurBoxFunction supplies a target.
     */
    public void setPlayerId(String playerId) {
        if (curBoxFunction == null) {
            LogUtils.e("curBoxFunction is null,return");
            return;
        }
        curBoxFunction.setPlayerId(playerId);
    }

    /**
     * Scene 0 opens BindAccountDialog with every registered item. Any other scene runs the
     * matching item's callback, or reports fail code 2 when nothing matches. An empty registry
     * reports code 1 for the requested scene. Example: with items for scenes 1 and 3, scene 3 runs
     * the second item and no dialog is shown.
     */
    public void bindAccount(Activity activity, int scene, String authTag) {
        if (bindAccountItems != null && bindAccountItems.size() > 0) {
            if (scene != 0) {
                boolean exist = false;
                for (GridItem item : bindAccountItems) {
                    if (scene == item.getScene()) {
                        exist = true;
                        item.executeCallback(authTag);
                        break;
                    }
                }
                if (!exist) {
                    FunctionListenerHelper.getInstance().getBindAccountListener(authTag).onFail(scene, 2, "未找到对应授权登录插件");
                }
                // Returning here keeps a direct dispatch or a no-match failure from also opening
                // the chooser dialog.
                return;
            }
            new BindAccountDialog(activity).setGridItems(bindAccountItems).setAuthTag(authTag).show();
        } else {
            FunctionListenerHelper.getInstance().getBindAccountListener(authTag).onFail(scene, 1, "无授权登录插件可用");
        }


    }

    public void bindAccountReq(Activity activity, Map<String, Object> data, String authTag) {
        if (curBoxFunction == null) {
            LogUtils.e("curBoxFunction is null,return");
            return;
        }
        curBoxFunction.bindAccountReq(activity, data, authTag);
    }
    /**
     * Null is ignored. Order of addition decides which item wins a scene lookup.
     */
    public void addBindAccountItem(GridItem item) {
        if (item == null)
            return;
        bindAccountItems.add(item);
    }
    /**
     * Every failure goes to the listener carried by shareParams, so shareParams and its listener
     * must be non-null. Codes are -100 when no items are registered, -101 when no item supports
     * the share type, and -102 when no item matches the scene.
     */
    public void share(Activity activity, final ShareParams shareParams) {
        if (shareItems != null && shareItems.size() > 0) {
            LogUtils.d("shareItems.size:" + shareItems.size());
            if (shareParams.getScene() != 0) {
                boolean exist = false;
                for (ShareItem item : shareItems) {
                    if (shareParams.getScene() == item.getScene()) {
                        exist = true;
                        item.executeShare(shareParams);
                        break;
                    }
                }
                if (!exist) {
                    shareParams.getShareListener().onFail(-102,"分享的场景不支持");
                }
                return;
            }
            // Scene 0 offers only the items whose share type list contains the requested type.
            // Example: with items supporting types [1,2] and [2], a request for type 1 shows a
            // dialog holding just the first item.
            ArrayList<ShareItem> items = new ArrayList<>();
            for (ShareItem item : shareItems) {
                if (item.getShareTypeList().contains(shareParams.getShareType())) {
                    items.add(item);
                }
            }
            if (items.size() > 0) {
                new ShareDialog(activity, items, shareParams).show();
            } else {
                shareParams.getShareListener().onFail(-101,"没有支持该分享类型的插件");
            }


        } else {
            LogUtils.e("shareItems is empty,return");
            shareParams.getShareListener().onFail(-100,"无分享插件注册");

        }
    }

    public void withdrawal(Activity activity) {
        if (curBoxFunction == null) {
            LogUtils.e("curBoxFunction is null,return");
            return;
        }
        curBoxFunction.withdrawal(activity);
    }

    public void showGameBox(Activity activity) {
        if (curBoxFunction == null) {
            LogUtils.e("curBoxFunction is null,return");
            return;
        }
        curBoxFunction.showGameBox(activity);
    }

    public void addShareItem(ShareItem item) {
        if (item == null)
            return;
        shareItems.add(item);
    }
    public void addAuthorizeItem(AuthorizeItem item) {
        if (item == null)
            return;
        authorizeItems.add(item);
    }

    /**
     * Follows the same pattern as bindAccount, using the authorize listener registered under
     * authTag. It fails with code 1 when the list is empty, code 2 when no item matches a nonzero
     * scene, and shows AuthorizeDialog for scene 0.
     */
    public void authorize(Activity activity,int scene, String authTag) {
        if (authorizeItems != null && authorizeItems.size() > 0) {
            LogUtils.d("authorizeItems.size:" + authorizeItems.size());
            if (scene != 0) {
                boolean exist = false;
                for (AuthorizeItem item : authorizeItems) {
                    if (scene == item.getScene()) {
                        exist = true;
                        item.executeAuthorize(authTag);
                        break;
                    }
                }
                if (!exist) {
                    FunctionListenerHelper.getInstance().getAuthorizeListener(authTag).onFail(scene, 2, "未找到对应授权登录插件");
                }
                return;
            }
            new AuthorizeDialog(activity).setAuthorizeItems(authorizeItems).setAuthTag(authTag).show();

        } else {
            LogUtils.e("authorizeItems is empty,return");
            FunctionListenerHelper.getInstance().getAuthorizeListener(authTag).onFail(scene,1, "无授权插件可用");

        }
    }

    /**
     * The scene comes from the "platform" entry of data. There is no dialog path here, so scene 0
     * reaches only an item registered with scene 0, and an unmatched scene reports code 2.
     */
    public void authorizeReq(Map<String, Object> data, String tag) {
        int scene = MapWrapper.getInt("platform", data);
        boolean exist = false;
        for (AuthorizeItem item : authorizeItems) {
            if (scene == item.getScene()) {
                exist = true;
                item.executeAuthorizeReq(data, tag);
                break;
            }
        }
        if (!exist) {
            FunctionListenerHelper.getInstance().getAuthorizeListener(tag).onFail(scene,2,"未找到对应授权请求插件");
        }
    }

    /**
     * Passing null makes every delegating method a logged no-op again.
     */
    public void setCurBoxFunction(IFunction curBoxFunction) {
        this.curBoxFunction = curBoxFunction;
    }

    /**
     * Empties only the share and bind-account registries. Authorize and anti-watcher items and
     * curBoxFunction are kept.
     */
    public void clear() {
        shareItems.clear();
        bindAccountItems.clear();
    }

    /**
     * Null is ignored. Each added item adds one token request to every later gather.
     */
    void addAntiWatcherItem(AntiWatcherItem item) {
        if (item == null) {
            return;
        }
        antiWatcherItems.add(item);
    }

    /**
     * With no anti-watcher items, this succeeds at once with an empty map. Otherwise the callback
     * is queued, and only a caller arriving while the flag is set starts a gather that asks every
     * item's event for a token. Each result bumps the counter, and non-null tokens are stored
     * under the item's connect name. Example: three items where the second returns null leave two
     * entries, delivered once the third result arrives.
     */
    void getToken(TokenGetCallback callback) {
        if (antiWatcherItems.size() == 0) {
            callback.onSuccess(new HashMap<String, String>());
            return;
        }
        tokenGetCallbacks.add(callback);
        if (getTokenFlag) {
            getTokenFlag = false;
            LogUtils.i("ZenvovelAntiWatcher:getToken.");
            // Created once per gather and captured by every item's callback, so all waiters of one
            // gather receive the same map instance.
            Map<String, String> result = new HashMap<>();
            getTokenCounter = 0;
            for (final AntiWatcherItem item : antiWatcherItems) {
                item.getEvent().doEvent(new TokenCallback() {
                    @Override
                    public void onResult(int code, String msg, String token) {
                        getTokenCounter++;
                        if (token != null) {
                            result.put(item.getConnectName(), token);
                        }
                        if (getTokenCounter == antiWatcherItems.size()) {
                            LogUtils.i("ZenvovelAntiWatcher:getTokenSuccess.");
                            // The waiters are copied and the flag is reopened before notifying
                            // them, so a re-entrant getToken from a waiter queues into a new
                            // gather instead of into the list being iterated.
                            List<TokenGetCallback> callbacks = new ArrayList<>(tokenGetCallbacks);
                            tokenGetCallbacks.clear();
                            getTokenFlag = true;
                            for (TokenGetCallback waiting : callbacks) {
                                waiting.onSuccess(result);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * With no items, this reports result true immediately on the caller's thread, without posting
     * to the main handler. Otherwise each item gets its own clone of orInfo with that item's token
     * set, so neither orInfo nor another item's copy is changed. Any exception while cloning,
     * combining or building the request is posted as failure code 1.
     */
    void checkAntiStatus(final CheckStatusInfo orInfo, final CheckAntiStatusCallback callback) {

        if (antiWatcherItems.size() == 0) {
            AntiStatusInfo info = new AntiStatusInfo();
            info.setResult(true);
            callback.onSuccess(info);
            return;
        }

        getToken(new TokenGetCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                try {
                    Map<String, Object> finalMap = new HashMap<>();
                    for (AntiWatcherItem item : antiWatcherItems) {
                        CheckStatusInfo cti = (CheckStatusInfo) orInfo.clone();
                        cti.setToken(map.get(item.getConnectName()));
                        Map<String, Object> checkInfo = item.getEvent().combine(cti);
                        finalMap.put(item.getConnectName(), checkInfo);
                    }
                    AntiStatusRequestInfo info = createAntiStatusRequestInfo(orInfo, finalMap);
                    LogUtils.i("ZenvovelAntiWatcher:" + GsonHelper.createCustomGson().toJson(info));
                    LogUtils.i("ZenvovelAntiWatcher:connect network.");
                    connectAntiStatus(info, callback);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    onAntiStatusFailed(callback, 1, "数据转换失败");
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                onAntiStatusFailed(callback, code, msg);
            }
        });

    }

    /**
     * The "result" boolean of the returned data object becomes the AntiStatusInfo result,
     * defaulting to false when absent. Both outcomes are re-posted to the main handler because
     * OkHttp delivers enqueued callbacks on its own worker threads.
     */
    private void connectAntiStatus(AntiStatusRequestInfo info, final CheckAntiStatusCallback callback) {
        postJsonAsync(GsonHelper.getGson().toJson(info), new HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AntiStatusInfo info = new AntiStatusInfo();

                LogUtils.i("ZenvovelAntiWatcher:" + jsonObject.optBoolean("result", false));
                info.setResult(jsonObject.optBoolean("result", false));
                onAntiStatusSuccess(callback, info);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("ZenvovelAntiWatcher:onFailed.");
                onAntiStatusFailed(callback, code, msg);
            }
        });
    }

    /**
     * Posting keeps the caller's callback on the main thread whether the failure was found on a
     * network thread or in token handling.
     */
    private void onAntiStatusFailed(final CheckAntiStatusCallback callback, final int code, final String msg) {
        HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, msg);
            }
        });
    }

    private void onAntiStatusSuccess(final CheckAntiStatusCallback callback, final AntiStatusInfo info) {
        HandlerHelper.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(info);
            }
        });
    }

    /**
     * Combines app and device details from AppMsgHelper, stage ids from AppParamsHelper, and the
     * event and open id from orInfo. The per-connection map is stored as one JSON string,
     * serialized by a Gson that has GsonTypeAdapter registered for the nested map type. The
     * signature is computed from this object and only then set on it.
     */
    private AntiStatusRequestInfo createAntiStatusRequestInfo(final CheckStatusInfo orInfo, Map<String, Object> map) {
        final AppMsgHelper helper = AppMsgHelper.getInstance();
        AntiStatusRequestInfo info = new AntiStatusRequestInfo();
        info.setAppId(helper.getPackageName());
        info.setActionId(orInfo.getEvent());
        info.setAppVersion(helper.getvName());
        Type type = new TypeToken<Map<String, Map<String, Object>>>() {
        }.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(type, new GsonTypeAdapter()).create();
        info.setData(gson.toJson(map));
        info.setDeviceID(helper.getDeviceId());
        info.setInstallID(helper.getInstallId());
        info.setSdkVersion(helper.getAsdkVersion());
        // Appending an empty string turns each id into its string form for the setter.
        info.setStageAppId(AppParamsHelper.getInstance().getAppId() + "");
        info.setStageSubAppId(AppParamsHelper.getInstance().getSubAppId() + "");
        info.setStagePackId(AppParamsHelper.getInstance().getAnalyticChannel() + "");
        info.setStageSubPackId(AppParamsHelper.getInstance().getSubPackId());
        info.setAndroidId(helper.getAndroidId());
        info.setOaid(helper.getOaid());
        info.setWechatOpenId(orInfo.getOpenId());
        // Sign the sorted, non-empty fields followed by the package name
        String json = GsonHelper.getGson().toJson(info);
        // Round-tripping through Gson into a plain map lets every serialized field be filtered and
        // ordered generically by key, without listing the fields by hand.
        Map<String, Object> originMap = GsonHelper.getGson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        removeNullValue(originMap);
        Map<String, Object> sortMap = SortUtils.sort(originMap);
        String unMd5 = map2string(sortMap);
        String sign = AuthCodeUtil.MD52(unMd5 + helper.getPackageName());
        LogUtils.d("sign:" + sign);
        info.setSign(sign);
        return info;
    }

    /**
     * Joins the entries as key=value with & between them and none trailing. Nested maps are
     * written as JSON through the custom Gson, and other values through their string form.
     * Example: {a=1, b={x=2}} gives "a=1&b=" followed by the JSON of {x=2}. A null or empty map
     * returns null.
     */
    private String map2string(Map<String, Object> map) {
        if (map == null || map.isEmpty())
            return null;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int length = map.size();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            i++;
            sb.append(entry.getKey()).append("=");
            Object value = entry.getValue();
            if (value instanceof Map) {
                sb.append(GsonHelper.createCustomGson().toJson(value));
            } else {
                sb.append(entry.getValue());
            }
            if (i < length) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * Drops entries whose value is null or an empty string. Whitespace-only strings, zeros and
     * nested maps stay. Keys are collected first and removed afterwards, because removing during
     * entrySet iteration would throw ConcurrentModificationException on standard maps.
     */
    private void removeNullValue(Map<String, Object> map) {
        List<Map.Entry<String, Object>> removeList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object obj = entry.getValue();
            if (obj == null || obj instanceof String && TextUtils.isEmpty((String) obj)) {
                removeList.add(entry);
            }
        }
        for (Map.Entry<String, Object> entry : removeList) {
            map.remove(entry.getKey());
        }
    }

    /**
     * Posts to the anti-watcher base URL with "api/AgainstCheat" appended directly, so the base
     * URL must end with a slash. Accept and User-Agent come from NetHelper, and removing
     * User-Agent first leaves exactly one value. Null content sends no request and never calls
     * antCallback. A transport failure reports code 1 with the exception message.
     */
    private void postJsonAsync(String newContent, final HttpListener antCallback) {
        if (newContent != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), newContent);
            Request.Builder builder = new Request.Builder()
                    .url(NetHelper.getInstance().getAntiWatcherBaseUrl() + "api/AgainstCheat")
                    .addHeader(HEADER_ACCEPT, NetHelper.getInstance().getAccept())
                    .removeHeader(HEADER_USER_AGENT)
                    .addHeader(HEADER_USER_AGENT, NetHelper.getInstance().getUserAgent());
            Request request = builder.post(requestBody).build();
            Call call = okHttpClient.newCall(request);
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    antCallback.onFailed(1, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    parseResponse(response, antCallback);
                }
            };
            call.enqueue(callback);
        }


    }

    /**
     * A non-2xx response has its body read only for logging, and the listener gets the HTTP status
     * code and message. On 2xx the body is parsed as a JSON object. A nonzero "code" fails with
     * that code and "msg", and zero passes the "data" object, which is null when absent. Read or
     * parse exceptions report code 1. The body is read once, since an OkHttp body string can be
     * consumed only once.
     */
    private void parseResponse(Response response, HttpListener antCallback) {
        if (!response.isSuccessful()) {

            try {
                String bodyStr = response.body().string();
                LogUtils.d(bodyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            antCallback.onFailed(response.code(), response.message());
            return;
        }
        try {
            String newBodyStr = response.body().string();

            LogUtils.i("functionResult:" + newBodyStr);
            JSONObject jsonObject = new JSONObject(newBodyStr);
            JSONObject data = jsonObject.optJSONObject("data");
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            if (code != 0) {
                LogUtils.d("code:" + code + ",msg:" + msg);
                antCallback.onFailed(code, msg);
            } else {
                LogUtils.d("data parse success:" + data);
                antCallback.onSuccess(data);
            }

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            antCallback.onFailed(1, "数据解析失败");
        }
    }

    /**
     * Internal result contract between parseResponse and connectAntiStatus. Code 1 marks a local
     * transport or parse failure, and other codes are HTTP statuses or the server's "code" field.
     */
    private interface HttpListener {
        void onSuccess(JSONObject jsonObject);

        void onFailed(int code, String msg);
    }
}
