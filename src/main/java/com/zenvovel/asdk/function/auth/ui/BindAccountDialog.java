/*
 * Shows bind-account items in the shared item grid and, on a tap, calls that item's
 * executeCallback with the tag stored by setAuthTag; both setters return the dialog so calls can
 * be chained.
 */
package com.zenvovel.asdk.function.auth.ui;

import android.app.Activity;

import com.zenvovel.asdk.core.plugins.function.entity.GridItem;
import com.zenvovel.asdk.function.ItemGridDialog;

import java.util.List;

public class BindAccountDialog extends ItemGridDialog<GridItem> {
    private String authTag;

    public BindAccountDialog(Activity activity) {
        super(activity, "绑定账号");
    }

    public BindAccountDialog setGridItems(List<GridItem> gridItems) {
        // The given list is kept by reference.
        this.items = gridItems;
        return this;
    }

    public BindAccountDialog setAuthTag(String authTag) {
        this.authTag = authTag;
        return this;
    }

    @Override
    protected void onItemTap(GridItem item) {
        item.executeCallback(authTag);
    }
}
