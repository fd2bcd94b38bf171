/*
 * Drives the collections screen from the me tab through one logged-in session. Article rows are
 * uncollected and then extended by a pull-up load. Station rows are uncollected and opened, two
 * uncollects are fired back to back, and an offline open is checked. Each step awaits a row count,
 * because replies reach the list asynchronously.
 */
package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.am.Health.R;
import com.am.Health.server.ContentApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My collections (MyCollectActivity from the me tab). */
public class CollectTest extends ContentScreens {

    @Test
    public void collectionsUncollectLoadMoreAndOpenTheDetailPage() throws Exception {
        logIn(PHONE);
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_mine_rb);
        click(home, R.id.person_collect_re);
        MyCollectActivity collect = next(home, MyCollectActivity.class);
        ListView list = collect.findViewById(R.id.collect_wenzhang_listview);
        View refresh = collect.findViewById(R.id.news_swipe_container);
        // rows() leaves out the load-more footer, so 10 counts data rows only.
        await(() -> rows(list) == 10);
        assertEquals("健康讲座：秋冬季心脑血管病预防", text(list.getChildAt(0), R.id.item_wenzhang_name_tv));
        list.getChildAt(0).findViewById(R.id.item_message_delete).performClick();
        await(() -> rows(list) == 9);
        // Pull-up loads the next page: the 9 remaining rows plus 3 more give 12.
        pullUp(refresh, list);
        await(() -> rows(list) == 12);
        assertEquals("关于开展2017年秋季流感疫苗接种的通知", text(row(list, 11), R.id.item_wenzhang_name_tv));

        // The station tab reuses the same ListView, so its rows replace the article rows.
        click(collect, R.id.collect_station_tv);
        await(() -> rows(list) == 3);
        assertEquals("口腔健康义诊", text(row(list, 1), R.id.item_wenzhang_name_tv));
        row(list, 1).findViewById(R.id.item_message_delete).performClick();
        await(() -> rows(list) == 2);
        assertFalse(ContentApi.collects(1, 2, 43));
        tap(list, i -> i == 1);
        assertPage(next(collect, FreeServeActivity.class), "active-detail.html?activeId=41", "秋冬季心脑血管病预防讲座");
        // Both rows uncollected before the first reply: both go.
        list.getChildAt(0).findViewById(R.id.item_message_delete).performClick();
        // Row 1 is still attached here because neither removal has been answered yet.
        list.getChildAt(1).findViewById(R.id.item_message_delete).performClick();
        await(() -> rows(list) == 0);

        // Offline, the collections say so and leave no loading dialog up.
        StationScreens.goOffline();
        open(MyCollectActivity.class);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
