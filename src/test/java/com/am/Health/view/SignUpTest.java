/*
 * Robolectric tests of signing up for an activity. The flow runs from the detail screen's
 * condition list through ActivityApplyActivity and the DateSelectActivity calendar to a time slot
 * shown in a popup, and ends at the activity notices listed under the messages tab. apply41 builds
 * on detail41 by ticking both conditions and opening the sign-up screen. pickDay opens the
 * calendar, uses tapDay to tap a date, and passes the result back by hand with receiveResult. The
 * tests check the server side through ContentApi.signUp and ContentApi.notices. Calendar page 500
 * is always the month of TODAY.
 */
package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.am.Health.R;
import com.am.Health.bean.DateInfo;
import com.am.Health.server.ContentApi;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up for an activity (detail page, ActivityApplyActivity, DateSelectActivity, time slots) and its notices. */
public class SignUpTest extends ContentScreens {

    /**
     * An ID number the app accepts. The same digits ending in 1 instead of X are refused below as
     * invalid.
     */
    private static final String CARD = "11010519491231002X";
    /**
     * Read once when the class loads; page indexes, expected dates and slot texts are all derived
     * from it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** Ticks the yes or the no box of a condition row. */
    private static void tick(ListView conditions, int row, int box) {
        ((CheckBox) conditions.getChildAt(row).findViewById(box)).performClick();
    }

    /** Activity 41 from the home tab with its conditions loaded. */
    private static FreeServeActivity detail41() {
        FreeServeActivity detail = ActivityDetailTest.activity41();
        // The two condition rows must be present before any box can be ticked.
        await(() -> ((ListView) detail.findViewById(R.id.condition_listview)).getChildCount() == 2);
        return detail;
    }

    /** The sign-up screen for activity 41, opened from its detail page with both conditions met. */
    private static ActivityApplyActivity apply41() {
        FreeServeActivity detail = detail41();
        ListView conditions = detail.findViewById(R.id.condition_listview);
        // Ticking the right box on both rows meets both conditions, which the detail screen
        // requires before it opens sign-up.
        tick(conditions, 0, R.id.condition_right_cb);
        tick(conditions, 1, R.id.condition_right_cb);
        click(detail, R.id.activity_ok_btn);
        return next(detail, ActivityApplyActivity.class);
    }

