/*
 * Reuses DiseaseAdapter's name binding and list handling, but draws each disease in the grid tag
 * layout's tab TextView.
 */
package com.am.Health.adapter;

import android.content.Context;

import com.am.Health.R;
import com.am.Health.bean.DiseaseBean;

import java.util.ArrayList;

/**
 * 疾病库顶部的热门疾病标签
 */
public class DiseaseTabAdapter extends DiseaseAdapter {

    public DiseaseTabAdapter(Context context, ArrayList<DiseaseBean> datalist) {
        super(context, datalist, R.layout.item_tab_gridview, R.id.tab);
    }
}
