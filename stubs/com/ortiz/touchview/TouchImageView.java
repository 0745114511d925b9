// Stand-in for the TouchImageView library's view (pinch-zoom ImageView): an ImageView that keeps the zoom limits it is given and does not zoom.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private float minZoom = 1f;
    private float maxZoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
