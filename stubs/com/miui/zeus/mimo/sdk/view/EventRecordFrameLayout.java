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
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = ev.getEventTime();
            eventInfo.downX = (int) ev.getX();
            eventInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            eventInfo.upX = (int) ev.getX();
            eventInfo.upY = (int) ev.getY();
            eventInfo.duration = (int) (ev.getEventTime() - downTime);
            eventInfo.sequence++;
        }
        return super.dispatchTouchEvent(ev);
    }

    public EventMessage getViewEventInfo() {
        eventInfo.width = getWidth();
        eventInfo.height = getHeight();
        return eventInfo;
    }
}
