// Stand-in for the ad SDK's FrameLayout that records the last touch on an ad view for click reports.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ad.event.report.EventMessage;

public class EventRecordFrameLayout extends FrameLayout {
    public final EventMessage eventInfo = new EventMessage();
    public long downTime;

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        downTime = record(eventInfo, downTime, ev);
        return super.dispatchTouchEvent(ev);
    }

    // Records a touch's down/up points and duration; returns the down time to keep.
    static long record(EventMessage info, long downTime, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            info.downX = (int) ev.getX();
            info.downY = (int) ev.getY();
            return ev.getEventTime();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            info.upX = (int) ev.getX();
            info.upY = (int) ev.getY();
            info.duration = (int) (ev.getEventTime() - downTime);
            info.sequence++;
        }
        return downTime;
    }

    public EventMessage getViewEventInfo() {
        eventInfo.width = getWidth();
        eventInfo.height = getHeight();
        return eventInfo;
    }
}
