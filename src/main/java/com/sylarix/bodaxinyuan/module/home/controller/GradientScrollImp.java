/*
 * Turns the scroll offset of a bound view into a title-bar alpha and reports it through
 * GradientScrollViewItf. bindScrollView picks one path by view type. An ObservableScrollView
 * reports its y offset, a RecyclerView tagged "service_recyclerview_life" sums dy, any other
 * RecyclerView rebuilds its offset from item heights, and a FrameLayout gets one transparent
 * report. setHeaderHeigh must supply a positive header height before any color is reported, since
 * every listener divides by it and skips the report otherwise. The alpha is offset * 255 / height,
 * capped at 255 and set to 0 below 20.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.common.view.ObservableScrollView;
import com.sylarix.bodaxinyuan.utils.LogUtil;

public class GradientScrollImp implements GradientScrollItf {

    /**
     * The view last passed to bindScrollView. fullScroll acts on it, and the plain RecyclerView
     * listener reads its layout manager through this field, so that listener follows whichever
     * view was bound last.
     */
    private View sw_mine;

    /**
     * Running total of every dy seen by the tagged RecyclerView listener since this object was
     * created; it starts at 0.
     */
    private int totalDy;

    private GradientScrollViewItf mGradientScrollViewItf;

    /**
     * Header height used as the divisor for alpha. It stays 0 until setHeaderHeigh is called, and
     * while it is not positive no listener reports a color.
     */
    private int mHeigh;


    // RecyclerView计算后，正确的滑动距离
    private int mItemHeightAll;
    // 上一个位置，用于判断是滑出还是滑进
    private int mLastPosition;
    // 上一个item的高度，也就是计算RecyclerView的滑动距离的时候可以把上一个
    // 当做全部滑出了屏幕的高度
    private int mLastItemHeight;

    /**
     * The callback may be null; every use below checks it first, so a null callback only silences
     * the controller.
     */
    public GradientScrollImp(GradientScrollViewItf gradientScrollViewItf) {
        this.mGradientScrollViewItf = gradientScrollViewItf;
    }


    /**
     * 初始化标题栏
     */
    public void initgradientTitle() {
        if (mGradientScrollViewItf != null) {
            mGradientScrollViewItf.initTitleView();
        }
    }


    /**
     * 绑定第一个scrollview 组装colorView 码
     *
     * @param scrollView
     */
    public void bindScrollView(View scrollView) {

        sw_mine = scrollView;

        // Only the first matching branch runs; any other view type gets no listener and no color
        // report.
        if (scrollView instanceof ObservableScrollView) {
            ((ObservableScrollView) scrollView).setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // 用headerView和toolbar的距离计算颜色
                    if (mHeigh > 0) { // 要求已经计算过最新的
                        // Example with mHeigh 300: y 150 gives 150*255/300 = 127, and y 400 gives
                        // 340, which the next line caps to 255.
                        int alpha = y * 255 / mHeigh;
                        alpha = (alpha > 255) ? 255 : alpha;


                        // Small alphas snap to fully clear, so y 20 with mHeigh 300 (alpha 17)
                        // still reports 0.
                        if (alpha < 20){
                            alpha = 0;
                        }

                        if (mGradientScrollViewItf != null) {
                            // Passes the absolute y offset with the fixed red, green and blue
                            // components 0xfe, 0x59, 0x58.
                            mGradientScrollViewItf.titleViewColor(y, alpha, 0xfe, 0x59, 0x58);
                        }
                    }

                }
            });
        } else if (scrollView instanceof RecyclerView) {


            // The tag string chooses between summing dy and the item-height reconstruction below;
            // an untagged RecyclerView takes the else branch. setOnScrollListener keeps a single
            // listener, so binding the same RecyclerView again replaces the earlier one.
            if (sw_mine.getTag() != null && TextUtils.equals(sw_mine.getTag().toString(), "service_recyclerview_life")) {

                ((RecyclerView) scrollView).setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // totalDy 为累计的纵向滑动距离
                        totalDy += dy;

                        // 用headerView和toolbar的距离计算颜色
                        if (mHeigh > 0) { // 要求已经计算过最新的
                            // Uses the running total rather than this step. Example: three scrolls
                            // of 50 with mHeigh 300 give 150*255/300 = 127.
                            int alpha = totalDy * 255 / mHeigh;
                            alpha = (alpha > 255) ? 255 : alpha;

                            if (alpha < 20){
                                alpha = 0;
                            }
                            if (mGradientScrollViewItf != null) {
                                // Unlike the ScrollView branch, the first argument is this step's
                                // dy, and each color component is 0xff.
                                mGradientScrollViewItf.titleViewColor(dy, alpha, 0xff, 0xff, 0xff);
                            }
                        }
                    }
                });

            } else {
                ((RecyclerView) sw_mine).setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The layout manager must be a LinearLayoutManager, or the cast throws.
                        // With no visible item the position is NO_POSITION and findViewByPosition
                        // returns null, so there is nothing to measure.
                        LinearLayoutManager llm = (LinearLayoutManager) ((RecyclerView) sw_mine).getLayoutManager();   //获取线性布局管理器
                        int firstVisiableChildPosition = llm.findFirstVisibleItemPosition();//获取第一个可见的view的位置
                        View firstVisiableChildView = llm.findViewByPosition(firstVisiableChildPosition);//获取第一个可见的view
                        if (firstVisiableChildView == null) {
                            return;
                        }
                        int itemHeight = firstVisiableChildView.getHeight();//item高度

                        // Each change of first position adjusts the total by one item. Moving
                        // forward adds the height stored for the item that was first before, and
                        // moving back subtracts the height of the item now first. Example: item 0
                        // is 200 tall and item 1 becomes first with top -30, so mItemHeightAll
                        // becomes 200 and scrollDis is 200 - (-30) = 230.
                        if (firstVisiableChildPosition > mLastPosition) {
                            // item往上滑动，获取的实际是上一个item了
                            mItemHeightAll += mLastItemHeight;
                        } else if (firstVisiableChildPosition < mLastPosition) {
                            // item往下滑动,上一条滑进状态，最终结果需要把刚才计算的减掉
                            mItemHeightAll -= itemHeight;
                        }


                        // 滑动距离 = 已滑出item的高度总和 - 第一个可见item的top
                        int scrollDis = mItemHeightAll - firstVisiableChildView.getTop();

                        // 数值保存
                        mLastItemHeight = firstVisiableChildView.getHeight();
                        // Saved only after the comparison above, which needs the previous
                        // callback's position and height.
                        mLastPosition = firstVisiableChildPosition;


                        LogUtil.i("firstVisiableChildView.getTop()", firstVisiableChildView.getTop()+"");
                        LogUtil.i("firstVisiableChildView.getBottom()", firstVisiableChildView.getBottom()+"");

                        // 用headerView和toolbar的距离计算颜色
                        if (mHeigh > 0) { // 要求已经计算过最新的
                            // Same scale, cap and cut-off as the other branches, fed by the
                            // reconstructed scrollDis.
                            int alpha = scrollDis * 255 / mHeigh;
                            alpha = (alpha > 255) ? 255 : alpha;
                            if (alpha < 20){
                                alpha = 0;
                            }
                            if (mGradientScrollViewItf != null) {
                                mGradientScrollViewItf.titleViewColor(dy, alpha, 0xff, 0xff, 0xff);
                            }
                        }
                    }
                });
            }
        } else if (scrollView instanceof FrameLayout) {
            if (mGradientScrollViewItf != null) {
                // No listener is attached here; one report with y 0 and alpha 0 is sent at once,
                // even while mHeigh is still 0.
                mGradientScrollViewItf.titleViewColor(0, 0, 0xff, 0xff, 0xff);

            }
        }
    }

    /**
     * 设置头部的高度
     *
     * @param heigh
     */

    public void setHeaderHeigh(int heigh) {
        // Nothing is recomputed here; the new height takes effect at the next scroll callback.
        mHeigh = heigh;
    }

    @Override
    public void fullScroll() {
        if (sw_mine != null) {
            // Only an ObservableScrollView jumps to the top; with a RecyclerView, a FrameLayout or
            // no view bound, this does nothing.
            if (sw_mine instanceof ObservableScrollView) {
                ((ObservableScrollView) sw_mine).fullScroll(View.FOCUS_UP);
            }
        }
    }

    /**
     * initTitleView is reached through initgradientTitle, and titleViewColor through the scroll
     * listeners and the FrameLayout branch.
     */
    public interface GradientScrollViewItf {

        //初始化 toolbar.
        public void initTitleView();

        //设置 title颜色
        public void titleViewColor(int y, int alpha, int red, int green, int blue);
    }

}
