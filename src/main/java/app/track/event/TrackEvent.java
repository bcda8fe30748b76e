/*
 * Holds the seven values of one tracking event, set once by the constructor. The fields are public
 * and not final, so any holder can still change them.
 */
package app.track.event;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

/**
 * 埋点实体类对象，由TrackEventBuilder生成
 */
public class TrackEvent {
    public long eventId;
    public String name;
    public String label;
    public b valueType;
    public c_2 paramType;
    public a_2 actionType;
    public long duration;

    /**
     * Arguments are stored as given, with no null or range check. TrackEventBuilder supplies
     * defaults for any value it was not given.
     */
    public TrackEvent(long eventId, String name, String label, b valueType, c_2 paramType, a_2 actionType, long duration) {
        this.eventId = eventId;
        this.name = name;
        this.label = label;
        this.valueType = valueType;
        this.paramType = paramType;
        this.actionType = actionType;
        this.duration = duration;
    }

    public b getValueType() {
        return valueType;
    }

    public String getLabel() {
        return label;
    }

    public long getEventId() {
        return eventId;
    }

    public long getDuration() {
        return duration;
    }

    public a_2 getActionType() {
        return actionType;
    }

    public String getName() {
        return name;
    }

    public c_2 getParamType() {
        return paramType;
    }
}