    /** The date screen the sign-up screen opened (taps count two seconds after it opens). */
    private static DateSelectActivity dates(ActivityApplyActivity apply) {
        DateSelectActivity dates = next(apply, DateSelectActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return dates;
    }

    /** Taps the day on its month's page: the date handed back, or null when the day is refused. */
    private static String tapDay(DateSelectActivity dates, LocalDate day) {
        ViewPager pager = dates.findViewById(R.id.viewpager);
        // The month offset from TODAY is added to 500. A day in TODAY's month gives 500, and a day
        // in the following month gives 501.
        int page = 500 + (int) ChronoUnit.MONTHS.between(TODAY.withDayOfMonth(1), day.withDayOfMonth(1));
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Each page's grid is found by its page index, used as the view id.
        GridView grid = pager.findViewById(page);
        // Resetting the toasts makes the refusal check below see only this tap's toast.
        ShadowToast.reset();
        tap(grid, i -> {
            DateInfo d = (DateInfo) grid.getAdapter().getItem(i);
            // isThisMonth skips the neighbouring months' days that fill the grid and may share the
            // day number.
            return d.isThisMonth() && d.getDate() == day.getDayOfMonth();
        });
        if ("抱歉，该日没有活动".equals(ShadowToast.getTextOfLatestToast())) return null;
        return shadowOf(dates).getResultIntent().getStringExtra("apply_date");
    }

    /** Picks the day on the date screen and hands the result back to the sign-up screen; returns the slot list shown. */
    private static ListView pickDay(ActivityApplyActivity apply, LocalDate day) {
        click(apply, R.id.activity_apply_date_tv);
        // Peeking leaves the started intent in place, so dates() can still take it with next. The
        // request is kept for receiveResult.
        Intent request = shadowOf(apply).peekNextStartedActivity();
        DateSelectActivity dates = dates(apply);
        assertEquals(day.toString(), tapDay(dates, day));
        // The date screen's result is delivered to the sign-up screen by hand, which then shows
        // the slot popup.
        shadowOf(apply).receiveResult(request, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(R.id.date_listview);
    }

    private static void fillIn(ActivityApplyActivity apply, String card) {
        // Fills in the name and the card, ticks the agreement box and submits.
        type(apply, R.id.activity_apply_username_et, "张三");
        type(apply, R.id.activity_apply_card_et, card);
        ((CheckBox) apply.findViewById(R.id.activity_check)).setChecked(true);
        click(apply, R.id.activity_apply_ok);
    }

    @Test
    public void signUpFromTheDetailPageThroughDayAndSlot() {
        logIn(PHONE);
        ActivityApplyActivity apply = apply41();
        ListView slots = pickDay(apply, TODAY);
        // The first slot of today is open.
        assertEquals("可报名", text(slots.getChildAt(0), R.id.item_status_tv));
        tap(slots, i -> i == 0);
        // After a slot is chosen, the date field shows the day and the slot time.
        assertEquals(TODAY + " 09:00-10:30", text(apply, R.id.activity_apply_date_tv));
        fillIn(apply, CARD);
        await(() -> "报名成功".equals(popup()));
        // The server keeps the record as "date slot name card".
        assertEquals(TODAY + " 09:00-10:30 张三 " + CARD, ContentApi.signUp(1, 41));
        // This user has two seeded notices, so a successful sign-up makes three.
        assertEquals(3, ContentApi.notices(1));
    }

    @Test
    public void signUpNeedsAFollowedStationAndEveryConditionMet() {
        logIn(PHONE);
        // Activity 45 is at station 3, which the user does not follow (opened as the home tab opens an activity).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeServeActivity.class)
                .putExtra("serve_id", 45).putExtra("from", "active").putExtra("station_id", 3);
        FreeServeActivity other = open(FreeServeActivity.class, intent);
        await(() -> ((ListView) other.findViewById(R.id.condition_listview)).getChildCount() == 2);
        click(other, R.id.activity_ok_btn);
        assertEquals("请先关注该社区卫生服务站点，再参与活动", popup());

        FreeServeActivity detail = detail41();
        ListView conditions = detail.findViewById(R.id.condition_listview);
        click(detail, R.id.activity_ok_btn);
        // No box is ticked yet.
        assertEquals("请先完成上述选择", ShadowToast.getTextOfLatestToast());
        tick(conditions, 0, R.id.condition_right_cb);
        tick(conditions, 1, R.id.condition_right_cb);
        // The second click on row 1 unticks it, so that row is left unanswered and sign-up is
        // still refused.
        tick(conditions, 1, R.id.condition_right_cb);
        ShadowToast.reset();
        click(detail, R.id.activity_ok_btn);
        assertEquals("请先完成上述选择", ShadowToast.getTextOfLatestToast());
        // Ticking the wrong box on row 1 fails that condition, which is refused the same way.
        tick(conditions, 1, R.id.condition_wrong_cb);
        ShadowToast.reset();
        click(detail, R.id.activity_ok_btn);
        assertEquals("请先完成上述选择", ShadowToast.getTextOfLatestToast());
        // The detail screen stays open after every refusal.
        assertFalse(detail.isFinishing());
        tick(conditions, 1, R.id.condition_right_cb);
        click(detail, R.id.activity_ok_btn);
        next(detail, ActivityApplyActivity.class);
    }

    @Test
    public void theArrowsStepAMonthAndOnlyDaysFromTheStartToTheEndCanBePicked() {
        logIn(PHONE);
        ActivityApplyActivity apply = apply41();
        // The end day is the date part, the first ten characters, of end_time.
        LocalDate end = LocalDate.parse(apply.getIntent().getStringExtra("end_time").substring(0, 10));
        assertEquals(TODAY + " 00:00:00", apply.getIntent().getStringExtra("start_time"));
        click(apply, R.id.activity_apply_date_tv);
        DateSelectActivity dates = dates(apply);
        ViewPager pager = dates.findViewById(R.id.viewpager);
        click(dates, R.id.date_select_right_img);
        // The right arrow moves from TODAY's page 500 to 501, and the left arrow moves back.
        assertEquals(501, pager.getCurrentItem());
        click(dates, R.id.date_select_left_img);
        assertEquals(500, pager.getCurrentItem());
        List<String> wrong = new ArrayList<>();
        LocalDate last = end.withDayOfMonth(end.lengthOfMonth());
        // Tries every day from the first of TODAY's month to the last of the end's month. Only
        // TODAY through end may be picked.
        for (LocalDate day = TODAY.withDayOfMonth(1); !day.isAfter(last); day = day.plusDays(1)) {
            boolean open = !day.isBefore(TODAY) && !day.isAfter(end);
            String picked = tapDay(dates, day);
            // Mismatches are collected so that one assertion lists them all.
            if (open ? !day.toString().equals(picked) : picked != null) wrong.add(day + "=" + picked);
        }
        assertEquals(new ArrayList<String>(), wrong);
    }

    @Test
    public void aFullSlotABadIdCardAndASecondSignUpAreRefused() {
        logIn(PHONE);
        // The user signed up for activity 42 before, in its 07:30 slot tomorrow, which that filled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyActivity.class)
                .putExtra("activeId", 42).putExtra("station_id", 1)
                .putExtra("start_time", TODAY + " 00:00:00").putExtra("end_time", TODAY.plusDays(45) + " 23:59:59");
        ActivityApplyActivity apply = open(ActivityApplyActivity.class, intent);
        // Kept so the refused second sign-up can be shown to leave the record unchanged.
        String before = ContentApi.signUp(1, 42);
        ListView slots = pickDay(apply, TODAY.plusDays(1));
        // Slot 0 tomorrow is the one filled by the earlier sign-up.
        assertEquals("已报满", text(slots.getChildAt(0), R.id.item_status_tv));
        tap(slots, i -> i == 0);
        assertEquals("抱歉，该时间段已经报满，请重新选择时间", ShadowToast.getTextOfLatestToast());
        // After the refusal the field holds only the day, with no slot.
        assertEquals(TODAY.plusDays(1).toString(), text(apply, R.id.activity_apply_date_tv));
        tap(slots, i -> i == 1);

        // The card ending in 1 is refused before anything reaches the server.
        fillIn(apply, "110105194912310021");
        assertEquals("身份证号无效", popup());
        fillIn(apply, CARD);
        await(() -> "您已经报名，请勿重复报名".equals(popup()));
        assertEquals(before, ContentApi.signUp(1, 42));
        // Still the two seeded notices: the refused sign-up added none.
        assertEquals(2, ContentApi.notices(1));

        // Another day picked and its slot list closed without a choice: the slot chosen before is not sent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        pickDay(apply, TODAY.plusDays(2));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popWinTwo).performClick();
        fillIn(apply, CARD);
        assertEquals("请选择日期", popup());
    }
    /** The messages tab's activity notices, once the first page is listed. */
    private static MyActiveNoticeNewsActivity notices(int rows) {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_news_rb);
        click(home, R.id.news_notice_re);
        MyActiveNoticeNewsActivity notices = next(home, MyActiveNoticeNewsActivity.class);
        ListView list = notices.findViewById(R.id.my_push_news_listview);
        // Waits until exactly the expected number of rows is listed.
        await(() -> rows(list) == rows);
        return notices;
    }

    @Test
    public void aNoticeOpensItsSignUpAndItsActivityAndCanBeDeleted() throws Exception {
        logIn(PHONE);
        // This user has two notices.
        MyActiveNoticeNewsActivity notices = notices(2);
        ListView list = notices.findViewById(R.id.my_push_news_listview);
        assertEquals("恭喜您，已成功参加“65岁以上老人免费体检”活动", text(list.getChildAt(1), R.id.item_wenzhang_name_tv));
        tap(list, i -> i == 1);
        ApplySuccessActivity success = next(notices, ApplySuccessActivity.class);
        await(() -> text(success, R.id.apply_success_act_tv).equals("65岁以上老人免费体检"));
        assertEquals(TODAY.plusDays(1) + " 07:30-09:00", text(success, R.id.apply_success_time_tv));
        // The success screen shows the card masked.
        assertEquals("3301******20011", text(success, R.id.apply_success_card_tv));
        click(success, R.id.apply_success_ok_btn);
        assertPage(next(success, FreeServeActivity.class), "active-detail.html?activeId=42", "65岁以上老人免费体检");

        // Deleting the first notice must leave the other one on screen and on the server, whose
        // count drops from 2 to 1.
        list.getChildAt(0).findViewById(R.id.item_my_push_news_delete).performClick();
        await(() -> rows(list) == 1);
        assertEquals("恭喜您，已成功参加“65岁以上老人免费体检”活动", text(list.getChildAt(0), R.id.item_wenzhang_name_tv));
        assertEquals(1, ContentApi.notices(1));
    }

    @Test
    public void noticesLoadTheNextPageAndRefreshBackToTheFirst() {
        // This user's notices fill a first page of 10 rows; pulling up loads an eleventh.
        logIn(MUTED);
        MyActiveNoticeNewsActivity notices = notices(10);
        ListView list = notices.findViewById(R.id.my_push_news_listview);
        View refresh = notices.findViewById(R.id.push_news_swipe_container);
        pullUp(refresh, list);
        await(() -> rows(list) == 11);
        assertEquals("恭喜您，已成功参加“夏季防中暑健康讲座”活动", text(row(list, 10), R.id.item_wenzhang_name_tv));
        // Refreshing lists the first page again, so the eleventh row goes.
        pullDown(refresh, list);
        await(() -> rows(list) == 10);
        // Two notices deleted before the first reply: each goes, and only it.
        String third = text(list.getChildAt(2), R.id.item_wenzhang_name_tv);
        list.getChildAt(0).findViewById(R.id.item_my_push_news_delete).performClick();
        list.getChildAt(1).findViewById(R.id.item_my_push_news_delete).performClick();
        // 10 rows minus the two deleted leaves 8.
        await(() -> rows(list) == 8);
        assertEquals(third, text(list.getChildAt(0), R.id.item_wenzhang_name_tv));
        // The next page starts after the rows held: the notice that moved up into the first page is not skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullUp(refresh, list);
        // The next page starts after the 8 rows held, not after 10. It brings the one remaining
        // notice, making 9.
        await(() -> rows(list) == 9);

        // Offline, the notices say so and leave no loading dialog up.
        StationScreens.goOffline();
        // Reopened with a copy of the same intent while offline.
        open(MyActiveNoticeNewsActivity.class, new Intent(notices.getIntent()));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
