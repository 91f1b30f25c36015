/*
 * Pairs an anti-cheat plug-in's connection name with the callbacks that fetch its token and build
 * its part of a check. Both fields are final, so an item can't be repointed after it is
 * registered.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;

import java.util.Map;

/**
 * An anti-cheat plug-in's entry: its connection name and the event that gets its token.
 */
public class AntiWatcherItem {
    private final String connectName;
    private final Event event;

    public AntiWatcherItem(String connectName, Event event) {
        this.connectName = connectName;
        this.event = event;
    }

    public String getConnectName() {
        return connectName;
    }

    public Event getEvent() {
        return event;
    }

    public interface Event {
        /**
         * The plug-in reports through the callback with a code, a message and the token.
         */
        void doEvent(TokenCallback callback);

        /**
         * The plug-in's part of the check request, made from the info that carries its token.
         */
        Map<String, Object> combine(CheckStatusInfo info);
    }
}
