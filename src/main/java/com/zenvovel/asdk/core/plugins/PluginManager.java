/*
 * Keeps one process-wide registry that AnalyticsHelper reads when it sends events to the trackers.
 */
package com.zenvovel.asdk.core.plugins;

import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the tracker plug-ins the game registers, and whether a union (channel login and pay)
 * plug-in is registered.
 */
public class PluginManager {
    /**
     * A copy-on-write list lets the loops in AnalyticsHelper run while trackers are added without
     * ConcurrentModificationException; a loop already running won't see a tracker added during it.
     * Adding the same tracker twice makes it get every event twice.
     */
    private final List<DefaultTracker> trackers = new CopyOnWriteArrayList<>();
    private boolean existUnion;

    private PluginManager() {
    }

    private static class PluginManagerHolder {
        private static final PluginManager instance = new PluginManager();
    }

    public static PluginManager getInstance() {
        return PluginManagerHolder.instance;
    }

    public void addTracker(DefaultTracker tracker) {
        trackers.add(tracker);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DefaultTracker> getTrackers() {
        return trackers;
    }

    public void setExistUnion(boolean existUnion) {
        this.existUnion = existUnion;
    }

    public boolean isExistUnion() {
        return existUnion;
    }
}
