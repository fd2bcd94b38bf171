package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class KnowledgeTest extends ScreenTestBase {

    private static HomeActivity findTab() {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_find_rb);
        return home;
    }

    /** The texts of view textId in each row of the list, as the rows show them (header rows left out). */
    private static List<String> rows(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView tv = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
            if (tv != null) texts.add(tv.getText().toString());
        }
        return texts;
    }

    @Test
    public void probe() {
        HomeActivity home = findTab();
        click(home, R.id.find_search_disease_re);
        DiseaseListActivity diseases = next(home, DiseaseListActivity.class);
        ListView list = ((PullToRefreshListView) diseases.findViewById(R.id.activity_disease_listview)).getRefreshableView();
        AdapterView<?> tags = (AdapterView<?>) diseases.findViewById(R.id.disease__search_gridview);
        await(() -> rows(list, R.id.item_disease_name_tv).size() > 0);
        System.out.println("ROWS " + rows(list, R.id.item_disease_name_tv));
        System.out.println("TAGS " + rows(tags, R.id.tab));
        click(diseases, R.id.disease_normal_tv);
        System.out.println("ROWS " + rows(list, R.id.item_disease_name_tv));
        ((PullToRefreshListView) diseases.findViewById(R.id.activity_disease_listview)).setRefreshing(false);
        await(() -> rows(list, R.id.item_disease_name_tv).size() > 6);
        System.out.println("ROWS " + rows(list, R.id.item_disease_name_tv));
        System.out.println("H " + list.getHeight() + " children " + list.getChildCount());
    }
}
