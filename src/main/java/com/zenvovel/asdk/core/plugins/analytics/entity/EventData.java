/*
 * Carries one analytics event to the trackers: an id and a name fixed at construction, plus an
 * optional parameter map.
 */
package com.zenvovel.asdk.core.plugins.analytics.entity;

import java.util.Map;

public class EventData {
    private String eventId;
    private String eventName;
    /**
     * Null until setEventParams runs; the setter keeps the caller's map itself, not a copy.
     */
    private Map<String, Object> eventParams;

    public EventData(String eventId, String eventName) {
        this.eventId = eventId;
        this.eventName = eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getEventParams() {
        return eventParams;
    }

    public void setEventParams(Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }
}
