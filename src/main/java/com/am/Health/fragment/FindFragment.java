/*
 * Builds the find screen: a type spinner, a keyword box and two list entries. onCreateView wires
 * the button and both list rows to onClick. A search starts SaerchDetailActivity with the chosen
 * type number and the trimmed keyword, and each row opens its disease or drug list activity.
 * onBackPressed returns false, so the host handles the back key.
 */
package com.am.Health.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.am.Health.R;
import com.am.Health.view.DiseaseListActivity;
import com.am.Health.view.DrugListActivity;
import com.am.Health.view.SaerchDetailActivity;

/**
 * 发现：按服务站点、药品、疾病搜索，以及疾病、药品两个列表入口
 */
public class FindFragment extends BackHandledFragment {

    /**
     * Spinner positions 0, 1, 2 are search types 1 (服务站点), 2 (药品), 3 (疾病), as
     * SaerchDetailActivity numbers them.
     */
    private static final String[] SEARCH_TYPES = {"服务站点", "药品", "疾病"};

    private View view;
    private Spinner typeSpinner;
    private EditText searchEt;
    private Button searchBtn;
    private RelativeLayout diseaseRe;
    private RelativeLayout drugRe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find, null);
        typeSpinner = (Spinner) view.findViewById(R.id.find_spinner);
        searchEt = (EditText) view.findViewById(R.id.find_search_et);
        searchBtn = (Button) view.findViewById(R.id.find_search_btn);
        diseaseRe = (RelativeLayout) view.findViewById(R.id.find_search_disease_re);
        drugRe = (RelativeLayout) view.findViewById(R.id.find_search_drug_re);

        // The spinner shows SEARCH_TYPES in order, so its position matches the array index used in
        // onClick.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, SEARCH_TYPES);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        searchBtn.setOnClickListener(this);
        diseaseRe.setOnClickListener(this);
        drugRe.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_search_btn:
                // Trimming means input of only spaces counts as empty and shows a prompt instead
                // of opening the search.
                String keyword = searchEt.getText().toString().trim();
                if (keyword.length() == 0) {
                    ShowPop("内容不能为空");
                } else {
                    Intent intent = new Intent(getActivity(), SaerchDetailActivity.class);
                    // Position plus one gives the type number; e.g. choosing 药品 at position 1
                    // sends id 2.
                    intent.putExtra("id", typeSpinner.getSelectedItemPosition() + 1);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
                break;
            case R.id.find_search_disease_re:
                startActivity(new Intent(getActivity(), DiseaseListActivity.class));
                break;
            case R.id.find_search_drug_re:
                startActivity(new Intent(getActivity(), DrugListActivity.class));
                break;
            default:
                break;
        }
    }
}
