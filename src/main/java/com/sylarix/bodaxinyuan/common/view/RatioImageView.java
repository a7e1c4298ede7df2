/*
 * Image view that can derive its height from its width using the lowe_ratio attribute, read once
 * at construction.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sylarix.bodaxinyuan.R;

public class RatioImageView extends AppCompatImageView {


    /**
     * Width divided by height; the default of 0 leaves measuring to the normal image view rules.
     */
    private float mRatio;


    public RatioImageView(Context context) {
        this(context,null);

    }


    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }


    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       init(context,attrs);

    }

    private void init(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoweImageView);
        mRatio = a.getFloat(R.styleable.LoweImageView_lowe_ratio,0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Applies only when the parent fixes the width exactly. For example, a width of 300 with
        // ratio 1.5 gives 300/1.5+0.5 = 200.5, truncated to an exact height of 200.
        if(MeasureSpec.EXACTLY == modeWidth && mRatio>0){
            int height = (int)(widthSize/mRatio+0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
