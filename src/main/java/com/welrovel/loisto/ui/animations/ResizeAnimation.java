/*
 * Animates a view's height by rewriting its layout height on each frame and requesting a new
 * layout.
 */
package com.welrovel.loisto.ui.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private final int targetHeight;
    private final View view;
    private final int startHeight;

    public ResizeAnimation(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend from start to target, e.g. 100 to 300 at time 0.5 gives 200; the int cast
        // truncates.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = newHeight;
        view.requestLayout();
        view.measure(view.getLayoutParams().width, view.getLayoutParams().height);
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the animation framework that the view's bounds change during the
        // animation.
        return true;
    }
}
