/*
 * Turns a fling into one of four swipe directions: onFling measures the angle from the start point
 * to the end point, Direction.get sorts it into 90-degree sectors, and onSwipe's result is
 * returned as whether the fling was handled.
 */
package com.welrovel.loisto.ui.animations;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return onSwipe(getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY()));
    }

    private Direction getDirection(float x1, float y1, float x2, float y2) {
        double angle = getAngle(x1, y1, x2, y2);
        return Direction.get(angle);
    }

    private double getAngle(float x1, float y1, float x2, float y2) {

        // Screen y grows downward, so y1-y2 is positive for an upward move; adding PI, then 180
        // degrees, and taking the remainder maps atan2 onto 0 to 360, e.g. (0,100) to (0,0) gives
        // 90, which is UP.
        double rad = Math.atan2(y1-y2,x2-x1) + Math.PI;
        return (rad*180/Math.PI + 180)%360;
    }


    public boolean onSwipe(Direction direction) {
        // By default the fling is reported as not handled unless a subclass overrides this.
        return false;
    }

    public enum Direction{
        UP,
        DOWN,
        LEFT,
        RIGHT;

        public static Direction get(double angle) {
            // Lower bounds are inclusive, and angles from 135 up to 225 fall through to LEFT.
            if(inRange(angle, 45, 135)) {
                return Direction.UP;
            }
            else if(inRange(angle, 0,45) || inRange(angle, 315, 360)) {
                return Direction.RIGHT;
            }
            else if(inRange(angle, 225, 315)) {
                return Direction.DOWN;
            }
            else {
                return Direction.LEFT;
            }

        }

        private static boolean inRange(double angle, float init, float end) {
            return (angle >= init) && (angle < end);
        }
    }
}
