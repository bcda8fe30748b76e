// Stand-in for the ad SDK's RelativeLayout that records the last touch on an ad view for click reports.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ad.event.report.EventMessage;

public class EventRecordRelativeLayout extends RelativeLayout {
    public final EventMessage eventInfo = new EventMessage();
    public long downTime;

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        downTime = EventRecordFrameLayout.record(eventInfo, downTime, ev);
        return super.dispatchTouchEvent(ev);
    }

    public EventMessage getViewEventInfo() {
        eventInfo.width = getWidth();
        eventInfo.height = getHeight();
        return eventInfo;
    }
}
