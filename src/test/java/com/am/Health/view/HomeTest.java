/*
 * Checks the home tab's contents and the screens it starts, for a logged-in follower, a visitor, a
 * follower with no team, and offline from the last load's cache. homeTab opens HomeActivity and
 * waits for six knowledge rows, so list contents are asserted only after loading. Server data is
 * changed between steps through StationApi maps. localTime moves the default time zone to set the
 * clock the phone button checks, and the zone is restored after each test.
 */
package com.am.Health.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.server.StationApi;
import com.am.Health.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The home tab, online, logged out, offline, and the team's phone. */
public class HomeTest extends StationScreens {

    /**
     * The default zone at construction; localTime replaces the default, and restoreZone puts this
     * one back so later tests see the real clock.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static HomeActivity homeTab() {
        HomeActivity home = open(HomeActivity.class);
        await(() -> rows(home, R.id.home_my_knowledge_listview).size() == 6);
        return home;
    }

    @Test
    public void homeShowsTheFollowedStationsTheirActivitiesKnowledgeAndTeamAndOpensThem() {
        logIn(PHONE);
        HomeActivity home = homeTab();

        // This user sees only the followed stations' activities, four cards, against seven for a
        // visitor below.
        assertEquals(asList("义诊咨询", "义诊咨询", "健康讲座", "免费体检"), rows(home, R.id.home_serve_gridview));
        List<String> stations = rows(home, R.id.home_my_serve_listview);
        assertEquals(2, stations.size());
        assertTrue(stations.get(0), stations.get(0).contains("文新街道社区卫生服务中心") && stations.get(0).contains("医保年度结算提醒"));
        assertTrue(stations.get(1).contains("翠苑街道社区卫生服务中心"));
        assertEquals("流感季节的预防措施", rows(home, R.id.home_my_knowledge_listview).get(0));
        assertEquals("王建华家庭医生团队", text(home, R.id.home_doctor_group_title_tv));
        assertEquals("主管医生： 王建华", text(home, R.id.home_doctor_group_name_tv));
        assertEquals("电话咨询", text(home, R.id.home_doctor_sign_btn));

        // Each tap is checked through the intent it started. Station row 0 carries serve_id 1, the
        // first activity card carries 48 with from "active", and the first knowledge row carries
        // 66 with from "knowladge".
        tap(home, R.id.home_my_serve_listview, 0);
        assertEquals(1, started(home, ServeCenterActivity.class).getIntExtra("serve_id", 0));
        tap(home, R.id.home_serve_gridview, 0);
        Intent active = started(home, FreeServeActivity.class);
        assertEquals(48, active.getIntExtra("serve_id", 0));
        assertEquals("active", active.getStringExtra("from"));
        tap(home, R.id.home_my_knowledge_listview, 0);
        Intent sense = started(home, FreeServeActivity.class);
        assertEquals(66, sense.getIntExtra("serve_id", 0));
        assertEquals("knowladge", sense.getStringExtra("from"));
        click(home, R.id.home_doctor_re);
        assertEquals(1, started(home, HomeGroupActivity.class).getIntExtra("id", 0));
        click(home, R.id.home_my_serve_imag);
        assertEquals("insurance", started(home, WebViewActivity.class).getStringExtra("from"));

        // The user now follows station 4, which has no notice, first: its row shows none.
        StationApi.FOLLOWS.put(1, new ArrayList<>(asList(4, 2)));
        // The flag is set before coming back; the await below passes only once the tab shows the
        // new first station.
        SPUtil.getInstance().putBoolean("isrefrush", true);
        comeBack(home);
        ListView stationRows = home.findViewById(R.id.home_my_serve_listview);
        await(() -> rowText(stationRows, R.id.item_home_myserve_title_tv).equals("北山街道社区卫生服务站"));
        // Station 4 has no notice, so both notice lines of its row are empty strings.
        assertEquals("", rowText(stationRows, R.id.item_home_myservet_content_one_tv));
        assertEquals("", rowText(stationRows, R.id.item_home_myservet_content_two_tv));

        // Home is left before its reply comes.
        List<Runnable> requests = new ArrayList<>();
        // Async tasks are collected instead of run, and the activity is destroyed. Only then do
        // the collected requests run and the looper idle, so their replies land on a destroyed
        // screen; the test passes if nothing throws.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        requests.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(ListView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void aVisitorGetsEveryStationsActivitiesAndTheDoctorServicePageAFollowerWithoutTeamItsStation() {
        HomeActivity home = homeTab();

        // A visitor sees every station's seven activities, no followed stations, and the general
        // free-service title.
        assertEquals(7, rows(home, R.id.home_serve_gridview).size());
        assertEquals(0, rows(home, R.id.home_my_serve_listview).size());
        assertEquals("您和家人可能正在错过的免费服务", text(home, R.id.home_serve_title));
        // With no team, the sign button opens the doctor-service web page for a visitor; for a
        // follower it opens the followed station's centre.
        click(home, R.id.home_doctor_sign_btn);
        assertEquals("doctorService", started(home, WebViewDocSerActivity.class).getStringExtra("from"));

        StationApi.FOLLOWS.put(2, new ArrayList<>(asList(1)));
        logIn("13900000002");
        HomeActivity follower = homeTab();
        click(follower, R.id.home_doctor_sign_btn);
        assertEquals("文新街道社区卫生服务中心", text(next(follower, ServeCenterActivity.class), R.id.serve_center_title));
    }

    @Test
    public void offlineTheHomeShowsWhatTheLastLoadCached() {
        logIn(PHONE);
        homeTab();
        // The next load replaces the cache: an article the server dropped leaves it.
        StationApi.SENSES.remove(66);
        HomeActivity online = open(HomeActivity.class);
        // Five rows, one fewer than homeTab's six, show that this load ran after the removal.
        await(() -> rows(online, R.id.home_my_knowledge_listview).size() == 5);
        List<String> actives = rows(online, R.id.home_serve_gridview);
        List<String> stations = rows(online, R.id.home_my_serve_listview);

        goOffline();
        HomeActivity offline = open(HomeActivity.class);
        // Offline, the home tab toasts that there is no network and fills every list from the
        // cache.
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
        // The cache gives its rows in id order, not in the order the server sent them.
        assertEquals(sorted(actives), sorted(rows(offline, R.id.home_serve_gridview)));
        assertEquals(sorted(stations), sorted(rows(offline, R.id.home_my_serve_listview)));
        assertEquals(sorted(rows(online, R.id.home_my_knowledge_listview)), sorted(rows(offline, R.id.home_my_knowledge_listview)));
        assertEquals("王建华家庭医生团队", text(offline, R.id.home_doctor_group_title_tv));
        assertEquals("电话咨询", text(offline, R.id.home_doctor_sign_btn));
    }

    @Test
    public void theTeamIsDialledOnlyInsideItsWorkingHours() {
        logIn(PHONE);
        // Team 1 (the user's) works 08:00-11:30 and 13:30-17:00: the phone's clock reads 10:00, then 12:30.
        localTime(10, 0);
        HomeActivity morning = homeTab();
        click(morning, R.id.home_doctor_sign_btn);
        // Inside working hours the button starts a dial intent for the team's number, not a call.
        Intent dial = shadowOf(morning).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88011001", dial.getDataString());

        localTime(12, 30);
        HomeActivity noon = homeTab();
        // Clears intents left from opening the screen, so the null check below sees only the
        // click.
        shadowOf(noon).clearNextStartedActivities();
        click(noon, R.id.home_doctor_sign_btn);
        assertEquals("抱歉，非上班时间，无法拨打电话", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noon).getNextStartedActivity());
    }

    private static List<String> sorted(List<String> rows) {
        // Sorts a copy, so the lists held by the test keep their screen order.
        List<String> copy = new ArrayList<>(rows);
        Collections.sort(copy);
        return copy;
    }

    /** Sets the time zone so that the wall clock reads hour:minute now. */
    private static void localTime(int hour, int minute) {
        // Minutes of the current UTC day, 0 to 1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // Worked example: UTC 23:00 is 1380, and for 10:00 (600) the difference is -780; the
        // double modulo turns that into 660, giving GMT+11:00. An offset above 720 is taken
        // westward instead: wanting 23:00 at UTC 00:00 gives 1380 - 1440 = -60, GMT-01:00. So
        // offsets stay between -719 and +720 minutes.
        long offset = ((hour * 60 + minute - utc) % 1440 + 1440) % 1440;
        if (offset > 720) offset -= 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
