/*
 * Makes a ViewPager that grows to fit its tallest attached page when the parent does not fix its
 * height. The first super.onMeasure attaches the pages and settles the width. The pages are then
 * measured at that width with a nearly unbounded height, and the pager is measured again with the
 * tallest height plus vertical padding as an exact size.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容的 ViewPager：高度不固定时取最高一页的高度（日历每月行数不同）
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 第一次测量时 ViewPager 才把页面加进来，之后按页面的完整高度再测一次
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With EXACTLY the parent has already chosen the height, so the first measurement stands.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int height = 0;
            // Only pages currently attached as children count.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Integer.MAX_VALUE >> 2 is large but still fits the size bits of a MeasureSpec,
                // leaving the two mode bits untouched.
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
