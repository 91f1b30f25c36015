/*
 * Adds to FunctionItem the two authorize actions a plug-in must supply: one that takes only a tag,
 * and one that takes request data and a tag.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import java.util.Map;

/**
 * An authorize plug-in's entry.
 */
public abstract class AuthorizeItem extends FunctionItem {

    protected AuthorizeItem(int scene, int icon, String name) {
        super(scene, icon, name);
    }

    public abstract void executeAuthorize(String authTag);

    public abstract void executeAuthorizeReq(Map<String, Object> data, String tag);
}
