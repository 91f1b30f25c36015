/*
 * Adds to FunctionItem one abstract action that takes the auth tag, which each bind-account
 * plug-in supplies.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

/**
 * A bind-account plug-in's entry.
 */
public abstract class GridItem extends FunctionItem {

    protected GridItem(int scene, int icon, String name) {
        super(scene, icon, name);
    }

    public abstract void executeCallback(String authTag);
}
