/*
 * A full-screen chooser with camera, album and cancel buttons. The two choice buttons go straight
 * to the caller's listener, which tells them apart by view id. Cancel and the shade area share one
 * listener that only dismisses.
 */
package com.am.Health.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.am.Health.R;

/**
 * 选择头像：拍照、从相册选择、取消；点阴影处或取消关闭
 */
public class PopWinPhoto extends PopWin {

    private View mMenuView;
    private Button cameraBtn;
    private Button albumBtn;
    private Button cancelBtn;

    public PopWinPhoto(Activity context, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.popwin_photo, null));
        mMenuView = getContentView();
        cameraBtn = (Button) mMenuView.findViewById(R.id.popwinPhoto_enterCamera_Btn);
        albumBtn = (Button) mMenuView.findViewById(R.id.popwinPhoto_enterAlbum_Btn);
        cancelBtn = (Button) mMenuView.findViewById(R.id.popwinPhoto_cancle_Btn);
        // These do not dismiss the popup, so the caller's listener has to call dismiss itself.
        cameraBtn.setOnClickListener(itemsOnClick);
        albumBtn.setOnClickListener(itemsOnClick);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        cancelBtn.setOnClickListener(closeListener);
        // Taps on the popwinPhoto view, the shaded area, close the popup the same way as cancel.
        mMenuView.findViewById(R.id.popwinPhoto).setOnClickListener(closeListener);
    }
}
