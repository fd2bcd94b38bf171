/*
 * Wraps a full-screen PopupWindow around a content view. It exposes only the calls the subclasses
 * and their callers use: reading the content view, showing at a location and dismissing.
 */
package com.am.Health.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 全屏提示框的共同部分。它持有 PopupWindow 而不继承它：编译所用的 android-all 里 PopupWindow 还有隐藏的
 * showAtLocation(IBinder, ...)，调用处的 findViewById(..) 会同时匹配两个重载。
 */
public abstract class PopWin {

    private final PopupWindow window;

    protected PopWin(View contentView) {
        // The last argument makes the window focusable, so it takes key input, including the back
        // key, while shown.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getContentView() {
        return window.getContentView();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
