package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;

import org.junit.Test;

public class MessageTest extends ScreenTestBase {

    @Test
    public void probe() {
        logIn(PHONE);
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_news_rb);
        TextView station = (TextView) home.findViewById(R.id.news_station_no_read_tv);
        await(() -> station.getText().length() > 0);
        System.out.println("COUNT " + station.getText());
        click(home, R.id.news_station_re);
        MyPushNewsActivity list = next(home, MyPushNewsActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.my_push_news_listview);
        await(() -> lv.getAdapter().getCount() > 0);
        System.out.println("ROWS " + lv.getAdapter().getCount());
    }
}
