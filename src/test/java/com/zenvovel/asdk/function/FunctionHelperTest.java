package com.zenvovel.asdk.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvovel.asdk.archlygamebox.R;
import com.zenvovel.asdk.core.plugins.function.api.IFunction;
import com.zenvovel.asdk.core.plugins.function.entity.AuthorizeItem;
import com.zenvovel.asdk.core.plugins.function.entity.GridItem;
import com.zenvovel.asdk.core.plugins.function.entity.ShareItem;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FunctionHelperTest {
    private final List<String> calls = new ArrayList<>();
    private final FunctionHelper helper = new FunctionHelper();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionListenerHelper.getInstance().setBindAccountListener("tag", (scene, code, msg) -> calls.add("bind fail " + scene + " " + code));
        FunctionListenerHelper.getInstance().setAuthorizeListener("tag", (scene, code, msg) -> calls.add("auth fail " + scene + " " + code));
    }

    private ShareItem shareItem(final String name, int scene, Integer... types) {
        return new ShareItem(scene, 0, name, Arrays.asList(types)) {
            @Override
            public void executeShare(ShareParams shareParams) {
                calls.add(name + " shares " + shareParams.getContent());
            }
        };
    }

    private GridItem gridItem(final String name, int scene) {
        return new GridItem(scene, 0, name) {
            @Override
            public void executeCallback(String authTag) {
                calls.add(name + " binds " + authTag);
            }
        };
    }

    private AuthorizeItem authorizeItem(final String name, int scene) {
        return new AuthorizeItem(scene, 0, name) {
            @Override
            public void executeAuthorize(String authTag) {
                calls.add(name + " authorizes " + authTag);
            }

            @Override
            public void executeAuthorizeReq(Map<String, Object> data, String tag) {
                calls.add(name + " requests " + data.get("code") + " " + tag);
            }
        };
    }

    private ShareParams params(int scene, int type) {
        return new ShareParams(scene, type, "title", "text", "url", (code, msg) -> calls.add("share fail " + code));
    }

    /**
     * The names the shown dialog's grid lists, then a tap on the item at position.
     */
    private List<String> tapInDialog(int gridId, int itemNameId, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(gridId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) item.findViewById(itemNameId)).getText().toString());
        }
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertFalse(dialog.isShowing());
        return names;
    }

    @Test
    public void shareRunsSceneItemOrDialogOfMatchingType() {
        helper.addShareItem(shareItem("wechat", 1, 1, 2));
        helper.addShareItem(shareItem("qq", 2, 2));
        helper.addShareItem(shareItem("weibo", 3, 1));
        helper.share(activity, params(2, 1));
        helper.share(activity, params(0, 1));
        assertEquals(Arrays.asList("wechat", "weibo"), tapInDialog(R.id.zenvovel_asdk_plugin_dialog_share_gv,
                R.id.zenvovel_asdk_plugin_item_share_tv, 1));
        assertEquals(Arrays.asList("qq shares text", "weibo shares text"), calls);

        helper.share(activity, params(0, 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zenvovel_asdk_plugin_dialog_cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, calls.size());
    }

    @Test
    public void bindAccountRunsSceneItemOrDialog() {
        helper.addBindAccountItem(gridItem("wechat", 1));
        helper.addBindAccountItem(gridItem("qq", 2));
        helper.bindAccount(activity, 1, "tag");
        helper.bindAccount(activity, 0, "tag");
        assertEquals(Arrays.asList("wechat", "qq"), tapInDialog(R.id.zenvovel_asdk_plugin_dialog_bind_login_gv,
                R.id.zenvovel_asdk_plugin_grid_item_tv, 1));
        assertEquals(Arrays.asList("wechat binds tag", "qq binds tag"), calls);
    }

    @Test
    public void authorizeRunsSceneItemDialogOrRequest() {
        helper.addAuthorizeItem(authorizeItem("wechat", 1));
        helper.addAuthorizeItem(authorizeItem("qq", 2));
        helper.authorize(activity, 2, "tag");
        helper.authorize(activity, 0, "tag");
        assertEquals(Arrays.asList("wechat", "qq"), tapInDialog(R.id.zenvovel_asdk_plugin_dialog_bind_login_gv,
                R.id.zenvovel_asdk_plugin_grid_item_tv, 0));
        Map<String, Object> data = new HashMap<>();
        data.put("platform", "2");
        data.put("code", "c1");
        helper.authorizeReq(data, "tag");
        assertEquals(Arrays.asList("qq authorizes tag", "wechat authorizes tag", "qq requests c1 tag"), calls);
    }

    @Test
    public void missingPluginsGiveErrorCodes() {
        helper.share(activity, params(0, 1));
        helper.bindAccount(activity, 0, "tag");
        helper.authorize(activity, 3, "tag");
        helper.addShareItem(shareItem("wechat", 1, 1));
        helper.addBindAccountItem(gridItem("wechat", 1));
        helper.addAuthorizeItem(authorizeItem("wechat", 1));
        helper.share(activity, params(0, 2));
        helper.share(activity, params(5, 1));
        helper.bindAccount(activity, 5, "tag");
        helper.authorize(activity, 5, "tag");
        helper.authorizeReq(Collections.<String, Object>singletonMap("platform", 6), "tag");
        assertEquals(Arrays.asList("share fail -100", "bind fail 0 1", "auth fail 3 1", "share fail -101",
                "share fail -102", "bind fail 5 2", "auth fail 5 2", "auth fail 6 2"), calls);

        helper.clear();
        helper.share(activity, params(1, 1));
        helper.bindAccount(activity, 1, "tag");
        assertEquals(Arrays.asList("share fail -100", "bind fail 1 1"), calls.subList(8, 10));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameBoxCallsReachTheBoxFunctionOnceSet() {
        helper.showGameBox(activity);
        helper.setCurBoxFunction(new IFunction() {
            @Override
            public void setPlayerId(String playerId) {
                calls.add("player " + playerId);
            }

            @Override
            public void bindAccountReq(Activity activity, Map<String, Object> data, String authTag) {
                calls.add("bindReq " + data.get("k") + " " + authTag);
            }

            @Override
            public void withdrawal(Activity activity) {
                calls.add("withdrawal");
            }

            @Override
            public void showGameBox(Activity activity) {
                calls.add("box");
            }
        });
        helper.setPlayerId("p1");
        helper.bindAccountReq(activity, Collections.<String, Object>singletonMap("k", "v"), "tag");
        helper.withdrawal(activity);
        helper.showGameBox(activity);
        assertEquals(Arrays.asList("player p1", "bindReq v tag", "withdrawal", "box"), calls);
    }
}
