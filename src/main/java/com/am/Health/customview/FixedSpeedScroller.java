/*
 * Every scroll it starts lasts mDuration milliseconds, 1500 unless changed, whatever duration the
 * caller passes, which sets how long a page change takes.
 */
package com.am.Health.customview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，替换 ViewPager 的滚动器来控制轮播切换速度
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 忽略传入的时长，总用 mDuration
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int time) {
        // Only scrolls started after this call use the new time, since startScroll reads it when a
        // scroll begins.
        mDuration = time;
    }
}
