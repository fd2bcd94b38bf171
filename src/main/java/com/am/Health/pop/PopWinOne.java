/*
 * A single-button message popup: the constructor fills in the text and wires the OK view. The
 * four-argument form lets the caller choose the layout, and the listener may be null.
 */
package com.am.Health.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.am.Health.R;

/**
 * 只有一个确定按钮的提示框；点确定先关闭提示框，再交给 listener
 */
public class PopWinOne extends PopWin {

    private View mMenuView;
    private TextView topTv;
    private TextView okTv;

    public PopWinOne(Context context, View.OnClickListener itemsOnClick, String newsStr) {
        this(context, itemsOnClick, newsStr, R.layout.popwin_one);
    }

    /**
     * layoutId 为 popwin_one 或 popwin_one_samll_word（小字体）
     */
    public PopWinOne(Context context, final View.OnClickListener itemsOnClick, String newsStr, int layoutId) {
        // Any layout passed must contain popWinOne_top_tv and popWinOne_ok_tv, or the lookups
        // below return null and setText fails.
        super(LayoutInflater.from(context).inflate(layoutId, null));
        mMenuView = getContentView();
        topTv = (TextView) mMenuView.findViewById(R.id.popWinOne_top_tv);
        okTv = (TextView) mMenuView.findViewById(R.id.popWinOne_ok_tv);
        topTv.setText(newsStr);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the listener show another popup or finish the activity
                // without this one still on screen.
                dismiss();
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
            }
        });
    }
}
