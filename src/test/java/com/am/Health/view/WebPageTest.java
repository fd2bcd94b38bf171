/*
 * Checks the screens that show web pages and maps. Each test walks the app from home to the screen
 * and asserts its title and the address its WebView was asked to load. It then fetches that
 * address over real HTTP, with the cookies CookieManager holds for it, to check the page content.
 * Positions are set on the shadow LocationManager before the map and route screens read them, and
 * map markers are read by reflection. One test also calls the page's JavaScript bridge directly
 * and fetches the video it names.
 */
package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;
import com.am.Health.interf.VideoInterface;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebPageTest extends ScreenTestBase {

    /** The address the screen's WebView was asked to load. */
    static String loadedUrl(Activity screen) {
        // Gives only the address loadUrl received, as the WebView shadow recorded it; nothing is
        // rendered, which is why assertPage fetches the page itself.
        return shadowOf((WebView) screen.findViewById(R.id.webview_web)).getLastLoadedUrl();
    }

    /** GET as the WebView would (with the cookies the screen gave it): the body, or "HTTP <code>" when not 200. */
    static String fetch(String url) throws IOException {
        // Decodes the body as UTF-8, the charset of the Chinese texts the tests look for.
        return new String(fetchBytes(url), StandardCharsets.UTF_8);
    }

    static byte[] fetchBytes(String url) throws IOException {
        // A plain connection carries the screen's session only through the cookie copied from
        // CookieManager; when none is stored, the request goes out without one.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // A non-200 answer comes back as text such as HTTP 404, so assertPage's contains check
        // fails with the status visible in its message.
        if (c.getResponseCode() != 200) return ("HTTP " + c.getResponseCode()).getBytes(StandardCharsets.UTF_8);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The text of the pop-up shown last, or null. */
    static String popText() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // There is no isShowing check, so a pop-up already dismissed still returns its text.
        return pop == null ? null : ((TextView) pop.getContentView().findViewById(R.id.popWinOne_top_tv)).getText().toString();
    }

    /** The drawable a view's background was made from (the like and collect icons). */
    static int background(Activity screen, int id) {
        // Gives the resource id the background drawable was created from, so tests compare
        // R.drawable ids rather than drawables.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.webview_title)).getText().toString();
    }

    static void assertPage(Activity screen, String url, String... texts) throws IOException {
        // Checks the requested address first, then that each text appears in the fetched HTML; a
        // failure message includes the whole page.
        assertEquals(url, loadedUrl(screen));
        String html = fetch(url);
        for (String text : texts) assertTrue(text + " not in " + html, html.contains(text));
    }

    /** The titles and places of the markers on the screen's map (the map stand-in keeps them package-private). */
    @SuppressWarnings("unchecked")
    private static List<String> markers(Activity screen) throws Exception {
        Method getMarkers = BaiduMap.class.getDeclaredMethod("getMarkers");
        getMarkers.setAccessible(true);
        List<String> shown = new ArrayList<>();
        for (MarkerOptions m : (List<MarkerOptions>) getMarkers.invoke(((MapView) screen.findViewById(R.id.bmapView)).getMap())) {
            shown.add(m.getTitle() + "@" + m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return shown;
    }

    /** The device's last known place: at station 1 (文新). */
    private static void locateAtStation1() {
        // Unlike StationScreens.locate, this grants no permissions and hands the fix to the shadow
        // manager through simulateLocation on the GPS provider.
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2905);
        here.setLongitude(120.1065);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    /** The insurance guide, as the home tab's button opens it. */
    private static WebViewActivity insuranceGuide() {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_my_serve_imag);
        return next(home, WebViewActivity.class);
    }

    /** The station's page, as a tap on its row in the station search (from the guide's button) opens it. */
    private static ServeCenterActivity station(WebViewActivity guide, String name) {
        // The guide's serve button opens the station search; once its list is non-empty, rows are
        // drawn one by one and matched on their title text.
        click(guide, R.id.activity_webview_serve_btn);
        FindStationActivity find = next(guide, FindStationActivity.class);
        ListView list = (ListView) find.findViewById(R.id.activity_find_station_listview);
        await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.item_center_hospital_title_tv)).getText().toString())) {
                // The drawn row is passed as the clicked view, so the item listener receives a
                // real row along with its position.
                list.performItemClick(row, i, i);
                return next(find, ServeCenterActivity.class);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theUserAgreementShowsItsPage() throws IOException {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_mine_rb);
        click(home, R.id.person_sys_setting_re);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.setting_protocol_tv);
        WebViewActivity permission = next(setting, WebViewActivity.class);
        assertEquals("用户许可协议", title(permission));
        // The user agreement hides the name button that the insurance guide shows.
        assertEquals(View.GONE, permission.findViewById(R.id.activity_webview_name_btn).getVisibility());
        assertPage(permission, "http://www.health.example/healthynestnew/app/mechanism.html?cat=permission",
                "<h3>用户许可协议</h3>", "五、免责声明");
    }

    @Test
    public void theFamilyDoctorAgreementLeadsToSigning() throws IOException {
        logIn("13900000002");
        locateAtStation1();
        ServeCenterActivity center = station(insuranceGuide(), "翠苑街道社区卫生服务中心");
        ListView teams = (ListView) center.findViewById(R.id.center_home_doctor_listview);
        await(() -> teams.getAdapter().getCount() > 0);
        // The first team row opens its group page, whose title loads later, hence the await.
        teams.performItemClick(teams.getAdapter().getView(0, null, teams), 0, 0);
        HomeGroupActivity group = next(center, HomeGroupActivity.class);
        TextView team = (TextView) group.findViewById(R.id.home_group_detail_title);
        await(() -> "徐静家庭医生团队".equals(team.getText().toString()));
        click(group, R.id.home_group_deatil_ok);
        WebViewActivity family = next(group, WebViewActivity.class);
        assertEquals("家庭医生服务协议", title(family));
        assertEquals(View.VISIBLE, family.findViewById(R.id.activity_webview_serve__ok_btn).getVisibility());
        assertPage(family, "http://www.health.example/healthynestnew/app/mechanism.html?cat=family",
                "<h3>家庭医生服务协议</h3>", "协议期限为一年");

        // Accepting the agreement opens PersonNewsActivity with the team and station ids as
        // extras, and the agreement screen finishes.
        click(family, R.id.activity_webview_serve__ok_btn);
        PersonNewsActivity person = next(family, PersonNewsActivity.class);
        assertEquals("family_permission", person.getIntent().getStringExtra("from"));
        assertEquals(5, person.getIntent().getIntExtra("team_id", 0));
        assertEquals(2, person.getIntent().getIntExtra("station_id", 0));
        assertTrue(family.isFinishing());
    }

    @Test
    public void theInsuranceGuideLeadsToTheInstitutionListAndToAStationSlide() throws IOException {
        locateAtStation1();
        WebViewActivity guide = insuranceGuide();
        assertEquals("如何选择定点医保医院", title(guide));
        assertPage(guide, "http://www.health.example/healthynestnew/app/mechanism.html?cat=insurance",
                "<h3>如何选择定点医保医院</h3>", "19家A类医疗机构");

        click(guide, R.id.activity_webview_name_btn);
        WebView2Activity list = next(guide, WebView2Activity.class);
        assertEquals("19家A类医疗机构名单", title(list));
        assertEquals(View.GONE, list.findViewById(R.id.activity_webview_name_btn).getVisibility());
        assertPage(list, "http://www.health-service.example/healthynestnew/app/mechanism.html?cat=mechanism",
                "1. 浙江省人民医院", "19. 杭州市西溪医院");

        ServeCenterActivity center = station(guide, "翠苑街道社区卫生服务中心");
        // Clicks the slide image until a screen start is recorded, since the slide may not respond
        // at first. peekNextStartedActivity leaves the intent in place for next() to take.
        await(() -> {
            click(center, R.id.on_page_imageview);
            return shadowOf(center).peekNextStartedActivity() != null;
        });
        WebViewActivity slide = next(center, WebViewActivity.class);
        assertEquals("详情", title(slide));
        assertPage(slide, "http://www.health.example/healthynestnew/app/station-img-detail.html?id=4",
                "<h3>翠苑街道社区卫生服务中心</h3>", "中心大厅", "地址：杭州市西湖区学院路77号");
    }

    @Test
    public void theDoctorServicePagePlaysItsVideo() throws IOException {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_doctor_sign_btn);
        WebViewDocSerActivity doctor = next(home, WebViewDocSerActivity.class);
        assertPage(doctor, "http://www.health-service.example/healthynestnew/app/doctor-service.html?cat=doctorService",
                "<h3>家庭医生签约服务</h3>", "签约费用");

        // The page's link calls window.myvideo.startVideo(uri).
        Matcher link = Pattern.compile("myvideo\\.startVideo\\('([^']*)'\\)").matcher(fetch(loadedUrl(doctor)));
        // group(1) is the text between the quotes of the first startVideo call found in the page.
        assertTrue(link.find());
        WebView web = (WebView) doctor.findViewById(R.id.webview_web);
        ((VideoInterface) shadowOf(web).getJavascriptInterface("myvideo")).startVideo(link.group(1));
        VideoViewActivity video = next(doctor, VideoViewActivity.class);
        // The video screen must hold exactly the uri that was passed to the bridge.
        String uri = shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString();
        assertEquals("http://www.server.example/healthynestnew/video/doctor-service.mp4", uri);
        // An MP4 file carries the box type ftyp in bytes 4 to 7, so this shows the address serves
        // real video data.
        assertEquals("ftyp", new String(fetchBytes(uri), 4, 4, StandardCharsets.ISO_8859_1));

        // A link to another site opens in the browser, not in this view with its bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(doctor).getNextStartedActivity().getAction());

        // The doctor page's bottom button leads on to the station search.
        click(doctor, R.id.activity_webview_serve__ok_btn);
        next(doctor, FindStationActivity.class);
    }

    @Test
    public void theMapShowsWhereIAmAndTheRouteHowFarAStationIs() throws Exception {
        locateAtStation1();
        WebViewActivity guide = insuranceGuide();
        click(guide, R.id.activity_webview_name_btn);
        WebView2Activity list = next(guide, WebView2Activity.class);
        // The praise image opens the map, which marks only the device's place set by
        // locateAtStation1.
        click(list, R.id.webview_bottom_praise_img);
        MapActivity map = next(list, MapActivity.class);
        assertEquals(Arrays.asList("我的位置@30.2905,120.1065"), markers(map));

        ServeCenterActivity center = station(guide, "翠苑街道社区卫生服务中心");
        TextView address = (TextView) center.findViewById(R.id.center_address_tv);
        // The centre's address loads later; clicking it opens the route screen for this station.
        await(() -> address.getText().length() > 0);
        click(center, R.id.center_address_tv);
        RoutePlanDemo route = next(center, RoutePlanDemo.class);
        assertEquals("翠苑街道社区卫生服务中心", ((TextView) route.findViewById(R.id.route_name_tv)).getText().toString());
        assertEquals("杭州市西湖区学院路77号", ((TextView) route.findViewById(R.id.route_address_tv)).getText().toString());
        assertEquals("距离您约2.2公里", ((TextView) route.findViewById(R.id.route_distance_tv)).getText().toString());
        // The route map lists the station's marker first, then the device's.
        assertEquals(Arrays.asList("翠苑街道社区卫生服务中心@30.288,120.129", "我的位置@30.2905,120.1065"), markers(route));
    }
}
