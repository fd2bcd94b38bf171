/*
 * Keeps two zero-based positions, provincePos and cityPos, which the constructor resolves from the
 * given ids before initView builds the wheels. Picking a new province swaps the city wheel's list
 * and resets it to the first city. On confirm, the province wheel is re-read, and the city index
 * is clamped to that province's cities before the listener gets names and ids. Both lists are read
 * by index, so each province's city list must be non-null and non-empty.
 */
package com.am.Health.city.provincepick;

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
import com.am.Health.birthday.LoopListener;
import com.am.Health.birthday.LoopView;
import com.am.Health.city.view.PickerItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择弹窗：省、市两个滚轮，确定后把省市的名称和 id 交给 OnAddressPickCompletedListener。
 * 没有传入省份列表时从 res/raw/province.json 读取，最前面加一项“无”（省 id 为 0，市 id 为 100）。
 */
public class ProvincePickPopWin extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private OnAddressPickCompletedListener mListener;
    private ArrayList<ProvinceModel> mProvinceList;

    private View contentView;
    private View pickerContainerV;
    private Button cancelBtn;
    private Button confirmBtn;
    private LoopView provinceLoopView;
    private LoopView cityLoopView;

    private int provincePos = 0;
    private int cityPos = 0;

    public ProvincePickPopWin(Context context, String provinceId, String cityId,
                              ArrayList<ProvinceModel> provinceList, OnAddressPickCompletedListener listener) {
        this.mContext = context;
        this.mListener = listener;
        // A list passed in is used as it is, without the leading "无" entry.
        this.mProvinceList = provinceList != null ? provinceList : loadProvinceList(context);
        // 按 id 找到初始选中的省、市，找不到就选第一项
        for (int i = 0; i < mProvinceList.size(); i++) {
            // Ids are compared with equals, and a null provinceId simply never matches. With no
            // match, both positions stay at 0.
            if (mProvinceList.get(i).id.equals(provinceId)) {
                provincePos = i;
                List<CityModel> cities = getCities(i);
                for (int j = 0; j < cities.size(); j++) {
                    if (cities.get(j).id.equals(cityId)) {
                        cityPos = j;
                        break;
                    }
                }
                // Stops at the first matching province; the city search runs only inside it.
                break;
            }
        }
        initView();
    }

    private static ArrayList<ProvinceModel> loadProvinceList(Context context) {
        ArrayList<ProvinceModel> list = new ArrayList<ProvinceModel>();
        ProvinceModel none = new ProvinceModel();
        // This leading entry, province "0" with the single city "100", is added first, so the list
        // has at least one item even if reading the resource fails.
        none.id = "0";
        none.name = "无";
        none.city = new ArrayList<CityModel>();
        CityModel noneCity = new CityModel();
        noneCity.id = "100";
        noneCity.name = "无";
        none.city.add(noneCity);
        list.add(none);
        // Any failure while opening or parsing leaves only the leading entry; the exception is
        // printed and not rethrown.
        try {
            Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.province), "UTF-8");
            ArrayList<ProvinceModel> provinces = new Gson().fromJson(reader,
                    new TypeToken<ArrayList<ProvinceModel>>() {}.getType());
            reader.close();
            // If Gson returns null for empty input, addAll throws, and the catch absorbs it.
            list.addAll(provinces);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private List<CityModel> getCities(int provinceIndex) {
        return mProvinceList.get(provinceIndex).city;
    }

    /**
     * The wildcard lets this one helper turn both the province list and the city lists into wheel
     * text.
     */
    private static List<String> toTextList(List<? extends PickerItem> items) {
        List<String> texts = new ArrayList<String>();
        for (PickerItem item : items) {
            texts.add(item.getText());
        }
        return texts;
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popwin_city_picker, null);
        pickerContainerV = contentView.findViewById(R.id.container_picker_ll);
        cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        confirmBtn = (Button) contentView.findViewById(R.id.confirm_btn);
        provinceLoopView = (LoopView) contentView.findViewById(R.id.picker_year_lv);
        cityLoopView = (LoopView) contentView.findViewById(R.id.picker_month_lv);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // 点弹窗外的半透明区域也关闭
        contentView.setOnClickListener(this);

        // Neither wheel loops, so both stop at their first and last entries.
        provinceLoopView.setNotLoop();
        cityLoopView.setNotLoop();
        provinceLoopView.setArrayList(toTextList(mProvinceList));
        // Comes after setArrayList, because setArrayList re-applies the wheel's previous position.
        provinceLoopView.setInitPosition(provincePos);
        cityLoopView.setArrayList(toTextList(getCities(provincePos)));
        cityLoopView.setInitPosition(cityPos);

        provinceLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Comparing with the stored position means a snap that ends on the same province
                // keeps the chosen city.
                if (item != provincePos) {
                    // 换了省份，城市回到第一项
                    provincePos = item;
                    cityPos = 0;
                    cityLoopView.setArrayList(toTextList(getCities(provincePos)));
                    cityLoopView.setInitPosition(cityPos);
                }
            }
        });
        cityLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Confirm reads the city wheel directly, so this field is not what gets reported.
                cityPos = item;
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
     * 在 activity 底部弹出
     */
    public void showPopWin(Activity activity) {
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        // Anchored at the bottom of the activity's decor view. The popup is full size, so its
        // transparent area covers the screen.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        trans.setDuration(400);
        pickerContainerV.startAnimation(trans);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            // Reading the wheel covers a tap made before the snap finished. The city wheel may
            // then still show the previous province's list.
            provincePos = provinceLoopView.getSelectedItem();
            List<CityModel> cities = getCities(provincePos);
            ProvinceModel province = mProvinceList.get(provincePos);
            // Example: the city wheel is at index 12 but this province has 5 cities, so index 4,
            // the last one, is used.
            CityModel city = cities.get(Math.min(cityLoopView.getSelectedItem(), cities.size() - 1));
            mListener.onAddressPickCompleted(province.getText(), province.id, city.getText(), city.id);
        }
        // Every tap handled here dismisses the popup, including taps on the backdrop.
        dismiss();
    }

    /**
     * 选好省市后的回调
     */
    public interface OnAddressPickCompletedListener {
        void onAddressPickCompleted(String province, String provinceId, String city, String cityId);
    }
}
