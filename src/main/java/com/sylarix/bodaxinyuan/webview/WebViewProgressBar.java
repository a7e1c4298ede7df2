/*
 * View that draws a thin bar along its top edge whose width is progress percent of its own width,
 * redrawn on each setProgress.
 */
package com.sylarix.bodaxinyuan.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sylarix.bodaxinyuan.R;

public class WebViewProgressBar extends View {
    private int progress = 0;
    private Paint paint;
    private static final int HEIGHT = 5;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.paint = new Paint(Paint.DITHER_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(5.0F);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(context.getResources().getColor(R.color._ff4b38));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        // Integer arithmetic: progress 37 on a width of 1080 gives 37*1080/100 = 399 pixels. The
        // 5-pixel stroke around a 5-pixel-high rectangle covers it as a solid strip.
        canvas.drawRect(0.0F, 0.0F, this.progress * getWidth() / 100, HEIGHT, this.paint);
    }
}
