/*
 * Drives the station screens the way a user reaches them, under Robolectric, and checks them from
 * outside. Each test sets a position with locate, opens screens, and waits with await for the data
 * they load. It then reads rows, texts, popups and slides through the StationScreens helpers and
 * checks which screen and extras a tap starts, using started(). Following and unfollowing are
 * checked on screen and in StationApi.FOLLOWS, which tests also seed or edit directly to set up a
 * case. The coordinates a test picks fix the nearest-first order of the station lists it asserts.
 */
package com.am.Health.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.am.Health.R;
import com.am.Health.server.StationApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Finding stations, my stations, the service centre with following, and the announcements. */
public class StationTest extends StationScreens {

    /**
     * Station names as the rows show them; names() compares against these, so each must match a
     * row's text up to its first space.
     */
    private static final String WENXIN = "文新街道社区卫生服务中心";
    private static final String CUIYUAN = "翠苑街道社区卫生服务中心";
    private static final String GUDANG = "古荡街道社区卫生服务中心";

    /**
     * Keeps only the first space-separated word of each row from rows(), the station name,
     * dropping the texts drawn after it; a name containing a space would be cut short.
     */
    private static List<String> names(List<String> rows) {
        List<String> names = new ArrayList<>();
        for (String row : rows) names.add(row.split(" ")[0]);
        return names;
    }

    @Test
    public void findStationListsTheNearestFirstSearchesByNameAndOpensTheCentre() {
        locate(30.2781, 120.1221); // beside 古荡, then 翠苑 and 文新
        // The position is set before any screen opens, so the first load of the station list can
        // already use it.
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_my_serve_imag);
        WebViewActivity insurance = next(home, WebViewActivity.class);
        click(insurance, R.id.activity_webview_serve_btn);
        FindStationActivity find = next(insurance, FindStationActivity.class);
        // Waits for all seven stations, since the order is only worth checking once the whole list
        // is in; the first two must be the nearest.
        await(() -> rows(find, R.id.activity_find_station_listview).size() == 7);
        assertEquals(asList(GUDANG, CUIYUAN), names(rows(find, R.id.activity_find_station_listview)).subList(0, 2));

        // Typing alone does not search: the search image's click starts it, and the list then
        // shrinks to the one match.
        type(find, R.id.activity_find_search_et, "翠苑");
        click(find, R.id.activity_find_search_img);
        await(() -> rows(find, R.id.activity_find_station_listview).size() == 1);
        assertEquals(CUIYUAN, names(rows(find, R.id.activity_find_station_listview)).get(0));
        tap(find, R.id.activity_find_station_listview, 0);
        // The tapped row passes 翠苑's station id, 2, as the serve_id extra; started() also asserts
        // the screen type.
        assertEquals(2, started(find, ServeCenterActivity.class).getIntExtra("serve_id", 0));

