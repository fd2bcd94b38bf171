/*
 * Screen width in pixels of an activity's default display, and lookup of a day's cell in a month
 * grid.
 */
package com.am.Health.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.am.Health.bean.DateInfo;

import java.util.List;

public class WeakUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 本月第 day 天在日历格子中的位置，找不到时返回 -1
     */
    public static int getDayFlag(List<DateInfo> list, int day) {
        for (int i = 0; i < list.size(); i++) {
            // Cells of neighbouring months are skipped, since their day numbers can repeat those
            // of the shown month.
            if (list.get(i).isThisMonth() && list.get(i).getDate() == day) {
                return i;
            }
        }
        return -1;
    }
}
