/*
 * Drives FunctionHelper with anonymous items that record into calls, under Robolectric with a live
 * Activity. A matching scene runs its item directly, scene 0 opens a grid dialog, and failures
 * reach the listeners set in setUp or the ShareParams listener; each test asserts the exact
 * ordered call list.
 */
package com.zenvovel.asdk.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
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
    /**
     * Items and listeners all append here, so the list's order is the order of events across the
     * whole test.
     */
    private final List<String> calls = new ArrayList<>();
    private final FunctionHelper helper = new FunctionHelper();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The failure listeners are registered under tag, the tag every test passes, and they
        // record the scene and code they receive.
        FunctionListenerHelper.getInstance().setBindAccountListener("tag", (scene, code, msg) -> calls.add("bind fail " + scene + " " + code));
        FunctionListenerHelper.getInstance().setAuthorizeListener("tag", (scene, code, msg) -> calls.add("auth fail " + scene + " " + code));
    }

    private void addShareItem(final String name, int scene, Integer... types) {
        // types lists the share types this item offers, which filters the scene-0 dialog;
        // executeShare records the params' content.
        helper.addShareItem(new ShareItem(scene, 0, name, Arrays.asList(types)) {
            @Override
            public void executeShare(ShareParams shareParams) {
                calls.add(name + " shares " + shareParams.getContent());
            }
        });
    }

    private void addGridItem(final String name, int scene) {
        helper.addBindAccountItem(new GridItem(scene, 0, name) {
            @Override
            public void executeCallback(String authTag) {
                calls.add(name + " binds " + authTag);
            }
        });
    }

    private void addAuthorizeItem(final String name, int scene) {
        helper.addAuthorizeItem(new AuthorizeItem(scene, 0, name) {
            @Override
            public void executeAuthorize(String authTag) {
                calls.add(name + " authorizes " + authTag);
            }

            @Override
            public void executeAuthorizeReq(Map<String, Object> data, String tag) {
                calls.add(name + " requests " + tag);
            }
        });
    }

    private ShareParams params(int scene, int type) {
        // Only the second string is checked: getContent returns text.
        return new ShareParams(scene, type, "title", "text", "url", (code, msg) -> calls.add("share fail " + code));
    }

    /**
     * The names in the shown dialog's grid; then taps the item at position, which closes it.
     */
    private List<String> tapInDialog(int gridId, int nameId, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(gridId);
        List<String> names = new ArrayList<>();
        // getView with no recycled view builds a fresh row for each position, so the text read is
        // that position's name.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(nameId)).getText().toString());
        }
        grid.performItemClick(null, position, position);
        assertFalse(dialog.isShowing());
        return names;
    }

    @Test
    public void shareRunsSceneItemOrDialogOfMatchingType() {
        addShareItem("wechat", 1, 1, 2);
        addShareItem("qq", 2, 2);
        addShareItem("weibo", 3, 1);
        // Scene 2 runs the scene-2 item at once, with no dialog, even though that item lists only
        // type 2 and the params ask for type 1.
        helper.share(activity, params(2, 1));
        // Scene 0 opens a dialog listing only the items that offer type 1, in the order added;
        // tapping position 1 picks the second of them.
        helper.share(activity, params(0, 1));
        assertEquals(Arrays.asList("wechat", "weibo"),
                tapInDialog(R.id.zenvovel_asdk_plugin_dialog_share_gv, R.id.zenvovel_asdk_plugin_item_share_tv, 1));
        // This dialog would list the two type-2 items, but cancelling closes it without a tap, so
        // nothing is recorded.
        helper.share(activity, params(0, 2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zenvovel_asdk_plugin_dialog_cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("qq shares text", "weibo shares text"), calls);
    }

    @Test
    public void bindAccountRunsSceneItemOrDialog() {
        addGridItem("wechat", 1);
        addGridItem("qq", 2);
        helper.bindAccount(activity, 1, "tag");
        // Scene 1 ran the first item directly; scene 0 lists every bind item, since these items
        // have no types to filter by.
        helper.bindAccount(activity, 0, "tag");
        assertEquals(Arrays.asList("wechat", "qq"),
                tapInDialog(R.id.zenvovel_asdk_plugin_dialog_bind_login_gv, R.id.zenvovel_asdk_plugin_grid_item_tv, 1));
        assertEquals(Arrays.asList("wechat binds tag", "qq binds tag"), calls);
    }

    @Test
    public void authorizeRunsSceneItemDialogOrRequest() {
        addAuthorizeItem("wechat", 1);
        addAuthorizeItem("qq", 2);
        // Authorize follows the same rule: scene 2 runs the second item straight away.
        helper.authorize(activity, 2, "tag");
        helper.authorize(activity, 0, "tag");
        assertEquals(Arrays.asList("wechat", "qq"),
                tapInDialog(R.id.zenvovel_asdk_plugin_dialog_bind_login_gv, R.id.zenvovel_asdk_plugin_grid_item_tv, 0));
        // authorizeReq takes the platform from the map: the String "2" here finds the scene-2
        // item, and the next test shows an Integer is read too.
        helper.authorizeReq(Collections.<String, Object>singletonMap("platform", "2"), "tag");
        assertEquals(Arrays.asList("qq authorizes tag", "wechat authorizes tag", "qq requests tag"), calls);
    }

    @Test
    public void missingPluginsGiveErrorCodesAndClearEmpties() {
        // With nothing registered, each entry point fails at once: share reports -100, and bind
        // and authorize report code 1 with the scene they were given.
        helper.share(activity, params(0, 1));
        helper.bindAccount(activity, 0, "tag");
        helper.authorize(activity, 3, "tag");
        addShareItem("wechat", 1, 1);
        addGridItem("wechat", 1);
        addAuthorizeItem("wechat", 1);
        // With one scene-1 item of type 1, scene 0 with type 2 finds no match and gives -101, and
        // the unknown scene 5 gives -102.
        helper.share(activity, params(0, 2));
        helper.share(activity, params(5, 1));
        // An unmatched scene gives code 2 to the bind and authorize listeners, and an unmatched
        // platform in authorizeReq gives code 2 with that platform as the scene.
        helper.bindAccount(activity, 5, "tag");
        helper.authorize(activity, 5, "tag");
        helper.authorizeReq(Collections.<String, Object>singletonMap("platform", 6), "tag");
        // clear empties every list, so the next calls fail as on an empty helper: -100 for share
        // and code 1 for bind.
        helper.clear();
        helper.share(activity, params(1, 1));
        helper.bindAccount(activity, 1, "tag");
        assertEquals(Arrays.asList("share fail -100", "bind fail 0 1", "auth fail 3 1", "share fail -101", "share fail -102",
                "bind fail 5 2", "auth fail 5 2", "auth fail 6 2", "share fail -100", "bind fail 1 1"), calls);
        // None of the failing paths opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameBoxCallsReachTheBoxFunctionOnceSet() {
        // This call comes before any box function is set and is dropped without error, which is
        // why calls has no first box entry.
        helper.showGameBox(activity);
        helper.setCurBoxFunction(new IFunction() {
            @Override
            public void setPlayerId(String playerId) {
                calls.add("player " + playerId);
            }

            @Override
            public void bindAccountReq(Activity activity, Map<String, Object> data, String authTag) {
                calls.add("bindReq " + authTag);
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
        // Once the box function is set, each call is forwarded with its arguments, and the null
        // data map is accepted.
        helper.setPlayerId("p1");
        helper.bindAccountReq(activity, null, "tag");
        helper.withdrawal(activity);
        helper.showGameBox(activity);
        assertEquals(Arrays.asList("player p1", "bindReq tag", "withdrawal", "box"), calls);
    }
}
