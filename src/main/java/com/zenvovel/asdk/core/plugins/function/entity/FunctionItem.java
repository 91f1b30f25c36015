/*
 * Base of the share, bind-account and authorize entries, with a final scene, icon and name.
 * ItemGridDialog puts the icon, a resource id, and the name into each grid cell.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

/**
 * What a plug-in registers for a scene, with the icon and name the dialogs show for it.
 */
public abstract class FunctionItem {
    private final int scene;
    private final int icon;
    private final String name;

    protected FunctionItem(int scene, int icon, String name) {
        this.scene = scene;
        this.icon = icon;
        this.name = name;
    }

    public int getScene() {
        return scene;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
