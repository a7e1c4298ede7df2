/*
 * A hold-to-talk control: it inflates view_talk and maps touches on talk_press to onDown on press
 * and onUp on release or cancel. A click on talk_close calls close. The listener is optional and
 * checked for null before every callback.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarix.bodaxinyuan.R;

/**
 * 半双工对讲按钮：按住说话，松开结束；下方的关闭按钮关闭对讲。
 */
public class TalkView extends LinearLayout {

    /**
     * There is only one listener; each call to setOnHalfTalkLsn replaces it.
     */
    private OnHalfTalkLsn onHalfTalkLsn;

    public TalkView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public TalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot=true adds the layout's children directly to this vertical LinearLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_talk, this, true);
        View pressView = findViewById(R.id.talk_press);
        View closeView = findViewById(R.id.talk_close);
        pressView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked strips the pointer index, so extra fingers (pointer down and up)
                // fall to default and do not end the talk.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressed state is set by hand because returning true means the view's own
                        // touch handling, which would set it, never runs.
                        v.setPressed(true);
                        if (onHalfTalkLsn != null) {
                            onHalfTalkLsn.onDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL ends the talk too, e.g. when a parent takes over the gesture, so
                    // every onDown is followed by an onUp.
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        if (onHalfTalkLsn != null) {
                            onHalfTalkLsn.onUp();
                        }
                        break;
                    default:
                        break;
                }
                // Consuming ACTION_DOWN is what makes the later MOVE, UP and CANCEL events arrive
                // at this listener.
                return true;
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHalfTalkLsn != null) {
                    onHalfTalkLsn.close();
                }
            }
        });
    }

    public void setOnHalfTalkLsn(OnHalfTalkLsn onHalfTalkLsn) {
        this.onHalfTalkLsn = onHalfTalkLsn;
    }

    public interface OnHalfTalkLsn {
        /** 按下：开始对讲 */
        void onDown();

        /** 松开：结束对讲 */
        void onUp();

        /** 关闭对讲 */
        void close();
    }
}