        // Nothing found: the old rows go.
        type(find, R.id.activity_find_search_et, "没有这个站");
        click(find, R.id.activity_find_search_img);
        // A failed search shows a toast and empties the list rather than keeping the last result,
        // so the count is read after the toast.
        awaitToast("抱歉，没有搜索到您找的社区服务站点。");
        assertEquals(0, rows(find, R.id.activity_find_station_listview).size());
    }

    @Test
    public void myStationsShowsTheBoundStationsNearAndSearchAndUnfollows() {
        logIn(PHONE);
        locate(30.2881, 120.1291); // beside 翠苑
        HomeActivity home = open(HomeActivity.class);
        // Home's own station list must hold both bound stations first, because the end of the test
        // checks that it empties.
        await(() -> rows(home, R.id.home_my_serve_listview).size() == 2);
        click(home, R.id.home_mine_rb);
        click(home, R.id.person_line_one);
        MyStationActivity mine = next(home, MyStationActivity.class);
        // The bound list and the nearby search list load separately, so both counts are awaited
        // together.
        await(() -> rows(mine, R.id.my_station_listview).size() == 2
                && rows(mine, R.id.my_station_search_station_listview).size() == 7);
        // Bound rows hold the name alone, so whole rows compare to names here, while the search
        // list needs names().
        assertEquals(asList(CUIYUAN, WENXIN), rows(mine, R.id.my_station_listview));
        assertEquals(CUIYUAN, names(rows(mine, R.id.my_station_search_station_listview)).get(0));
        assertEquals("您已绑定的社区卫生服务机构", text(mine, R.id.my_station_title_tv));

        type(mine, R.id.my_station_search_et, "古荡");
        click(mine, R.id.my_station_search_img);
        await(() -> rows(mine, R.id.my_station_search_station_listview).size() == 1);
        tap(mine, R.id.my_station_search_station_listview, 0);
        assertEquals(3, started(mine, ServeCenterActivity.class).getIntExtra("serve_id", 0));
        type(mine, R.id.my_station_search_et, "没有这个站");
        click(mine, R.id.my_station_search_img);
        await(() -> rows(mine, R.id.my_station_search_station_listview).isEmpty());

        // Unfollows both bound stations one at a time; after each the list must drop to left rows,
        // 1 then 0. n copies left because the lambda needs an effectively final value.
        for (int left = 1; left >= 0; left--) {
            unfollowFirst(mine);
            int n = left;
            await(() -> rows(mine, R.id.my_station_listview).size() == n);
        }
        // Once both are gone, entry 1 of StationApi.FOLLOWS is empty and the title switches to the
        // unbound text.
        assertTrue(StationApi.FOLLOWS.get(1).isEmpty());
        assertEquals("您还未绑定的社区卫生服务机构", text(mine, R.id.my_station_title_tv));
        comeBack(home);
        await(() -> rows(home, R.id.home_my_serve_listview).isEmpty());
    }

    /**
     * The adapter draws row 0 anew and its delete image is clicked, which asks for confirmation in
     * a popup; clickPopupOk confirms and idles the main looper.
     */
    private static void unfollowFirst(MyStationActivity mine) {
        AdapterView<?> list = mine.findViewById(R.id.my_station_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.my_station_delete_itme_img).performClick();
        assertEquals("确定删除该站点？", popup());
        clickPopupOk();
    }

    @Test
    public void serviceCentreShowsTheStationUnfollowsReloadsHomeAndOpensItsScreens() {
        logIn(PHONE);
        // The controller is kept so home can be paused and resumed after the unfollow, which is
        // what makes it reload its list.
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        await(() -> rows(home, R.id.home_my_serve_listview).size() == 2);
        tap(home, R.id.home_my_serve_listview, 0);
        ServeCenterActivity centre = next(home, ServeCenterActivity.class);
        // The address and the slide show fill in from separate loads, so both are awaited before
        // anything is read.
        await(() -> text(centre, R.id.center_address_tv).length() > 0 && slides(centre.findViewById(R.id.fragment_home_slideshowview)).size() > 0);

        assertEquals("杭州市西湖区文一西路100号", text(centre, R.id.center_address_tv));
        assertEquals("医保编码：330106001", text(centre, R.id.center_card_tv));
        assertTrue(slides(centre.findViewById(R.id.fragment_home_slideshowview))
                .contains("http://www.server.example/healthynestnew/pic/station-slide1.html"));
        assertEquals(asList("西湖区第一人民医院 杭州市西湖区天目山路200号", "杭州市城西中医院 杭州市西湖区文三路318号"),
                rows(centre, R.id.center_hospital_listview));
        assertEquals(4, rows(centre, R.id.center_doctor_listview).size());
        assertTrue(rows(centre, R.id.center_notice_listview).get(0).startsWith("医保年度结算提醒"));
        assertEquals(3, rows(centre, R.id.center_home_gridview).size());
        assertEquals(3, rows(centre, R.id.center_home_doctor_listview).size());
        assertEquals(7, rows(centre, R.id.center_serve_gridview).size());
        // The service grid shows seven entries until the more image expands it to nine.
        click(centre, R.id.center_serve_more_img);
        assertEquals(9, rows(centre, R.id.center_serve_gridview).size());
        assertEquals("取消关注", text(centre, R.id.server_center_ok));

        // Unfollowing takes two popups: a confirm, then a success message once the request has
        // returned.
        click(centre, R.id.server_center_ok);
        assertEquals("确定取消关注？", popup());
        clickPopupOk();
        await(() -> "取消关注成功".equals(popup()));
        assertEquals("关注", text(centre, R.id.server_center_ok));
        // Only station 2 stays followed, so the centre opened from home's row 0 was station 1.
        assertEquals(asList(2), StationApi.FOLLOWS.get(1));
        // Pausing and resuming home makes it reload; its list then holds the one station still
        // followed.
        homeController.pause().resume();
        await(() -> rows(home, R.id.home_my_serve_listview).size() == 1);
        assertTrue(rows(home, R.id.home_my_serve_listview).get(0).startsWith(CUIYUAN));

        // Each click or tap below starts a screen with the centre's id 1 or the row's id.
        // started() consumes the intent, so each check reads the start its own action made.
        click(centre, R.id.center_notice_more);
        assertEquals(1, started(centre, NoticeActivity.class).getIntExtra("serve_id", 0));
        tap(centre, R.id.center_notice_listview, 0);
        assertEquals("notice", started(centre, FreeServeActivity.class).getStringExtra("from"));
        tap(centre, R.id.center_home_gridview, 0);
        assertEquals(1, started(centre, CommunityOfficeActivity.class).getIntExtra("serve_id", 0));
        tap(centre, R.id.center_hospital_listview, 0);
        assertEquals(1, started(centre, HospitalActivity.class).getIntExtra("id", 0));
        tap(centre, R.id.center_doctor_listview, 0);
        assertEquals(1, started(centre, DoctorDetailActivity.class).getIntExtra("id", 0));
        tap(centre, R.id.center_home_doctor_listview, 0);
        assertEquals(1, started(centre, HomeGroupActivity.class).getIntExtra("id", 0));
        click(centre, R.id.center_doctor_select_img);
        assertEquals(1, started(centre, SelectDoctorActivity.class).getIntExtra("serve_id", 0));
        click(centre, R.id.center_doctor_date_img);
        assertEquals(1, started(centre, DateDoctorActivity.class).getIntExtra("serve_id", 0));
        locate(30.2905, 120.1265); // two kilometres east of the centre
        // The route screen measures from the fix set just above to the centre's address.
        click(centre, R.id.imageView13);
        RoutePlanDemo route = next(centre, RoutePlanDemo.class);
        assertEquals("杭州市西湖区文一西路100号", text(route, R.id.route_address_tv));
        assertEquals("距离您约1.9公里", text(route, R.id.route_distance_tv));

        // Station 3 has two pictures: the pages either side of the one shown have their picture too.
        ServeCenterActivity gudang = serveCenter(3);
        // Station 3's centre is opened through serveCenter, which stores its id in SPUtil first;
        // the pager has to lay out pages before they can be read.
        ViewPager pager = gudang.findViewById(R.id.viewPager);
        await(() -> pager.getChildCount() > 0);
        String first = "http://www.server.example/healthynestnew/pic/station-slide3.html";
        String second = "http://www.server.example/healthynestnew/pic/station-slide1.html";
        // On the first turn the shown page has station-slide1, with station-slide3 on either side.
        // After stepping back one page without animation and idling the looper, the two pictures
        // swap places.
        for (int turn = 0; turn < 2; turn++) {
            String shown = turn == 0 ? second : first, beside = turn == 0 ? first : second;
            assertEquals(asList(beside, shown, beside), pages(pager));
            pager.setCurrentItem(pager.getCurrentItem() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The pictures of the pages laid out before, at and after the pager's shown page. */
    private static List<Object> pages(ViewPager pager) {
        // For offsets -1, 0 and 1, keeps the tag of the child whose left edge sits one page width
        // before, at or after the scroll position. A slot with no such child yields null.
        List<Object> pictures = new ArrayList<>();
        for (int offset = -1; offset <= 1; offset++) {
            Object picture = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() == pager.getScrollX() + offset * pager.getWidth()) picture = page.getTag();
            }
            pictures.add(picture);
        }
        return pictures;
    }

    @Test
    public void followingNeedsLoginAndStopsAtFiveStations() {
        // Station 6 is opened with no login, so the follow click only shows a toast.
        ServeCenterActivity visitor = serveCenter(6);
        click(visitor, R.id.server_center_ok);
        assertEquals("抱歉，您还未登录，请先登录", ShadowToast.getTextOfLatestToast());

        logIn(PHONE);
        // Seeds five follows, so following a sixth must be refused and the list left as it was.
        StationApi.FOLLOWS.put(1, new ArrayList<>(asList(1, 2, 3, 4, 5)));
        ServeCenterActivity sixth = serveCenter(6);
        assertEquals("关注", text(sixth, R.id.server_center_ok));
        click(sixth, R.id.server_center_ok);
        await(() -> "关注失败，您最多可以关注5个社区".equals(popup()));
        assertEquals(asList(1, 2, 3, 4, 5), StationApi.FOLLOWS.get(1));

        // Integer.valueOf makes this remove the value 5; remove(5) with an int would target index
        // 5, past the end of a five-item list.
        StationApi.FOLLOWS.get(1).remove(Integer.valueOf(5));
        click(sixth, R.id.server_center_ok);
        // With a free slot the follow succeeds, and 6 is appended at the end of the list.
        await(() -> "关注成功".equals(popup()));
        assertEquals("取消关注", text(sixth, R.id.server_center_ok));
        assertEquals(asList(1, 2, 3, 4, 6), StationApi.FOLLOWS.get(1));
    }

    /**
     * Shared start for the announcement tests: logs in, opens station 1's centre and its
     * announcement list, and waits for the first page of ten rows.
     */
    private static NoticeActivity notices() {
        logIn(PHONE);
        ServeCenterActivity centre = serveCenter(1);
        click(centre, R.id.center_notice_more);
        NoticeActivity notice = next(centre, NoticeActivity.class);
        await(() -> rows(notice, R.id.notice_notice_listview).size() == 10);
        return notice;
    }

    @Test
    public void announcementsShowTheNewestPageAndOpenOne() {
        NoticeActivity notice = notices();
        assertTrue(rows(notice, R.id.notice_notice_listview).get(0).startsWith("医保年度结算提醒"));
        // Position 1 is the first notice, because the pull-to-refresh list's row 0 is its header;
        // hence the title matches row 0 above.
        tap(notice, R.id.notice_notice_listview, 1);
        Intent detail = started(notice, FreeServeActivity.class);
        assertEquals(13, detail.getIntExtra("serve_id", 0));
        assertEquals("医保年度结算提醒", detail.getStringExtra("message_title"));
    }

    @Test
    public void pullingUpAddsTheNextPageAndPullingDownReloadsTheFirst() {
        NoticeActivity notice = notices();
        // Pulling up loads the next page, three more rows, and the HashSet size shows that none of
        // the thirteen repeats another.
        pull(notice, R.id.notice_notice_listview, false);
        await(() -> rows(notice, R.id.notice_notice_listview).size() == 13);
        assertEquals(13, new HashSet<>(rows(notice, R.id.notice_notice_listview)).size());
        pull(notice, R.id.notice_notice_listview, false);
        // A pull past the last page adds nothing. The looper is idled for two seconds of clock
        // time so delayed work runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("没有数据!", ShadowToast.getTextOfLatestToast());
        assertEquals(13, rows(notice, R.id.notice_notice_listview).size());

        // Pulling down reloads page one, newest first. The next pull up must again bring exactly
        // 13 distinct rows, so paging starts over after a reload.
        pull(notice, R.id.notice_notice_listview, true);
        await(() -> rows(notice, R.id.notice_notice_listview).size() == 10);
        assertTrue(rows(notice, R.id.notice_notice_listview).get(0).startsWith("医保年度结算提醒"));
        pull(notice, R.id.notice_notice_listview, false);
        await(() -> rows(notice, R.id.notice_notice_listview).size() == 13);
        assertEquals(13, new HashSet<>(rows(notice, R.id.notice_notice_listview)).size());
    }
}
