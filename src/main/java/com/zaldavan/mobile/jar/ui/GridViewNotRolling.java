/*
 * A GridView that, when placed inside a scrolling parent, measures tall enough to show all of its
 * rows instead of scrolling by itself.
 */
package com.zaldavan.mobile.jar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决和滚动控件嵌套，显示不全的问题
 */
public class GridViewNotRolling extends GridView {

    public GridViewNotRolling(Context context) {
        super(context);
    }

    public GridViewNotRolling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewNotRolling(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, and AT_MOST lets
        // the grid take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
