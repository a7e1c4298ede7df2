/*
 * Clips an ImageView's drawing to a rectangle with 12-pixel rounded corners. onLayout records the
 * view size, and onDraw builds the outline from it and clips the canvas before the image is drawn.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    float height;
    float width;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Canvas.clipPath is not supported on hardware-accelerated drawing below API 18, so older
        // devices render this view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Views of 12 pixels or less in either dimension are drawn unclipped; for a 100x50 view
        // the straight edges run from 12 to 88 across and from 12 to 38 down.
        if (width > 12 && height > 12){
            Path path = new Path();
//        左上角
            path.moveTo(12, 0);
//        右上角
            path.lineTo(width-12, 0);
            // Each corner is a quadratic curve with the true corner as control point, close to but
            // not exactly a quarter circle.
            path.quadTo(width,0,width,12);
//        右下角
            path.lineTo(width, height-12);
            path.quadTo(width,height,width-12,height);
//        左下角
            path.lineTo(12, height);
            path.quadTo(0,height,0,height-12);
//    左上角
            path.lineTo(0, 12);
            path.quadTo(0,0,12,0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }
}
