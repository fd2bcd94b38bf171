/*
 * Walks the station screens that lead to doctors; most tests start from the service centre of
 * station 1, and one opens the sign-up form directly with an Intent. Department, hospital, office
 * and team screens fill their lists from the server, so each step awaits a row count or a title
 * before asserting. The doctor helper does the same for any detail page. Votes, suggestions and
 * family sign-ups are checked twice: once in the UI and once in what StationApi has recorded, read
 * back through json. The expert-dates test takes its expectations from the device calendar, so it
 * holds in any month.
 */
package com.am.Health.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.DateInfo;
import com.am.Health.birthday.LoopView;
import com.am.Health.server.StationApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Departments, hospitals, doctors and the vote, choosing a doctor, family teams and signing, expert dates. */
public class DoctorTest extends StationScreens {

    /**
     * Takes the detail screen the last tap started and waits until its title holds the expected
     * name, because the detail is filled by a later reply; asserts after it then read the loaded
     * record.
     */
    private static DoctorDetailActivity doctor(Activity from, String name) {
        DoctorDetailActivity doctor = next(from, DoctorDetailActivity.class);
        await(() -> name.equals(text(doctor, R.id.doctor_detail_title)));
        return doctor;
    }

    @Test
    public void departmentShowsItsIntroSpecialtiesAndDoctors() {
        ServeCenterActivity centre = serveCenter(1);
        tap(centre, R.id.center_home_gridview, 0);
        CommunityOfficeActivity office = next(centre, CommunityOfficeActivity.class);
        // Three doctor rows show the department reply has been applied; only then are the title,
        // intro and specialty grid read.
        await(() -> rows(office, R.id.com_office_doctor_listview).size() == 3);
        assertEquals("全科", text(office, R.id.com_office_title));
        assertEquals("全科诊室提供常见病、多发病的诊疗及转诊服务。", text(office, R.id.com_office_intro));
        assertEquals(asList("感冒发热", "高血压", "糖尿病", "慢性胃炎"), rows(office, R.id.com_office_doctor_gridview));

        tap(office, R.id.com_office_doctor_listview, 0);
        DoctorDetailActivity doctor = doctor(office, "王建华");
        assertEquals("全科主治医师", text(doctor, R.id.doctor_detail_title_tv));
        assertEquals("全科", text(doctor, R.id.doctor_detail_hospital_tv));
        assertEquals(asList("高血压", "糖尿病", "慢阻肺"), rows(doctor, R.id.doctor_detail_disease_tab));
        assertEquals(View.GONE, doctor.findViewById(R.id.doctor_deatil_ok).getVisibility());

        // A department the server no longer has: its reply ends the loading.
        open(CommunityOfficeActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommunityOfficeActivity.class)
                .putExtra("serve_id", 99));
        // Station id 99 has no record: the screen must show the no-data toast and dismiss its
        // loading dialog.
        awaitToast("暂无数据");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hospitalLeadsToItsDepartmentAndOnToAnExpert() {
        ServeCenterActivity centre = serveCenter(1);
        tap(centre, R.id.center_hospital_listview, 0);
        HospitalActivity hospital = next(centre, HospitalActivity.class);
        // The await covers both the four department rows and the slideshow pictures, so neither
        // assert below runs before its part is filled.
        await(() -> rows(hospital, R.id.hospital_doctor_listview).size() == 4
                && slides(hospital.findViewById(R.id.fragment_home_slideshowview)).size() > 0);
        assertEquals("西湖区第一人民医院", text(hospital, R.id.hospital_title));
        assertEquals(asList("心血管内科", "内分泌科", "骨科", "儿科"), rows(hospital, R.id.hospital_home_listview));
        assertTrue(slides(hospital.findViewById(R.id.fragment_home_slideshowview)).contains("http://server.example/pic/hospital-slide1.html"));

        tap(hospital, R.id.hospital_home_listview, 0);
        OfficeActivity office = next(hospital, OfficeActivity.class);
        await(() -> rows(office, R.id.office_doctor_listview).size() == 1);
        assertEquals("心血管内科", text(office, R.id.office_title));
        assertEquals("开展高血压、冠心病、心律失常的诊治与介入治疗。", text(office, R.id.office_intro));
        tap(office, R.id.office_doctor_listview, 0);
        DoctorDetailActivity expert = doctor(office, "陈建国");
        assertEquals("西湖区第一人民医院", text(expert, R.id.doctor_detail_hospital_tv));
        // A freshly loaded detail formats the hope count as count, a space, then the label.
        assertEquals("36人 希望Ta来", text(expert, R.id.doctor_detail_hope));
    }

