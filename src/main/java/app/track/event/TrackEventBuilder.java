/*
 * Collects event values through setters that each return this, so they can be chained. build()
 * copies the current values into a new TrackEvent. The builder can be reused, and later setter
 * calls do not change events that were already built.
 */
package app.track.event;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

/**
 * 埋点实体类的生成器
 */
public class TrackEventBuilder {
    /**
     * Unset fields fall back to these defaults: zero id and duration, an empty name and label,
     * NO_VALUE for both type fields, and CLICK for the action.
     */
    public long eventId = 0L;
    public String name = "";
    public String label = "";
    public b valueType = b.NO_VALUE;
    public c_2 paramType = c_2.NO_VALUE;
    public a_2 actionType = a_2.CLICK;
    public long duration = 0L;

    public TrackEventBuilder setParamType(c_2 paramType) {
        this.paramType = paramType;
        return this;
    }

    public TrackEventBuilder setValueType(b valueType) {
        this.valueType = valueType;
        return this;
    }

    public TrackEventBuilder setEventId(long eventId) {
        this.eventId = eventId;
        return this;
    }

    public TrackEventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public TrackEventBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public TrackEvent build() {
        return new TrackEvent(this.eventId, this.name, this.label, this.valueType, this.paramType, this.actionType, this.duration);
    }

    public TrackEventBuilder setActionType(a_2 actionType) {
        this.actionType = actionType;
        return this;
    }

    public TrackEventBuilder setName(String name) {
        this.name = name;
        return this;
    }
}
