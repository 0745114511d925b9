/*
 * Caps a RecyclerView's measured height at a pixel value by replacing the parent's height spec, so
 * the list wraps its rows up to the cap and then scrolls within it.
 */
package com.welrovel.loisto.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that grows with its rows up to a maximum height in pixels, then scrolls.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * -1 means no cap, so by default it measures like a plain RecyclerView.
     */
    private int maxHeight = -1;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A negative height removes the cap.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight >= 0) {
            // AT_MOST replaces whatever the parent asked, even an exact height: with maxHeight 300
            // the view is at most 300 px tall.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
