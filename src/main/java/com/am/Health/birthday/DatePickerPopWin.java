/*
 * Shows a full-screen transparent popup with year, month and day wheels, and reports the chosen
 * date when confirm is tapped. The constructor seeds yearPos, monthPos and dayPos from today, and
 * initView builds the wheels from them. These fields hold zero-based wheel indexes, with the year
 * index counted from 1900. The year and month listeners rebuild the day list, so the day count
 * follows the chosen year and month. onClick re-reads every wheel before it calls the listener.
 */
package com.am.Health.birthday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.am.Health.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 出生日期选择弹窗：年、月、日三个滚轮，确定后把选中的日期交给 OnDatePickedListener
 */
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    private static final int MIN_YEAR = 1900;

    private Context mContext;
    private OnDatePickedListener mListener;

    private View contentView;
    private View pickerContainerV;
    private Button cancelBtn;
    private Button confirmBtn;
    private LoopView yearLoopView;
    private LoopView monthLoopView;
    private LoopView dayLoopView;

    private int maxYear;
    private int yearPos;
    private int monthPos;
    private int dayPos;

    public DatePickerPopWin(Context context, OnDatePickedListener listener) {
        this.mContext = context;
        this.mListener = listener;
        Calendar today = Calendar.getInstance();
        maxYear = today.get(Calendar.YEAR);
        // The year list runs from 1900 to the current year, so the current year Y sits at index Y
        // - 1900, the last entry.
        yearPos = maxYear - MIN_YEAR;
        // Calendar.MONTH is already zero-based (January is 0), which matches the month wheel's
        // index.
        monthPos = today.get(Calendar.MONTH);
        // DAY_OF_MONTH starts at 1, so subtracting 1 gives the day wheel's index.
        dayPos = today.get(Calendar.DAY_OF_MONTH) - 1;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popwin_date_picker, null);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_confirm);
        yearLoopView = (LoopView) contentView.findViewById(R.id.picker_year);
        monthLoopView = (LoopView) contentView.findViewById(R.id.picker_month);
        dayLoopView = (LoopView) contentView.findViewById(R.id.picker_day);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // 点弹窗外的半透明区域也关闭
        contentView.setOnClickListener(this);

        List<String> years = new ArrayList<String>();
        // The list ends at the current year, so no future year can be picked.
        for (int year = MIN_YEAR; year <= maxYear; year++) {
            years.add(year + "年");
        }
        List<String> months = new ArrayList<String>();
        for (int month = 1; month <= 12; month++) {
            months.add(month + "月");
        }
        // Only the year wheel stops at its ends. The month and day wheels keep LoopView's default
        // looping, so scrolling past December wraps to January.
        yearLoopView.setNotLoop();
        yearLoopView.setArrayList(years);
        // setInitPosition comes after setArrayList, because setArrayList re-applies the wheel's
        // previous position clamped to the new list.
        yearLoopView.setInitPosition(yearPos);
        monthLoopView.setArrayList(months);
        monthLoopView.setInitPosition(monthPos);
        initDayPickerView();

        yearLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // The index arrives only after LoopView finishes snapping to an item.
                yearPos = item;
                initDayPickerView();
            }
        });
        monthLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                monthPos = item;
                initDayPickerView();
            }
        });
        dayLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                dayPos = item;
            }
        });

        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 按选中的年、月重新排日子（闰年二月 29 天），原来选的日子超出时取当月最后一天
     */
    private void initDayPickerView() {
        int maxDay = getMaxDay();
        List<String> days = new ArrayList<String>();
        for (int day = 1; day <= maxDay; day++) {
            days.add(day + "日");
        }
        // Example: day 31 (index 30) is selected, then the month becomes April. maxDay is 30, so
        // dayPos drops from 30 to 29, the 30th.
        if (dayPos > maxDay - 1) {
            dayPos = maxDay - 1;
        }
        dayLoopView.setArrayList(days);
        dayLoopView.setInitPosition(dayPos);
    }

    private int getMaxDay() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time and date fields left by getInstance, so only the set year, month
        // and day 1 remain. getActualMaximum then returns 28, 29, 30 or 31, for example 29 for
        // February in a leap year.
        calendar.clear();
        calendar.set(MIN_YEAR + yearPos, monthPos, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 在 activity 底部弹出
     */
    public void showPopWin(Context context) {
        // The slide starts one full height of the picker container below its resting place and
        // ends at its resting place.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        trans.setDuration(400);
        // Only the picker container slides, so the transparent backdrop appears at once while the
        // wheels move up.
        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onClick(View v) {
        // Cancel, the backdrop and confirm all dismiss the popup; only confirm reports a date.
        if (v == confirmBtn) {
            // The wheels are read directly because a tap can land before a wheel finishes snapping
            // and updates the fields through its listener.
            yearPos = yearLoopView.getSelectedItem();
            monthPos = monthLoopView.getSelectedItem();
            // The clamp covers a day index past the month's end, for example the day wheel still
            // on 31 while the month already reads February.
            dayPos = Math.min(dayLoopView.getSelectedItem(), getMaxDay() - 1);
            int year = MIN_YEAR + yearPos;
            int month = monthPos + 1;
            int day = dayPos + 1;
            // Month and day are zero-padded, so month 3 and day 5 become 03 and 05. The fixed
            // locale keeps the digits independent of the device setting.
            String dateDesc = String.format(Locale.CHINA, "%d-%02d-%02d", year, month, day);
            // The listener must be non-null, since it is called without a check.
            mListener.onDatePickCompleted(year, month, day, dateDesc);
        }
        dismiss();
    }

    /**
     * 选好日期后的回调；month 从 1 开始
     */
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }
}
