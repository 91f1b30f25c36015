/*
 * Shows the share items in a grid built from this plugin's own dialog and item layouts, and on a
 * tap runs that item's executeShare with the ShareParams given at construction, so every item in
 * one dialog shares the same content.
 */
package com.zenvovel.asdk.function.share;

import android.app.Activity;

import com.zenvovel.asdk.archlygamebox.R;
import com.zenvovel.asdk.core.plugins.function.entity.ShareItem;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.function.ItemGridDialog;

import java.util.List;

public class ShareDialog extends ItemGridDialog<ShareItem> {
    private final ShareParams shareParams;

    public ShareDialog(Activity activity, List<ShareItem> shareItems, ShareParams shareParams) {
        super(activity, R.layout.zenvovel_asdk_plugin_dialog_share_layout, R.id.zenvovel_asdk_plugin_dialog_share_gv,
                R.layout.zenvovel_asdk_plugin_item_share, R.id.zenvovel_asdk_plugin_item_share_iv,
                R.id.zenvovel_asdk_plugin_item_share_tv, null);
        this.items = shareItems;
        this.shareParams = shareParams;
    }

    @Override
    protected void onItemTap(ShareItem item) {
        item.executeShare(shareParams);
    }
}
