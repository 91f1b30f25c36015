/*
 * Passes an event to onDirectEvent of every tracker that PluginManager holds, in order of
 * registration, on the caller's thread.
 */
package com.zenvovel.asdk.core.plugins;

import com.zenvovel.asdk.core.plugins.analytics.api.DefaultTracker;
import com.zenvovel.asdk.core.plugins.analytics.entity.EventData;

public class AnalyticsHelper {

    public static void onDirectEvent(EventData data) {
        for (DefaultTracker tracker : PluginManager.getInstance().getTrackers()) {
            tracker.onDirectEvent(data);
        }
    }
}
