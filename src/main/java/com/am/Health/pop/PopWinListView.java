/*
 * Shows a list of time slots in a full-screen popup, filled by DateListAdapter. Tapping the shade
 * area tells the owning ActivityApplyActivity that no time was chosen and closes the popup.
 */
package com.am.Health.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.am.Health.R;
import com.am.Health.adapter.DateListAdapter;
import com.am.Health.bean.ActiveTimeListBean;
import com.am.Health.view.ActivityApplyActivity;

import java.util.ArrayList;

/**
 * 某一天可报名的时间段列表；点列表外的阴影处表示不选时间，关闭并通知报名页
 */
public class PopWinListView extends PopWin {

    /**
     * Public so the caller can attach its own item click handling; this class sets none.
     */
    public ListView listview;
    private View mMenuView;
    private DateListAdapter adapter;

    public PopWinListView(Context context, ArrayList<ActiveTimeListBean.SetTimeValidListBean> list) {
        super(LayoutInflater.from(context).inflate(R.layout.popwin_date_list, null));
        // The context must be an ActivityApplyActivity, otherwise this cast throws
        // ClassCastException.
        final ActivityApplyActivity activity = (ActivityApplyActivity) context;
        mMenuView = getContentView();
        listview = (ListView) mMenuView.findViewById(R.id.date_listview);
        adapter = new DateListAdapter(context, list);
        listview.setAdapter(adapter);
        mMenuView.findViewById(R.id.popWinTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before dismiss, so the activity already sees no time
                // selected when the popup goes.
                activity.setIsSelectTime(false);
                dismiss();
            }
        });
    }
}
