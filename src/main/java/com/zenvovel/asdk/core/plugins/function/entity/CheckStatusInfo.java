/*
 * Holds the event name and open id of one check, both fixed at construction, and a token that
 * starts null and is set later.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

/**
 * The game's action to check; each anti-cheat plug-in gets a copy that carries its own token.
 */
public class CheckStatusInfo implements Cloneable {
    private final String event;
    private final String openId;
    private String token;

    public CheckStatusInfo(String event, String openId) {
        this.event = event;
        this.openId = openId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy; setToken on the copy leaves the original's token
        // alone, because it only replaces the copy's reference.
        return super.clone();
    }

    public String getEvent() {
        return event;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
