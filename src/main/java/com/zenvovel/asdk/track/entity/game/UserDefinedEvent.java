/*
 * The body of the event, real_time_event and direct_event records.
 */
package com.zenvovel.asdk.track.entity.game;

import java.util.Map;

public class UserDefinedEvent {
    private String eventId;
    private String eventName;
    /**
     * This stays null unless the setter is called, and TrackerInfoUtils passes the event's params
     * map in with its values left untouched.
     */
    private Map<String, Object> userDefinedParams;

    public UserDefinedEvent(String eventId, String eventName) {
        this.eventId = eventId;
        this.eventName = eventName;
    }

    public void setUserDefinedParams(Map<String, Object> userDefinedParams) {
        this.userDefinedParams = userDefinedParams;
    }
}
