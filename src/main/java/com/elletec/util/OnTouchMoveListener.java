/*
 * Turns a View's touch stream into incremental drag deltas plus a tap callback. ACTION_DOWN
 * records both the start point and the last point. Each ACTION_MOVE reports the change since the
 * previous event. ACTION_UP counts as a click only if the finger ended within one pixel of where
 * it started.
 */
package com.elletec.util;

import android.view.MotionEvent;
import android.view.View;

public class OnTouchMoveListener implements View.OnTouchListener {
    public interface ICallback{
        void onMove(float horz, float vert);
        void onClick();
    }
    private float lastx=0;
    private float lasty=0;
    private float startx=0;
    private float starty=0;
    private final ICallback mCallback;
    public OnTouchMoveListener(ICallback callback){
        mCallback = callback;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the deltas stay right even when the callback
                // moves the view itself.
                lastx = event.getRawX();
                lasty = event.getRawY();
                startx = lastx;
                starty = lasty;
                break;
            case MotionEvent.ACTION_MOVE:
                // Reports the change since the previous event, not since the start. A drag from
                // x=100 to 110 to 125 gives 10 and then 15.
                mCallback.onMove(event.getRawX()-lastx, event.getRawY()-lasty);
                lastx = event.getRawX();
                lasty = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX()-startx)<=1 && Math.abs(event.getRawY()-starty)<=1){
                    mCallback.onClick();
                    view.performClick();
                }
                break;
        }
        // Every event is consumed, so the view's own click handling runs only through the
        // performClick call above.
        return true;
    }
}
