/*
 * Logs in as the seeded user and checks that HomeActivity's find and messages tabs start the right
 * screens with the right extras. Each test goes through logIn, takes the next started screen as
 * HomeActivity, switches tab by clicking its radio button and reads the started intents from the
 * Robolectric shadow.
 */
package com.am.Health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.am.Health.view.DiseaseListActivity;
import com.am.Health.view.DrugListActivity;
import com.am.Health.view.HomeActivity;
import com.am.Health.view.MyActiveNoticeNewsActivity;
import com.am.Health.view.MyPushNewsActivity;
import com.am.Health.view.SaerchDetailActivity;

import org.junit.Test;

public class StartTest extends ScreenTestBase {

    @Test
    public void theFindTabOpensSearchDiseasesAndDrugs() {
        HomeActivity home = next(logIn(PHONE), HomeActivity.class);
        click(home, R.id.home_find_rb);
        type(home, R.id.find_search_et, "感冒");
        click(home, R.id.find_search_btn);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SaerchDetailActivity.class.getName(), search.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is absent, so 1 proves the search intent carried an
        // id.
        assertEquals(1, search.getIntExtra("id", 0));
        assertEquals("感冒", search.getStringExtra("keyword"));
        click(home, R.id.find_search_disease_re);
        next(home, DiseaseListActivity.class);
        click(home, R.id.find_search_drug_re);
        next(home, DrugListActivity.class);
    }

    @Test
    public void theMessagesTabShowsUnreadCountsAndOpensEachKind() {
        HomeActivity home = next(logIn(PHONE), HomeActivity.class);
        click(home, R.id.home_news_rb);
        TextView stationCount = home.findViewById(R.id.news_station_no_read_tv);
        // The unread counts load from the server, so the rows are clicked only after the station
        // count text has been filled.
        await(() -> stationCount.getText().length() > 0);
        int[] rows = {R.id.news_station_re, R.id.news_custom_re, R.id.news_sys_re};
        // These match rows by index: each row's click must start a MyPushNewsActivity whose type
        // extra is the string at the same position.
        String[] types = {"staionMessage", "customMessage", "sysMessage"};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            assertEquals(types[i], next(home, MyPushNewsActivity.class).getIntent().getStringExtra("type"));
        }
        click(home, R.id.news_notice_re);
        next(home, MyActiveNoticeNewsActivity.class);
    }
}
