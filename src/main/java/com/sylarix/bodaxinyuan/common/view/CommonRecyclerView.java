/*
 * RecyclerView that switches off overscroll effects and edge fading from each of its three
 * constructors.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerView extends RecyclerView {

    public CommonRecyclerView(Context context) {
        super(context);
        initView();
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    /**
     * Shared by every constructor so views built in code and from XML behave alike; a zero fading
     * length disables the faded edge.
     */
    private void initView() {
        //去除阴影
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setFadingEdgeLength(0);

    }
}
