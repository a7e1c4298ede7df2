/*
 * A FrameLayout that the user can fling upward to dismiss. Tracking starts only when a down event
 * lands in the bottom fifth of the view's height. An upward fling faster than the system minimum
 * fling velocity, with more vertical than horizontal speed, is then intercepted and reported
 * through onStartSlide. onTouchEvent moves the layout with the finger. On release it either
 * animates the layout off the top and hides it, or animates it back to rest, and reports the
 * outcome through onStopSlide. The intercept and touch handlers share downY, isSlideAction and the
 * VelocityTracker, so the tracker must be obtained on the down event before later events use it.
 */
package com.sylarix.bodaxinyuan.module.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class SlideCloseFrameLayout extends FrameLayout {
    private static final String TAG = "SlideCloseFrameLayout";
    /**
     * Raw screen y of the most recent down event. onTouchEvent measures the drag distance from it.
     */
    private float downY = 0;
    /**
     * Starts true, so until the first up or cancel passes through onInterceptTouchEvent,
     * onTouchEvent treats events as part of a slide.
     */
    private boolean isSlideAction = true;//判定为全屏手势滑动事件

    private VelocityTracker velocityTracker = null;//手势检测
    private OnSlideCloseListener onSlideCloseListener;//关闭时候的事件监听
    /**
     * The last drag offset applied in onTouchEvent. On release it is compared with a fifth of the
     * height to decide whether to exit.
     */
    private float lastTranslationY = 0;

    public SlideCloseFrameLayout(Context context) {
        super(context);
    }

    public SlideCloseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideCloseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decides whether to take over a gesture from child views. The handler returns true only for
     * an upward fling that began in the bottom fifth.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            final int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getRawY();

                    // getRawY is screen-relative while the threshold uses the view's own height.
                    // For example, with height 1000 a down at raw y 850 exceeds 800 and starts
                    // tracking. Returning false still lets children receive the down event.
                    if (downY > getHeight() - getHeight() / 5.0f) {
                        initVelocityTracker();
                        velocityTracker.addMovement(ev);
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    velocityTracker.addMovement(ev);
                    // The units argument of 1000 makes the velocities pixels per second, which
                    // matches the scale of the fling threshold and the 1000 check in onTouchEvent.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity(); //最近一次x方向滑动速率
                    float yVelocity = velocityTracker.getYVelocity(); //最近一次y方向滑动速率

                    //上划手势生成
                    if (Math.abs(yVelocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()
                            && Math.abs(yVelocity) > Math.abs(xVelocity)) {//滑动动作
                            // A negative y velocity means the finger is moving up. Returning true
                            // here routes the rest of this gesture to onTouchEvent.
                            if (yVelocity < 0) {
                                if (onSlideCloseListener != null) {
                                    onSlideCloseListener.onStartSlide();
                                }
                                isSlideAction = true;
                                return true;
                            }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Clearing the flag on up or cancel stops onTouchEvent from treating the next
                    // unrelated gesture as a slide.
                    isSlideAction = false;
                    Log.i("aaa", "ACTION_CANCEL：");
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isSlideAction = false;
                    Log.i("aaa", "ACTION_CANCEL：");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * While isSlideAction is set, every event is consumed and fed to the tracker. Otherwise the
     * default FrameLayout handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (isSlideAction) {
                velocityTracker.addMovement(event);
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset follows the finger from the down point. For example, downY
                        // 900 and rawY 600 give -300, which moves the layout 300 pixels up.
                        float moveY = event.getRawY() - downY;
                        lastTranslationY = moveY;
                        setTranslationY(moveY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        velocityTracker.computeCurrentVelocity(1000);
                        float yVelocity = velocityTracker.getYVelocity();
                        // Exits when the release speed exceeds 1000 px/s in either direction, or
                        // the drag has passed a fifth of the height. For example, with height 1000
                        // and lastTranslationY -250, 250 exceeds 200 and the layout exits.
                        if (Math.abs(yVelocity) > 1000 || Math.abs(lastTranslationY) > getHeight() / 5.0f) {
                            slideUpAndExit();
                        } else if (Math.abs(yVelocity) > 1000 || Math.abs(lastTranslationY) > getHeight() / 5.0f) {
                            slideDownAndShow();
                        }else{
                            // A slow, short drag springs back to its resting position.
                            slideBack();
                        }
                        // The tracker is recycled after each gesture. The next down in the bottom
                        // fifth obtains a fresh one.
                        releaseVelocityTracker();
                        break;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    /**
     * onStartSlide fires when an upward fling is intercepted. onStopSlide reports (true, false)
     * after exiting, (true, true) from slideDownAndShow and (false, false) after springing back.
     */
    public interface OnSlideCloseListener {
        
        void onStartSlide();

        void onStopSlide(boolean isSlide, boolean isShow);
    }

    public boolean isSlideAction() {
        return isSlideAction;
    }

    public OnSlideCloseListener getOnSlideCloseListener() {
        return onSlideCloseListener;
    }

    public void setOnSlideCloseListener(OnSlideCloseListener onSlideCloseListener) {
        this.onSlideCloseListener = onSlideCloseListener;
    }

    /**
     * Reuses an existing tracker by clearing it instead of obtaining a new one, which avoids stale
     * movement from a previous gesture.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Recycled trackers must not be touched again, so the field is nulled right after recycling.
     */
    private void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Animates from the current offset to one full height above, then hides the view and reports
     * (true, false). A TranslateAnimation is drawn on top of the translation property, so
     * translationY is reset to 0 right after starting. The animation's from value already carries
     * the old offset, which keeps the motion from jumping.
     */
    private void slideUpAndExit() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                getTranslationY(), -getHeight());
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                if (onSlideCloseListener != null) {
                    onSlideCloseListener.onStopSlide(true, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        SlideCloseFrameLayout.this.startAnimation(translateAnimation);
        setTranslationY(0);
    }

    /**
     * Runs the same upward animation as slideUpAndExit, but leaves the view visible at the end and
     * reports (true, true).
     */
    private void slideDownAndShow() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                getTranslationY(), -getHeight());
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
                if (onSlideCloseListener != null) {
                    onSlideCloseListener.onStopSlide(true, true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        SlideCloseFrameLayout.this.startAnimation(translateAnimation);
        setTranslationY(0);
    }

    /**
     * Animates the translationY property itself back to 0 over 300 ms. The listener reports
     * (false, false) on either a normal end or a cancel.
     */
    private void slideBack() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(SlideCloseFrameLayout.this, "translationY", SlideCloseFrameLayout.this.getTranslationY(), 0);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (onSlideCloseListener != null) {
                    onSlideCloseListener.onStopSlide(false, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (onSlideCloseListener != null) {
                    onSlideCloseListener.onStopSlide(false, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
