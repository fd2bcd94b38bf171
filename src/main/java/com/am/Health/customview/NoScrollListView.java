/*
 * Lets a list placed inside a scrolling page take the full height of all its rows.
 */
package com.am.Health.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 没有滚动的 ListView：放在可滚动的页面里，按全部行的高度测量
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by two to
        // fit; AT_MOST with that huge bound makes the list report the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
