/*
 * Bundles one share request: where and how to share, the title, content and link, and the listener
 * that is told of a failure. Every field is final and set only by the constructor, so a request
 * can't change after it is built. scene and shareType are boxed Integers and so may be null,
 * unlike the int scene in FunctionItem.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import com.zenvovel.asdk.core.plugins.function.listener.ShareListener;

/**
 * What to share: scene 0 lets the player choose among the plug-ins of the share type.
 */
public class ShareParams {
    private final Integer scene;
    private final Integer shareType;
    private final String title;
    private final String content;
    private final String url;
    private final ShareListener shareListener;

    public ShareParams(Integer scene, Integer shareType, String title, String content, String url,
                       ShareListener shareListener) {
        this.scene = scene;
        this.shareType = shareType;
        this.title = title;
        this.content = content;
        this.url = url;
        this.shareListener = shareListener;
    }

    public Integer getScene() {
        return scene;
    }

    public Integer getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }
}
