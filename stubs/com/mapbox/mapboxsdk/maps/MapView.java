// Stand-in for MapLibre Android 9.4.0's MapView (the real one opens a native GL surface): a plain
// FrameLayout that holds marker views, draws no tiles, hands out its MapboxMap on the main
// looper and passes taps, long presses, drags and flings to the map.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final MapboxMap map = new MapboxMap(this);
    private final List<OnMapReadyCallback> awaitingMap = new ArrayList<>();
    private final List<OnCameraDidChangeListener> cameraDidChangeListeners = new ArrayList<>();
    private boolean mapReady;
    private boolean destroyed;
    private GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The map is ready once the main looper runs, as the renderer's surface comes up later.
        new Handler(Looper.getMainLooper()).post(() -> {
            mapReady = true;
            List<OnMapReadyCallback> waiting = new ArrayList<>(awaitingMap);
            awaitingMap.clear();
            for (OnMapReadyCallback callback : waiting) {
                callback.onMapReady(map);
            }
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapReady) {
            callback.onMapReady(map);
        } else {
            awaitingMap.add(callback);
        }
    }

    /**
     * Empty here, like the other lifecycle calls up to onSaveInstanceState, where the real MapView
     * starts, pauses and saves its renderer and map state.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void addOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        cameraDidChangeListeners.add(listener);
    }

    public void removeOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        cameraDidChangeListeners.remove(listener);
    }

    void onCameraDidChange(boolean animated) {
        for (OnCameraDidChangeListener listener : new ArrayList<>(cameraDidChangeListeners)) {
            listener.onCameraDidChange(animated);
        }
    }

    /**
     * Only taps, long presses, one-finger drags and flings reach the map here; the real MapView's
     * pinch zoom, rotation, tilt and double-tap zoom are not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestures == null) {
            gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    map.onTap(new PointF(e.getX(), e.getY()));
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    map.onLongPress(new PointF(e.getX(), e.getY()));
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    map.onScroll(dx, dy);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    map.onFling();
                    return true;
                }
            });
        }
        if (!mapReady) {
            return false;
        }
        boolean handled = gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            map.onScrollEnd();
        }
        return handled;
    }

    public interface OnCameraDidChangeListener {
        void onCameraDidChange(boolean animated);
    }
}
