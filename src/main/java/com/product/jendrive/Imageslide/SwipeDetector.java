package com.product.jendrive.Imageslide;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that records the direction of the last swipe without consuming the touch, so
 * the view's click listener still runs and can ask swipeDetected() and getAction(). LR is a swipe
 * from left to right, RL from right to left, TB top to bottom, BT bottom to top.
 */
public class SwipeDetector implements View.OnTouchListener {

    public enum Action {
        LR, RL, TB, BT, None
    }

    private static final int MIN_DISTANCE = 100;

    private float downX, downY;
    private Action action = Action.None;

    public boolean swipeDetected() {
        return action != Action.None;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                action = Action.None;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                if (Math.abs(deltaX) >= Math.abs(deltaY) && Math.abs(deltaX) > MIN_DISTANCE) {
                    action = deltaX > 0 ? Action.LR : Action.RL;
                } else if (Math.abs(deltaY) > MIN_DISTANCE) {
                    action = deltaY > 0 ? Action.TB : Action.BT;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
