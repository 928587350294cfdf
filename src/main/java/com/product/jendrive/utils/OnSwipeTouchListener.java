/*
 * Feeds each touch event to a GestureDetector whose listener judges flings. A fling counts as a
 * swipe when it moves more horizontally than vertically, farther than 100 px and faster than 100
 * px/s; the matching onSwipe hook then runs. The swiped flag, reset for every event, tells onTouch
 * whether to consume the event.
 */
package com.product.jendrive.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports horizontal swipes; override onSwipeLeft / onSwipeRight.
 * Other touches are left to the view (so a scrolling view still scrolls).
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;
    private boolean swiped;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The flag is reset before each event, so only the event that completes a swipe returns
        // true and every other event falls through to the view.
        swiped = false;
        gestureDetector.onTouchEvent(event);
        return swiped;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // Example: a move from x=50 to x=300 while y changes by 40 gives diffX 250, which
            // beats both 40 and 100, so with enough velocity onSwipeRight runs.
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            if (Math.abs(diffX) > Math.abs(diffY)
                    && Math.abs(diffX) > SWIPE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                swiped = true;
                if (diffX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            return false;
        }
    }
}
