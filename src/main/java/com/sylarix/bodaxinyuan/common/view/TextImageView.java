/*
 * Horizontal LinearLayout with a TextView followed by an ImageView, configured from tiv_* XML
 * attributes. setText hides the image and setImageBitmap hides the text, so one of the two is
 * shown at a time. Each constructor calls initView, which clears the children and builds both
 * views.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.DisplayUtil;

public class TextImageView extends LinearLayout {

    private Context mContext;

    /**
     * Treated as pixels: px2sp converts it to sp before setTextSize, which reads sp.
     */
    private float mTextSize = 24;
    /**
     * With the default resource id 0, setImageResource leaves the image view without a drawable.
     */
    private int mSrc = 0;
    private int mTextColor = Color.BLACK;
    private String mText = "";
    private ImageView mImageView;
    private TextView mTextView;

    public TextImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initView(context, attrs);
    }

    public void setLayoutOrientation(int type){

        setOrientation(type);
    }

    private void initView(Context context, AttributeSet attrs) {

        mContext=context;
        removeAllViews();
        //设置自定义水平方向布局
        setOrientation(HORIZONTAL);
        // attrs is null only through the one-argument constructor, and then the field defaults are
        // used.
        if (attrs != null) {
            initData(context,attrs);
        }

        mTextView = new TextView(context);
        mImageView = new ImageView(context);
        mTextView.setTextColor(mTextColor);
        // Example: a 24px size at scaledDensity 2 gives (int)(12+0.5) = 12 sp, which renders back
        // at about 24px.
        mTextView.setTextSize(px2sp(context, mTextSize));
        mTextView.setText(mText);
        mImageView.setImageResource(mSrc);
        addView(mTextView);
        addView(mImageView);
    }

    /**
     * Width and height are in dp; the image gets 10 dp of padding on its top, right and bottom,
     * with none on the left.
     */
    public void setImageViewWH(int width,int height){

        int width1=DisplayUtil.dip2px(mContext, width);
        int height1=DisplayUtil.dip2px(mContext, height);
        int margin=DisplayUtil.dip2px(mContext, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width1, height1);
        mImageView.setPadding(0,margin,margin,margin);
        mImageView.setLayoutParams(params);

    }

    /**
     * 根据手机的分辨率从 px 转成 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive values, so 45px at density 2
        // gives 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 转成 sp
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    private void initData(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextImageView, 0, 0);
        mTextSize = a.getDimension(R.styleable.TextImageView_tiv_textSize, mTextSize);
        mSrc = a.getResourceId(R.styleable.TextImageView_tiv_src, mSrc);
        mTextColor = a.getColor(R.styleable.TextImageView_tiv_textColor, mTextColor);
        // getString returns null when tiv_text is absent, replacing the empty default; TextView
        // shows null as empty text.
        mText = a.getString(R.styleable.TextImageView_tiv_text);

    }


    public void setText(String text) {
        mImageView.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);

        int height= DisplayUtil.dip2px(mContext, 44);
        int marginRight= DisplayUtil.dip2px(mContext, 10);
        // The text gets a fixed 44 dp height, its content width and a 10 dp right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        params.rightMargin=marginRight;
        mTextView.setLayoutParams(params);

        // The text view's parent is this layout, so the cast holds and centers this layout's
        // content.
        LinearLayout parent = (LinearLayout) mTextView.getParent();
        parent.setGravity(Gravity.CENTER);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(text);
    }

    public void setImageBitmap(Bitmap bitmap){
        mTextView.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
        mImageView.setImageBitmap(bitmap);
    }

}
