/*
 * An empty FrameLayout: it defines only the constructor that layout inflation uses and adds no
 * children or drawing of its own.
 */
package com.am.Health.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页轮播图。HomeFragment 只声明了它，从不放入布局，也不给它图片。
 */
public class HomeSlideShowView extends FrameLayout {

    public HomeSlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
