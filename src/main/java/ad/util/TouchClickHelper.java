/*
 * Turns raw touch events into click callbacks through a touch listener instead of the view's own
 * click handling. A click fires on release only if the finger stayed within the system touch slop
 * on both axes and the press was shorter than the long-press timeout. The consume flag decides
 * whether the view's own touch handling still runs.
 */
package ad.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchClickHelper {

    //设置点击事件
    public static void setClickListener(View v, View.OnClickListener l) {
        // Consumes every event, so the view's own click and long-click handling no longer runs.
        setClickListenerWithTouch(v, true, l);
    }

    //设置监听事件
    public static void setClickListenerWithTouch(View v, final boolean consume, final View.OnClickListener l) {
        if (v == null) {
            return;
        }
        v.setOnTouchListener(new View.OnTouchListener() {
            public float downX;
            public float downY;
            public long downTime;
            // -1 means not read yet; the slop is fetched from the view's context on the first
            // touch.
            public int touchSlop = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchSlop < 0) {
                    //滑动最小距离
                    touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                }
                //按下
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates keep the comparison stable even if the view moves
                    // during the gesture.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                    //抬起
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = Math.abs(event.getRawX() - downX);
                    float dy = Math.abs(event.getRawY() - downY);
                    float dt = Math.abs(System.currentTimeMillis() - downTime);
                    // E.g. with a slop of 8, a quick release 5 px from the press clicks, while one
                    // 10 px away does not.
                    if (dx < touchSlop && dy < touchSlop && dt < ViewConfiguration.getLongPressTimeout()) {
                        if (l != null) {
                            l.onClick(v);
                        }
                    }
                }
                // The same value is returned for every action: true blocks the view's own touch
                // handling completely, while false lets it run after this listener.
                return consume;
            }
        });
    }
}