    /** The detail of expert 2 (林晓燕, the second expert of station 1), opened from the service centre. */
    private static DoctorDetailActivity expertTwo(ServeCenterActivity centre) {
        tap(centre, R.id.center_doctor_listview, 1);
        return doctor(centre, "林晓燕");
    }

    /**
     * Votes once as the first seeded user and checks the count three ways: 21 before, 22 in the
     * in-place update after the success prompt, and 22 on a fresh detail opened again from the
     * centre, whose button then says the vote is done.
     */
    @Test
    public void aVoteForADoctorIsCountedAndKept() {
        logIn(PHONE);
        ServeCenterActivity centre = serveCenter(1);
        DoctorDetailActivity expert = expertTwo(centre);
        assertEquals("21人 希望Ta来", text(expert, R.id.doctor_detail_hope));
        assertEquals(asList("糖尿病", "甲状腺疾病"), rows(expert, R.id.doctor_detail_disease_tab));
        click(expert, R.id.doctor_deatil_ok);
        await(() -> "投票成功".equals(popup()));
        // The in-place text after voting has no space between count and label, unlike a loaded
        // page, so the two formats are asserted separately.
        assertEquals("22人希望Ta来", text(expert, R.id.doctor_detail_hope));

        DoctorDetailActivity again = expertTwo(centre);
        assertEquals("22人 希望Ta来", text(again, R.id.doctor_detail_hope));
        assertEquals("您已经投过票了", text(again, R.id.doctor_deatil_ok));
    }

    /**
     * First checks that a visitor's vote only prompts to log in. Then two detail pages of the same
     * expert are opened before any vote, so the second still offers the button. Its click reaches
     * the server, which refuses the duplicate, and a fresh page shows 21 + 1 = 22.
     */
    @Test
    public void votingNeedsLoginAndCountsOncePerUser() {
        DoctorDetailActivity visitor = expertTwo(serveCenter(1));
        click(visitor, R.id.doctor_deatil_ok);
        assertEquals("您还未登录，是否去登录？", popup());

        logIn(PHONE);
        ServeCenterActivity centre = serveCenter(1);
        DoctorDetailActivity first = expertTwo(centre);
        DoctorDetailActivity second = expertTwo(centre);
        click(first, R.id.doctor_deatil_ok);
        await(() -> "投票成功".equals(popup()));
        click(second, R.id.doctor_deatil_ok);
        await(() -> "已结投票,不能重复投票".equals(popup()));
        assertEquals("22人 希望Ta来", text(expertTwo(centre), R.id.doctor_detail_hope));
    }

