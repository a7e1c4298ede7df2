/*
 * Shows a list of notices as a vertically cycling strip, one child row per notice, using the
 * content of each notice's NoticeAndTrafficControl as its text. The constructor reads XML
 * attributes once into fields that createTextView and the row layout later apply. Every update
 * method edits mNotices and then calls notifyDataSetChanged, which discards all children and
 * rebuilds them. Notices are matched by type alone, so an update replaces only the first notice of
 * that type.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.DisplayUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    //是否设置了动画时长
    private boolean isSetAnimDuration = false;
    //停留时长
    private int interval = 2000;
    //文字大小
    private int textSize = 14;
    private int animDuration = 500;
    //文本颜色为白色
    private int textColor = Color.WHITE;
    private boolean singleLine = false;
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

    private static final int TEXT_GRAVITY_LEFT = 0;
    private static final int TEXT_GRAVITY_CENTER = 1;
    private static final int TEXT_GRAVITY_RIGHT = 2;

    private Context mContext;
    private List<Notice> mNotices;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;

        if (mNotices == null) {
            mNotices = new ArrayList<>();
        }

        // Any attribute left out keeps the field default above, such as a 2000 ms interval and 14
        // sp text.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        interval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        // Kept separately because animDuration always has a value, and only an explicit attribute
        // should override the durations set in the animation resources.
        isSetAnimDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);

        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The dimension comes back in pixels, but TextView.setTextSize(float) takes sp, hence
            // the px2sp step. The default of 14 is already in sp.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = DisplayUtil.px2sp(mContext, textSize);
        }
        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);

        // 0 keeps the left, vertically centred default. 1 centres both ways. 2 aligns right. Any
        // other value leaves the default.
        int textGravity = typedArray.getInt(R.styleable.MarqueeViewStyle_mvGravity, TEXT_GRAVITY_LEFT);
        switch (textGravity) {
            case TEXT_GRAVITY_LEFT:
                break;
            case TEXT_GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case TEXT_GRAVITY_RIGHT:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }

        // Recycling hands the TypedArray back to the system, so no attribute may be read after
        // this.
        typedArray.recycle();

        //设置循环滚动的时间差
        setFlipInterval(interval);
        //设置View载入动画
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        if (isSetAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);
        //设置View的消失动画
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     * 启动循环
     */
    public void notifyDataSetChanged() {
        notifyDataSetChanged(false);
    }

    /**
     * 重建条目，emptyFlag为true时保留内容为空的条目
     */
    public void notifyDataSetChanged(boolean emptyFlag) {
        //首先清空所有子视图
        removeAllViews();
        // An empty or null list shows the single now_no_info placeholder row and stops cycling.
        if (mNotices == null || mNotices.isEmpty()) {
            stopFlipping();
            //加空白的view
            addView(addEmptyView());
        } else {
            LogUtil.e("公告数量", mNotices.size() + "");
            if (mNotices.size() == 0) {
                stopFlipping();
                addView(addEmptyView());
            } else if (mNotices.size() == 1) {
                // A single notice stays still. Two or more cycle every interval. This uses the
                // list size, not the number of rows kept by the empty-content filter below.
                stopFlipping();
            } else {
                startFlipping();
            }
            for (int i = 0; i < mNotices.size(); i++) {
                final Notice notice = getItem(i);
                final String message = notice.getNoticeAndTrafficControl().getContent();
                // With emptyFlag false, a notice whose content is null or empty gets no row at
                // all.
                if (emptyFlag || !TextUtils.isEmpty(message)) {
                    final TextView textView = createTextView(message, i);
                    // This is the index in mNotices, not the child index. After a skipped notice
                    // the two differ, and the listener receives the mNotices index.
                    final int position = i;
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(position, textView, notice);
                            }
                        }
                    });
                    //加入右箭头
                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    layout.setGravity(gravity);
                    layout.setOrientation(LinearLayout.HORIZONTAL);

                    ImageView image = new ImageView(mContext);
                    image.setImageDrawable(getResources().getDrawable(R.mipmap.right_arrow));
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    // INVISIBLE rather than GONE keeps the arrow's space in the row while hiding
                    // it.
                    image.setVisibility(View.INVISIBLE);

                    // Zero width with weight 1 lets the text take whatever width the arrow leaves.
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    layout.addView(textView);
                    layout.addView(image);
                    addView(layout);
                }
            }
        }
    }
    /**
     * Builds the placeholder row with the same layout as a notice row, but with no click listener.
     * Its text tag is 0.
     */
    private LinearLayout addEmptyView() {
        //创建文字内容
        TextView textView = createTextView(mContext.getResources().getString(R.string.now_no_info), 0);
        //加入右箭头
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(gravity);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView image = new ImageView(mContext);
        image.setImageDrawable(getResources().getDrawable(R.mipmap.right_arrow));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setVisibility(View.INVISIBLE);

        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout.addView(textView);
        layout.addView(image);

        return layout;
    }


    /**
     * Replaces the notices with list while keeping an existing notice of type weather. The probe
     * matches by type only, and the found entry is appended to the caller's list, which is
     * therefore modified. For example, mNotices [weather, A] with list [B, C] yields [B, C,
     * weather].
     */
    public void notify(List<Notice> list) {
        NoticeAndTrafficControl noticeAndTrafficControl = new NoticeAndTrafficControl();
        noticeAndTrafficControl.setContent("");
        Notice notice = new Notice("weather", noticeAndTrafficControl);
        int position = getPosition(notice);
        if (position > -1) {
            // The old entry must be read here, before notifyDataSetChanged(list) clears mNotices.
            list.add(mNotices.get(position));
        }
        notifyDataSetChanged(list);

    }
    /**
     * Upserts by type. An existing notice of the same type is replaced in place, keeping its slot
     * in the cycle. Otherwise the notice goes to the end. The rebuild then drops rows with empty
     * content.
     */
    public void notifyDataSetAppendOrUpdate(Notice notice) {
        int position = getPosition(notice);
        if (position > -1) {
            mNotices.set(position, notice);
        } else {
            mNotices.add(notice);
        }
        notifyDataSetChanged();
    }
    public void notifyDataSetChanged(List<Notice> list) {
        // mNotices is cleared and refilled rather than replaced, so any reference obtained from
        // getNotices sees the new contents.
        mNotices.clear();
        mNotices.addAll(list);
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        /**
         * MarqueeView Item的点击事件
         *
         * @param position 位置
         * @param textView 当前项的TextView
         */
        void onItemClick(int position, TextView textView, Notice notice);
    }

    /**
     * 创建循环播放的动态文本内容
     *
     * @param content  内容
     * @param position 文本的位置
     */
    private TextView createTextView(String content, final int position) {
        TextView textView = new TextView(mContext);
        textView.setGravity(gravity);
        textView.setText(content);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        // The end ellipsis applies only in single-line mode, where overflowing text would
        // otherwise be cut off.
        if (singleLine) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setSingleLine(singleLine);
        //为文本添加Tag，方便获取当前Item的位置
        textView.setTag(position);
        return textView;
    }

    /**
     * 获取与指定公告类型相同的条目位置，不存在时返回-1
     */
    public int getPosition(Notice point) {
        // Returns the first index whose type equals the argument's type. Content is not compared.
        if (mNotices.isEmpty()) return -1;
        for (int i = 0; i < mNotices.size(); i++) {
            Notice pointOld = getItem(i);
            if (pointOld.getType().equals(point.getType())) {
                return i;
            }
        }
        return -1;
    }

    public List getNotices() {
        return mNotices;
    }

    /**
     * Stores the caller's list by reference, so later updates write into that list.
     */
    public void setNotices(List<Notice> mNotices) {
        this.mNotices = mNotices;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 指定类型公告是否存在
     */
    public boolean exist(String type) {
        // An empty list returns false at once. Otherwise type is the receiver of equals, so a null
        // type throws NullPointerException.
        if (mNotices.isEmpty()) {
            return false;
        }
        for (Notice notice : mNotices) {
            if (type.equals(notice.getType())) {
                return true;
            }
        }
        return false;
    }

    public Notice getItem(int i) {
        return mNotices.get(i);
    }
}
