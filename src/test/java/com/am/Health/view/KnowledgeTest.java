/*
 * Tests the disease library, the drug library and the search reached from the find tab. It extends
 * ScreenTestBase directly and brings its own rows, tap, text and touch helpers. rows and tap build
 * each row with the adapter's getView, so they see every row, not only those on screen;
 * firstShownDrug reads the first attached child to check where a scroll landed. Lists are awaited
 * after each open. The failing-server and offline cases check that a toast appears and the refresh
 * ends, and offline also that no loading dialog stays up.
 */
package com.am.Health.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;
import com.am.Health.server.StandInServer;
import com.am.Health.server.StationApi;
import com.am.Health.utils.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The disease and drug libraries and the search, opened from the find tab. */
public class KnowledgeTest extends ScreenTestBase {

    /**
     * Expected rows of the default tab and of the second tab, in the order the adapter gives them.
     */
    private static final List<String> CHRONIC = asList("高血压", "糖尿病", "冠心病", "慢性阻塞性肺疾病", "慢性胃炎", "骨质疏松症", "痛风");
    private static final List<String> ACUTE = asList("急性上呼吸道感染", "流行性感冒", "急性胃肠炎", "急性支气管炎", "中暑", "急性扁桃体炎");

    /**
     * Opens home and switches to the find tab, whose entries and search fields the helpers below
     * click.
     */
    private static HomeActivity findTab() {
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_find_rb);
        return home;
    }

    /** The drug library opened from the find tab, its list shown. */
    private static DrugListActivity drugLibrary(HomeActivity home) {
        click(home, R.id.find_search_drug_re);
        DrugListActivity screen = next(home, DrugListActivity.class);
        // Waits only for an adapter to be set, not for a row count.
        await(() -> ((ListView) screen.findViewById(R.id.activity_drug_listview)).getAdapter() != null);
        return screen;
    }

    /** The disease library opened from the find tab, its rows loaded. */
    private static DiseaseListActivity diseaseLibrary(HomeActivity home) {
        click(home, R.id.find_search_disease_re);
        DiseaseListActivity screen = next(home, DiseaseListActivity.class);
        // The pull-to-refresh widget wraps a plain ListView; row reads and taps go to that inner
        // list.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.activity_disease_listview)).getRefreshableView();
        await(() -> !rows(list, R.id.item_disease_name_tv).isEmpty());
        return screen;
    }

    /** The find tab's search: type 0..2 of its spinner (station, drug, disease), then the button. */
    private static void search(HomeActivity home, int type, String keyword) {
        ((Spinner) home.findViewById(R.id.find_spinner)).setSelection(type);
        type(home, R.id.find_search_et, keyword);
        click(home, R.id.find_search_btn);
    }

    /** What view textId shows in each row of the list (rows without it, such as headers, left out). */
    private static List<String> rows(AdapterView<?> list, int textId) {
        // getView with a null convertView builds a fresh row for every position, including those
        // scrolled out of sight. Rows whose layout lacks textId are skipped, so the result can be
        // shorter than getCount().
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView tv = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
            if (tv != null) texts.add(tv.getText().toString());
        }
        return texts;
    }

    /**
     * Clicks the first row whose textId equals text, with position and id both i. The view passed
     * is the text view of a freshly built row, not an attached child.
     */
    private static void tap(AdapterView<?> list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView tv = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
            if (tv != null && tv.getText().toString().equals(text)) {
                list.performItemClick(tv, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sends one event at x 10, with down time and event time both now; a gesture is a series of
     * these calls.
     */
    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(View list) {
        // Sends a down at y 10, thirty moves from 20 to 600 in steps of 20, and an up at 600. The
        // looper then idles so the work posted by the release runs.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        for (int y = 20; y <= 600; y += 20) touch(list, MotionEvent.ACTION_MOVE, y);
        touch(list, MotionEvent.ACTION_UP, 600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger touches one letter of the index bar (# A..Z drawn top to bottom). */
    private static void touchLetter(View bar, char letter) {
        // The bar is split into 27 equal slots, # and then A to Z, and the touch lands mid-slot.
        // For M, index 13 on a 540-pixel bar gives y = 13.5 × 20 = 270.
        int index = letter == '#' ? 0 : letter - 'A' + 1;
        touch(bar, MotionEvent.ACTION_DOWN, (index + 0.5f) * bar.getHeight() / 27);
        touch(bar, MotionEvent.ACTION_UP, (index + 0.5f) * bar.getHeight() / 27);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a loading dialog is up. */
    private static boolean loading() {
        // True if any dialog shown so far is still showing, not only the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return true;
        return false;
    }

    private static String firstShownDrug(ListView list) {
        // Child 0 is the first row on screen, so this tells where a letter jump scrolled the list.
        return ((TextView) list.getChildAt(0).findViewById(R.id.item_drug_name_tv)).getText().toString();
    }

    /**
     * Checks the default tab's rows and the six tag shortcuts, then the second tab, which a pull
     * refreshes and leaves unchanged. A row opens its detail, whose treatment text stays hidden
     * until its more image is clicked. Finally the server is stopped: a failed refresh shows the
     * no-data toast, ends the refresh and keeps the rows.
     */
    @Test
    public void diseaseLibraryShowsBothTabsRefreshesAndOpensADisease() {
        HomeActivity home = findTab();
        DiseaseListActivity screen = diseaseLibrary(home);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.activity_disease_listview);
        ListView list = pull.getRefreshableView();
        assertEquals(CHRONIC, rows(list, R.id.item_disease_name_tv));
        assertEquals(asList("高血压", "糖尿病", "冠心病", "流行性感冒", "急性胃肠炎", "慢性阻塞性肺疾病"),
                rows((AdapterView<?>) screen.findViewById(R.id.disease__search_gridview), R.id.tab));

        click(screen, R.id.disease_normal_tv);
        assertEquals(ACUTE, rows(list, R.id.item_disease_name_tv));
        pullDown(pull);
        await(() -> !pull.isRefreshing());
        assertEquals(ACUTE, rows(list, R.id.item_disease_name_tv));

        tap(list, R.id.item_disease_name_tv, "中暑");
        DiseaseDetailActivity detail = next(screen, DiseaseDetailActivity.class);
        await(() -> text(detail, R.id.disease_detail_title).equals("中暑"));
        assertEquals("中暑是在高温高湿环境下，体温调节功能紊乱引起的以中枢神经系统和心血管功能障碍为主的急性疾病。",
                text(detail, R.id.disease_detail_intro_tv));
        assertEquals("大量出汗、口渴、头晕、乏力、恶心，重者体温升高、意识障碍甚至昏迷。", text(detail, R.id.disease_detail_linchuang_tv));
        assertEquals("根据高温环境下劳动或停留史及体温升高等临床表现诊断。", text(detail, R.id.disease_detail_zhenduan_tv));
        assertEquals("立即脱离高温环境，转移至阴凉通风处，降温补液，重症者尽快送医。", text(detail, R.id.disease_detail_zhiliao_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.disease_detail_zhiliao_tv).getVisibility());
        click(detail, R.id.disease_detail_zhiliao_more_img);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.disease_detail_zhiliao_tv).getVisibility());

        // A refresh whose request fails ends too, and keeps the rows.
        StandInServer.stop();
        pullDown(pull);
        awaitToast("没有数据！");
        await(() -> !pull.isRefreshing());
        assertEquals(ACUTE, rows(list, R.id.item_disease_name_tv));
    }

    /**
     * Both libraries are opened online first, so their rows exist when the network goes. Offline,
     * a refresh toasts the network error and stops. Opening a disease, a drug or either library
     * again leaves no loading dialog showing.
     */
    @Test
    public void offlineTheLibrariesSayNoNetworkAndLeaveNoLoadingUp() {
        HomeActivity home = findTab();
        DrugListActivity drugs = drugLibrary(home);
        ListView drugList = (ListView) drugs.findViewById(R.id.activity_drug_listview);
        DiseaseListActivity diseases = diseaseLibrary(home);
        PullToRefreshListView pull = (PullToRefreshListView) diseases.findViewById(R.id.activity_disease_listview);

        StationScreens.goOffline();
        pullDown(pull);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        await(() -> !pull.isRefreshing());
        assertFalse(loading());
        // Row taps still start the detail screens offline; each start is checked right after it
        // happens.
        tap(pull.getRefreshableView(), R.id.item_disease_name_tv, "高血压");
        next(diseases, DiseaseDetailActivity.class);
        assertFalse(loading());
        tap(drugList, R.id.item_drug_name_tv, "硝酸甘油片");
        next(drugs, DrugDetailActivity.class);
        assertFalse(loading());
        click(home, R.id.find_search_disease_re);
        next(home, DiseaseListActivity.class);
        assertFalse(loading());
        click(home, R.id.find_search_drug_re);
        next(home, DrugListActivity.class);
        assertFalse(loading());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Typing filters the shown tab: the default tab narrows to 2 rows and the second tab to 1.
     * Switching tabs clears the field, and clearing it restores all rows. Taps pass the record's
     * id, not its position: the filtered rows send 5 and 9, and the tag grid sends 10 with the
     * name.
     */
    @Test
    public void diseaseTabsFilterAndTagsOpenTheRowShown() {
        HomeActivity home = findTab();
        DiseaseListActivity screen = diseaseLibrary(home);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.activity_disease_listview)).getRefreshableView();

        type(screen, R.id.disease_search_et, "慢性");
        assertEquals(asList("慢性阻塞性肺疾病", "慢性胃炎"), rows(list, R.id.item_disease_name_tv));
        tap(list, R.id.item_disease_name_tv, "慢性胃炎");
        assertEquals(5, shadowOf(screen).getNextStartedActivity().getIntExtra("id", 0));

        click(screen, R.id.disease_normal_tv);
        assertEquals("", text(screen, R.id.disease_search_et));
        assertEquals(ACUTE, rows(list, R.id.item_disease_name_tv));
        type(screen, R.id.disease_search_et, "感冒");
        assertEquals(asList("流行性感冒"), rows(list, R.id.item_disease_name_tv));
        tap(list, R.id.item_disease_name_tv, "流行性感冒");
        assertEquals(9, shadowOf(screen).getNextStartedActivity().getIntExtra("id", 0));
        type(screen, R.id.disease_search_et, "");
        assertEquals(ACUTE, rows(list, R.id.item_disease_name_tv));

        tap((AdapterView<?>) screen.findViewById(R.id.disease__search_gridview), R.id.tab, "急性胃肠炎");
        Intent tag = shadowOf(screen).getNextStartedActivity();
        assertEquals(10, tag.getIntExtra("id", 0));
        assertEquals("急性胃肠炎", tag.getStringExtra("name"));
    }

    /**
     * The 19 drugs come in pinyin order. The letter header (view alpha) is visible only on the
     * first drug of each letter, so three A drugs give A, blank, blank, and the three X drugs
     * split the same way.
     */
    @Test
    public void drugLibraryListsByPinyinAndOpensADrug() {
        HomeActivity home = findTab();
        DrugListActivity screen = drugLibrary(home);
        ListView list = (ListView) screen.findViewById(R.id.activity_drug_listview);
        assertEquals(asList("阿莫西林胶囊", "奥美拉唑肠溶胶囊", "阿司匹林肠溶片", "苯磺酸氨氯地平片", "布洛芬缓释胶囊",
                "对乙酰氨基酚片", "二甲双胍片", "复方甘草片", "格列美脲片", "卡托普利片", "氯雷他定片", "蒙脱石散",
                "秋水仙碱片", "维生素D钙咀嚼片", "硝苯地平控释片", "硝酸甘油片", "辛伐他汀片", "胰岛素注射液", "左氧氟沙星片"),
                rows(list, R.id.item_drug_name_tv));
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView alpha = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.alpha);
            headers.add(alpha.getVisibility() == View.VISIBLE ? alpha.getText().toString() : "");
        }
        assertEquals(asList("A", "", "", "B", "", "D", "E", "F", "G", "K", "L", "M", "Q", "W", "X", "", "", "Y", "Z"), headers);
        // Six tag shortcuts sit in a grid apart from the list.
        assertEquals(asList("阿司匹林肠溶片", "苯磺酸氨氯地平片", "二甲双胍片", "布洛芬缓释胶囊", "蒙脱石散", "硝酸甘油片"),
                rows((AdapterView<?>) screen.findViewById(R.id.find_drug_search_gridview), R.id.tab));

        tap(list, R.id.item_drug_name_tv, "硝酸甘油片");
        DrugDetailActivity detail = next(screen, DrugDetailActivity.class);
        await(() -> text(detail, R.id.drug_detail_title).equals("硝酸甘油片"));
        assertEquals("硝酸酯类抗心绞痛药，舌下含服起效迅速。", text(detail, R.id.drug_detail_intro_tv));
        assertEquals("用于冠心病心绞痛的治疗及预防。", text(detail, R.id.drug_detail_shiying_detail_tv));
        assertEquals("舌下含服。一次0.5mg，每5分钟可重复1次，15分钟内总量不超过1.5mg。", text(detail, R.id.drug_detail_yongfa_detail_tv));
        assertEquals("头痛、面部潮红、眩晕、体位性低血压;青光眼患者禁用。", text(detail, R.id.drug_detail_buliang_detail_tv));
        // The indications text starts hidden; its more image toggles it open and shut.
        assertEquals(View.GONE, detail.findViewById(R.id.drug_detail_shiying_detail_tv).getVisibility());
        click(detail, R.id.drug_detail_shiying_more_img);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.drug_detail_shiying_detail_tv).getVisibility());
        click(detail, R.id.drug_detail_shiying_more_img);
        assertEquals(View.GONE, detail.findViewById(R.id.drug_detail_shiying_detail_tv).getVisibility());
    }

    @Test
    public void drugLettersJumpToTheirDrugsAlsoInTheFilteredList() {
        HomeActivity home = findTab();
        DrugListActivity screen = drugLibrary(home);
        ListView list = (ListView) screen.findViewById(R.id.activity_drug_listview);
        View bar = screen.findViewById(R.id.find_drug_le_listview);

        // M jumps to the first M drug; C has no drug, so the list stays where it was.
        touchLetter(bar, 'M');
        assertEquals("蒙脱石散", firstShownDrug(list));
        touchLetter(bar, 'C');
        assertEquals("蒙脱石散", firstShownDrug(list));

        // Filtering by the character 片 leaves 14 of the 19 drugs. D still lands on its drug, whose
        // tap passes id 6.
        type(screen, R.id.find_drug_search_et, "片");
        assertEquals(14, rows(list, R.id.item_drug_name_tv).size());
        touchLetter(bar, 'D');
        assertEquals("对乙酰氨基酚片", firstShownDrug(list));
        tap(list, R.id.item_drug_name_tv, "对乙酰氨基酚片");
        assertEquals(6, shadowOf(screen).getNextStartedActivity().getIntExtra("id", 0));

        // Clearing the filter restores all 19 rows, and letter jumps keep working on the full
        // list.
        type(screen, R.id.find_drug_search_et, "");
        assertEquals(19, rows(list, R.id.item_drug_name_tv).size());
        touchLetter(bar, 'D');
        assertEquals("对乙酰氨基酚片", firstShownDrug(list));
    }

    /**
     * Disease search (type 2) shows the matching record and its related articles with their dates.
     * An article opens FreeServeActivity as a knowledge item with id 62, and the record opens its
     * disease detail.
     */
    @Test
    public void searchShowsTheRecordsOfItsTypeAndTheirArticles() throws Exception {
        HomeActivity home = findTab();
        search(home, 2, "高血压");
        SaerchDetailActivity screen = next(home, SaerchDetailActivity.class);
        AdapterView<?> records = (AdapterView<?>) screen.findViewById(R.id.search_result_duixiang_list);
        AdapterView<?> articles = (AdapterView<?>) screen.findViewById(R.id.search_result_wenzhang_list);
        await(() -> text(screen, R.id.search_result_title).equals("高血压"));
        assertEquals("引自百度百科，内容仅供参考", text(screen, R.id.search_detail_intro_tv));
        assertEquals(asList("高血压"), rows(records, R.id.item_search_result_title));
        assertEquals(asList("高血压患者的运动建议"), rows(articles, R.id.item_wenzhang_name_tv));
        assertEquals(asList("2017-10-05"), rows(articles, R.id.item_date_name_tv));

        tap(articles, R.id.item_wenzhang_name_tv, "高血压患者的运动建议");
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(FreeServeActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(62, article.getIntExtra("serve_id", 0));
        assertEquals("knowladge", article.getStringExtra("from"));

        tap(records, R.id.item_search_result_title, "高血压");
        DiseaseDetailActivity detail = next(screen, DiseaseDetailActivity.class);
        await(() -> text(detail, R.id.disease_detail_title).equals("高血压"));

        // An update time shorter than a date and a time is shown as it is.
        Object sense = StationApi.SENSES.get(64); // the server's JsonObject, of another class loader
        // addProperty is looked up by reflection because a cast to the test's own JsonObject would
        // fail.
        sense.getClass().getMethod("addProperty", String.class, String.class).invoke(sense, "updateTime", "2017-10-5");
        search(home, 2, "糖尿病");
        SaerchDetailActivity other = next(home, SaerchDetailActivity.class);
        await(() -> text(other, R.id.search_result_title).equals("糖尿病"));
        assertEquals(asList("2017-10-5"), rows((AdapterView<?>) other.findViewById(R.id.search_result_wenzhang_list), R.id.item_date_name_tv));
    }

    /**
     * Runs one search per spinner type. A station result starts the centre with its id and title
     * and also stores serve_id 2 in SPUtil. A drug search for 硝 lists two drugs and opens id 14. A
     * disease with no match shows the no-result title and an empty record list.
     */
    @Test
    public void searchOfEachTypeOpensItsRecordAndSaysWhenNothingMatches() {
        HomeActivity home = findTab();
        search(home, 0, "翠苑");
        SaerchDetailActivity stations = next(home, SaerchDetailActivity.class);
        AdapterView<?> stationRows = (AdapterView<?>) stations.findViewById(R.id.search_result_duixiang_list);
        await(() -> stationRows.getAdapter().getCount() > 0);
        assertEquals(asList("翠苑街道社区卫生服务中心"), rows(stationRows, R.id.item_search_result_title));
        tap(stationRows, R.id.item_search_result_title, "翠苑街道社区卫生服务中心");
        Intent centre = shadowOf(stations).getNextStartedActivity();
        assertEquals(ServeCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(2, centre.getIntExtra("serve_id", 0));
        assertEquals("翠苑街道社区卫生服务中心", centre.getStringExtra("title"));
        assertEquals(2, SPUtil.getInstance().getInt("serve_id", 0));

        search(home, 1, "硝");
        SaerchDetailActivity drugs = next(home, SaerchDetailActivity.class);
        AdapterView<?> drugRows = (AdapterView<?>) drugs.findViewById(R.id.search_result_duixiang_list);
        await(() -> drugRows.getAdapter().getCount() > 0);
        assertEquals(asList("硝苯地平控释片", "硝酸甘油片"), rows(drugRows, R.id.item_search_result_title));
        tap(drugRows, R.id.item_search_result_title, "硝酸甘油片");
        assertEquals(14, next(drugs, DrugDetailActivity.class).getIntent().getIntExtra("id", 0));

        search(home, 2, "骨折");
        SaerchDetailActivity none = next(home, SaerchDetailActivity.class);
        await(() -> text(none, R.id.search_result_title).equals("暂无搜索结果"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.top_re).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.search_result_wenzhang_result).getVisibility());
        assertEquals(0, ((AdapterView<?>) none.findViewById(R.id.search_result_duixiang_list)).getAdapter().getCount());

        // A blank keyword starts nothing and only raises the empty-content prompt, so spaces alone
        // count as empty.
        search(home, 2, "  ");
        assertNull(shadowOf(home).getNextStartedActivity());
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("内容不能为空", ((TextView) pop.findViewById(R.id.popWinOne_top_tv)).getText().toString());
    }
}