    /**
     * Row positions map to server ids: hospital row 1 starts HospitalActivity with id 2, and
     * doctor row 0 starts DoctorDetailActivity with id 1. An empty suggestion only brings a
     * prompt. An accepted one clears the field and becomes the first entry of
     * StationApi.suggestions(), tagged with station 1 and user 1.
     */
    @Test
    public void chooseADoctorListsHospitalsAndExpertsAndTakesASuggestion() {
        logIn(PHONE);
        ServeCenterActivity centre = serveCenter(1);
        click(centre, R.id.center_doctor_select_img);
        SelectDoctorActivity select = next(centre, SelectDoctorActivity.class);
        await(() -> rows(select, R.id.select_doctor_doc_listview).size() == 6);
        assertEquals(2, rows(select, R.id.select_doctor_hospital_listview).size());
        tap(select, R.id.select_doctor_hospital_listview, 1);
        assertEquals(2, started(select, HospitalActivity.class).getIntExtra("id", 0));
        tap(select, R.id.select_doctor_doc_listview, 0);
        assertEquals(1, started(select, DoctorDetailActivity.class).getIntExtra("id", 0));

        click(select, R.id.select_doctor_ok);
        assertEquals("请输入建议", popup());
        type(select, R.id.select_doctor_et, "希望增加儿科专家坐诊");
        click(select, R.id.select_doctor_ok);
        await(() -> "建议提交成功".equals(popup()));
        assertEquals("", text(select, R.id.select_doctor_et));
        JsonObject kept = json(StationApi.suggestions().get(0));
        assertEquals("希望增加儿科专家坐诊", kept.get("content").getAsString());
        assertEquals(1, kept.get("stationId").getAsInt());
        assertEquals(1, kept.get("userId").getAsInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picker's wheels measure their text
    public void familyTeamShowsItsDoctorsAndSigningWithItShowsItSigned() {
        // The second seeded user is used here; at the end that user's sign-up is read from
        // StationApi.SIGNS under key 2.
        logIn("13900000002");
        // Following no station, the home tab lists every station's activities.
        HomeActivity home = open(HomeActivity.class);
        // Seven activity cards mean the home tab has loaded; this home screen is kept to check its
        // team section after signing.
        await(() -> rows(home, R.id.home_serve_gridview).size() == 7);
        ServeCenterActivity centre = serveCenter(1);
        tap(centre, R.id.center_home_doctor_listview, 0);
        // The controller is kept so the team screen can be paused and resumed after signing, then
        // read again.
        ActivityController<HomeGroupActivity> controller = nextController(centre, HomeGroupActivity.class);
        HomeGroupActivity team = controller.get();
        await(() -> "王建华家庭医生团队".equals(text(team, R.id.home_group_detail_title)));
        assertEquals("王建华", text(team, R.id.home_group_detail_title_tv));
        assertEquals(asList("文新社区", "新金都社区"), rows(team, R.id.home_group_area_disease_tab));
        AdapterView<?> tabs = team.findViewById(R.id.home_group_area_disease_tab);
        // The first area tab's text is drawn in #F5A623; getView builds that tab directly from the
        // adapter.
        assertEquals(Color.parseColor("#F5A623"),
                ((TextView) tabs.getAdapter().getView(0, null, tabs).findViewById(R.id.tab)).getCurrentTextColor());
        assertEquals(1, rows(team, R.id.home_group_doctor_listview).size());
        assertEquals("我要签约", text(team, R.id.home_group_deatil_ok));

        tap(team, R.id.home_group_doctor_listview, 0);
        DoctorDetailActivity nurse = doctor(team, "刘芳");
        assertEquals("负责区域", text(nurse, R.id.doc_detail_intro_tv));
        assertEquals(asList("文新社区"), rows(nurse, R.id.doctor_detail_disease_tab));

        // Signing runs through the button, the terms page and its confirm, then the personal form;
        // the form finishing marks a submitted sign-up.
        click(team, R.id.home_group_deatil_ok);
        WebViewActivity terms = next(team, WebViewActivity.class);
        click(terms, R.id.activity_webview_serve__ok_btn);
        PersonNewsActivity form = next(terms, PersonNewsActivity.class);
        fill(form, "李四", "330106199001010026");
        click(form, R.id.person_news_man_check);
        click(form, R.id.person_news_ok);
        await(form::isFinishing);
        // The stored sign-up carries team 1, the typed card, the province and city picked in fill,
        // and sex 1 from the man check box.
        JsonObject sign = json(StationApi.SIGNS.get(2));
        assertEquals(1, sign.get("teamId").getAsInt());
        assertEquals("330106199001010026", sign.get("card").getAsString());
        assertEquals("浙江省", sign.get("province").getAsString());
        assertEquals("杭州市", sign.get("city").getAsString());
        assertEquals(1, sign.get("sex").getAsInt());

        // After a pause and resume the team screen offers a phone consult instead of signing, and
        // the home tab then shows this team as the user's own.
        controller.pause().resume();
        await(() -> "电话咨询".equals(text(team, R.id.home_group_deatil_ok)));
        comeBack(home);
        await(() -> "王建华家庭医生团队".equals(text(home, R.id.home_doctor_group_title_tv)));
    }

    /** A record the server keeps (its gson lives outside the sandbox), read again here. */
    private static JsonObject json(Object kept) {
        // Going through toString gives a JsonObject of the test's own Gson classes; a cast would
        // fail, since the two class loaders see different JsonObject types.
        return JsonParser.parseString(kept.toString()).getAsJsonObject();
    }

    /** Name, ID card, 浙江省 杭州市 from the picker, and a home address. */
    private static void fill(PersonNewsActivity form, String name, String card) {
        type(form, R.id.person_news_name_et, name);
        type(form, R.id.person_news_card_et, card);
        click(form, R.id.person_news_address_et);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((LoopView) picker.findViewById(R.id.picker_year_lv)).setInitPosition(11);
        picker.findViewById(R.id.confirm_btn).performClick();
        assertEquals("浙江省  杭州市", text(form, R.id.person_news_address_et));
        type(form, R.id.person_news_address_home_et, "文一西路8号");
    }

    /**
     * The first card differs from the one accepted above only in its final character. The second
     * has 17 characters, one short of the 18 a resident ID number has. Both only raise the prompt:
     * the form stays open and nothing is stored under key 2.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signingRefusesAWrongIdCard() {
        logIn("13900000002");
        PersonNewsActivity form = open(PersonNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonNewsActivity.class).putExtra("from", "family_permission").putExtra("team_id", 1).putExtra("station_id", 1));
        fill(form, "李四", "330106199001010027");
        click(form, R.id.person_news_ok);
        assertEquals("请输入正确身份证号", popup());
        type(form, R.id.person_news_card_et, "33010619900101002");
        click(form, R.id.person_news_ok);
        assertEquals("请输入正确身份证号", popup());
        assertFalse(form.isFinishing());
        assertFalse(StationApi.SIGNS.containsKey(2));
    }

    @Test
    public void expertDatesShowTheMonthAndTheExpertsOfAChosenDay() {
        ServeCenterActivity centre = serveCenter(1);
        click(centre, R.id.center_doctor_date_img);
        DateDoctorActivity dates = next(centre, DateDoctorActivity.class);
        Calendar today = Calendar.getInstance();
        // The header follows the device clock as a four-digit year and a two-digit month, so it
        // matches whatever month the test runs in.
        assertEquals(String.format("%04d年%02d月", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1),
                text(dates, R.id.date_doctor_year_month_tv));
        AdapterView<?> grid = dates.findViewById(R.id.date_doctor_gridview);
        // The grid can also hold days of neighbouring months. days(grid, -1) keeps only this
        // month's days, and their count must equal the month's length.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), days(grid, -1).size());

        // Station 1: 陈建国 on Tuesdays; nobody on Sundays.
        tap(dates, R.id.date_doctor_gridview, days(grid, Calendar.TUESDAY).get(0));
        // Tapping the first Tuesday loads that day's experts: one row, naming the Tuesday expert.
        await(() -> rows(dates, R.id.date_doctor_listview).size() == 1);
        assertTrue(rows(dates, R.id.date_doctor_listview).get(0).contains("陈建国"));
        tap(dates, R.id.date_doctor_listview, 0);
        assertEquals(1, started(dates, DoctorDetailActivity.class).getIntExtra("id", 0));

        tap(dates, R.id.date_doctor_gridview, days(grid, Calendar.SUNDAY).get(0));
        // On a Sunday the no-doctor text appears and the list stays empty.
        await(() -> dates.findViewById(R.id.date_doctor_no_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(dates, R.id.date_doctor_listview).size());
        // Only the chosen day is marked.
        int marked = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.item_image).getVisibility() == View.VISIBLE) marked++;
        }
        assertEquals(1, marked);
    }

    /** Grid positions of the month's days falling on a weekday (any day for -1). */
    private static List<Integer> days(AdapterView<?> grid, int weekday) {
        // Position i is kept when its item belongs to this month and, unless weekday is -1, falls
        // on that Calendar weekday constant.
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DateInfo day = (DateInfo) grid.getAdapter().getItem(i);
            if (!day.isThisMonth()) continue;
            Calendar c = Calendar.getInstance();
            // DateInfo months are one-based while Calendar's are zero-based: getMonth() 3 becomes
            // index 2, March.
            c.set(day.getYear(), day.getMonth() - 1, day.getDate());
            if (weekday == -1 || c.get(Calendar.DAY_OF_WEEK) == weekday) positions.add(i);
        }
        return positions;
    }
}
