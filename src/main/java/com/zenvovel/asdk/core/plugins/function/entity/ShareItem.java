/*
 * Adds to FunctionItem the share types a plug-in supports and the share action each plug-in
 * supplies.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import java.util.List;

/**
 * A share plug-in's entry: the share types it can send, and the send itself.
 */
public abstract class ShareItem extends FunctionItem {
    private final List<Integer> shareTypeList;

    protected ShareItem(int scene, int icon, String name, List<Integer> shareTypeList) {
        super(scene, icon, name);
        // The list is kept as given, not copied.
        this.shareTypeList = shareTypeList;
    }

    public List<Integer> getShareTypeList() {
        return shareTypeList;
    }

    public abstract void executeShare(ShareParams shareParams);
}
