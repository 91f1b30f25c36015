/*
 * Shows authorize items in the shared item grid with a fixed string, and on a tap hands the stored
 * tag to that item's executeAuthorize; both setters return the dialog so calls can be chained.
 */
package com.zenvovel.asdk.function.auth.ui;

import android.app.Activity;

import com.zenvovel.asdk.core.plugins.function.entity.AuthorizeItem;
import com.zenvovel.asdk.function.ItemGridDialog;

import java.util.List;

public class AuthorizeDialog extends ItemGridDialog<AuthorizeItem> {
    private String authTag;

    public AuthorizeDialog(Activity activity) {
        super(activity, "授权");
    }

    public AuthorizeDialog setAuthorizeItems(List<AuthorizeItem> authorizeItems) {
        this.items = authorizeItems;
        return this;
    }

    public AuthorizeDialog setAuthTag(String authTag) {
        this.authTag = authTag;
        return this;
    }

    @Override
    protected void onItemTap(AuthorizeItem item) {
        // authTag is null if setAuthTag was never called.
        item.executeAuthorize(authTag);
    }
}
