/*
 * A vertical LinearLayout that shows or hides one child view when another is clicked, sliding the
 * hidden child up or down. The constructor reads the slide time (750 ms by default), the side it
 * slides to (BOTTOM by default) and two optional handle backgrounds; onFinishInflate finds both
 * children by id and wires the click to setOpen. The panel starts open, and the handle background
 * changes as soon as the state does, not when the slide ends.
 */
package com.am.Health.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.am.Health.R;

/**
 * 可折叠面板：子 View panelHandle 为把手，panelContent 为内容，点把手展开或收起内容。
 * 属性 position（top 向上收起，bottom 向下收起）、animationDuration、
 * openedHandle / closedHandle（展开、收起时把手的背景）
 */
public class Panel extends LinearLayout {

    /**
     * Compared against the integer read from the position attribute.
     */
    public static final int TOP = 0;
    public static final int BOTTOM = 1;

    private int mPosition;
    private int mDuration;
    private Drawable mOpenedHandle;
    private Drawable mClosedHandle;
    private View mHandle;
    private View mContent;
    private boolean mIsOpen = true;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
        mDuration = a.getInteger(R.styleable.Panel_animationDuration, 750);
        mPosition = a.getInteger(R.styleable.Panel_position, BOTTOM);
        mOpenedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
        mClosedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
        a.recycle();
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain children with these ids, since the handle gets its
        // click listener right away.
        mHandle = findViewById(R.id.panelHandle);
        mContent = findViewById(R.id.panelContent);
        mHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!mIsOpen, true);
            }
        });
        updateHandle();
    }

    /**
     * 展开或收起内容；状态改变时返回 true
     */
    public boolean setOpen(boolean open, boolean animate) {
        if (open == mIsOpen) {
            return false;
        }
        mIsOpen = open;
        // Stops any slide still running before a new one starts.
        mContent.clearAnimation();
        if (animate) {
            // Made visible first so an opening panel can be seen as it moves in; a closing one
            // stays visible until its slide ends.
            mContent.setVisibility(VISIBLE);
            int height = mContent.getHeight();
            // Offset of the hidden place: with a content height of 200, TOP slides between 0 and
            // -200, BOTTOM between 0 and 200.
            int hidden = mPosition == TOP ? -height : height;
            TranslateAnimation animation = open
                    ? new TranslateAnimation(0, 0, hidden, 0)
                    : new TranslateAnimation(0, 0, 0, hidden);
            animation.setDuration(mDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Reads mIsOpen when the slide ends, so the final visibility follows the
                    // latest state.
                    mContent.setVisibility(mIsOpen ? VISIBLE : GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mContent.startAnimation(animation);
        } else {
            mContent.setVisibility(open ? VISIBLE : GONE);
        }
        updateHandle();
        return true;
    }

    private void updateHandle() {
        Drawable drawable = mIsOpen ? mOpenedHandle : mClosedHandle;
        // With no drawable for this state the handle keeps its current background.
        if (drawable != null) {
            mHandle.setBackground(drawable);
        }
    }
}
