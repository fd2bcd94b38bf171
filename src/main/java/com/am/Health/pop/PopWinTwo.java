/*
 * A two-button confirmation popup whose message text is set once in the constructor. Both buttons
 * share one wrapper listener that closes the popup before passing the click on, so the caller's
 * listener must check v.getId() to know which button was pressed.
 */
package com.am.Health.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.am.Health.R;

/**
 * 带取消和确定按钮的提示框；确定为 popWinOne_ok_tv，取消为 popWinTwo_cancel_tv，
 * 点任一按钮先关闭提示框，再交给 listener
 */
public class PopWinTwo extends PopWin {

    private View mMenuView;
    private TextView topTv;
    private TextView okTv;
    private TextView cancelTv;

    public PopWinTwo(Context context, final View.OnClickListener itemsOnClick, String newsStr) {
        super(LayoutInflater.from(context).inflate(R.layout.popwin_two, null));
        mMenuView = getContentView();
        topTv = (TextView) mMenuView.findViewById(R.id.popWinOne_top_tv);
        okTv = (TextView) mMenuView.findViewById(R.id.popWinOne_ok_tv);
        cancelTv = (TextView) mMenuView.findViewById(R.id.popWinTwo_cancel_tv);
        topTv.setText(newsStr);
        // A null listener is allowed; both buttons then only close the popup.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
            }
        };
        okTv.setOnClickListener(listener);
        cancelTv.setOnClickListener(listener);
    }
}
