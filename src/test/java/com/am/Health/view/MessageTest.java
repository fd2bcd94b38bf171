package com.am.Health.view;

import static com.am.Health.view.WebPageTest.assertPage;
import static com.am.Health.view.WebPageTest.background;
import static com.am.Health.view.WebPageTest.fetch;
import static com.am.Health.view.WebPageTest.loadedUrl;
import static com.am.Health.view.WebPageTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Screens of the messages tab. Each test logs in as PHONE against seeded data, so the unread
 * counts and titles asserted here depend on that seed.
 */
public class MessageTest extends ScreenTestBase {

    /** User 1's system notices, newest first (seed-messages.json). */
    private static final List<String> SYS = Arrays.asList("年度健康报告已生成", "意见反馈有奖征集", "冬季健康提醒",
            "消息推送设置上线", "活动报名规则调整", "个人信息保护说明", "国庆假期服务安排", "家庭医生签约服务上线",
            "新版本功能介绍", "系统维护通知", "实名信息完善提醒", "欢迎使用社区健康");

    private static HomeActivity newsTab() {
        // Logging in lands on HomeActivity, and the messages tab is one radio button on it.
        HomeActivity home = next(logIn(PHONE), HomeActivity.class);
        click(home, R.id.home_news_rb);
        return home;
    }

    private static MyPushNewsActivity inbox(HomeActivity home, int row) {
        click(home, row);
        MyPushNewsActivity inbox = next(home, MyPushNewsActivity.class);
        // The list fills after a server reply. Waiting for a first title keeps callers from
        // reading an empty adapter.
        await(() -> titles(inbox).size() > 0);
        return inbox;
    }

    private static ListView list(MyPushNewsActivity inbox) {
        return (ListView) inbox.findViewById(R.id.my_push_news_listview);
    }

    private static View row(MyPushNewsActivity inbox, String title) {
        // Builds a fresh row for the position of that title, so the title must be listed. Each
        // call gives a new view, not the one on screen.
        return list(inbox).getAdapter().getView(titles(inbox).indexOf(title), null, list(inbox));
    }

    private static List<String> titles(MyPushNewsActivity inbox) {
        ListView list = list(inbox);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_wenzhang_name_tv);
            if (title != null) titles.add(title.getText().toString()); // not the load-more footer
        }
        return titles;
    }

    private static MessageDeatilWebViewActivity openMessage(MyPushNewsActivity inbox, String title) {
        int i = titles(inbox).indexOf(title);
        // Position and id are both the row index, as the inbox's item click reads them.
        list(inbox).performItemClick(row(inbox, title), i, i);
        return next(inbox, MessageDeatilWebViewActivity.class);
    }

    private static String count(HomeActivity home, int id) {
        TextView tv = (TextView) home.findViewById(id);
        // A hidden badge reads as "", so waiting for a non-empty text waits for the counts to
        // arrive.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
    }

    /** A finger drag on the view from y to y (pull down to refresh, push up at the bottom to load more). */
    private static void drag(View view, float fromY, float toY) {
        // All four events share the down time t and are spaced 50 ms apart. The middle move makes
        // the drag a gesture, not a jump. Idling the main looper runs whatever the drag posted.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMessagesTabCountsTheUnreadAndAMessagePageMarksItRead() throws Exception {
        HomeActivity home = newsTab();
        // The system badge shows only once the counts have come back.
        await(() -> !count(home, R.id.news_sys_no_read_tv).isEmpty());
        assertEquals("8", count(home, R.id.news_station_no_read_tv));
        assertEquals("2", count(home, R.id.news_custom_no_read_tv));
        assertEquals("4", count(home, R.id.news_sys_no_read_tv));

        MyPushNewsActivity inbox = inbox(home, R.id.news_sys_re);
        assertEquals("系统消息", ((TextView) inbox.findViewById(R.id.my_push_news_title)).getText().toString());
        // The first page holds 10 of the 12 notices, newest first.
        assertEquals(SYS.subList(0, 10), titles(inbox));

        MessageDeatilWebViewActivity page = openMessage(inbox, "年度健康报告已生成");
        assertPage(page, "http://www.community-health.example/healthynestnew/app/message-detail.html?id=29",
                "<h3>年度健康报告已生成</h3>", "报告包含体检结果解读和个性化健康建议。");
        // A system notice gets no share bar.
        assertEquals(View.GONE, page.findViewById(R.id.share_lin).getVisibility());

        comeBack(home);
        // Reading one of the 4 unread system notices leaves 3 once home is back in front.
        await(() -> "3".equals(count(home, R.id.news_sys_no_read_tv)));
    }

    @Test
    public void anInboxLoadsMorePagesDeletesAndRefreshes() {
        MyPushNewsActivity inbox = inbox(newsTab(), R.id.news_sys_re);
        row(inbox, "冬季健康提醒").findViewById(R.id.item_my_push_news_delete).performClick();
        // Deleting one row of the first page of 10 leaves 9.
        await(() -> titles(inbox).size() == 9);

        // Load more at the bottom: the next page starts after the rows held, none skipped for the deleted one.
        ListView list = list(inbox);
        // Row 8 is the last of the 9, so the upward drag below starts at the bottom of the list.
        list.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        drag(inbox.findViewById(R.id.push_news_swipe_container), 300, 50);
        List<String> rest = new ArrayList<>(SYS);
        rest.remove("冬季健康提醒");
        await(() -> titles(inbox).size() > 9);
        // 9 rows held and 2 more fetched make the 11 notices left of the 12.
        assertEquals(rest, titles(inbox));

        // Pull to refresh: the first page again, from the server, without the deleted notice.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A downward drag from near the top, with the list scrolled to row 0, is a pull to
        // refresh.
        drag(inbox.findViewById(R.id.push_news_swipe_container), 10, 600);
        await(() -> titles(inbox).size() == 10);
        assertEquals(rest.subList(0, 10), titles(inbox));
        // Two rows deleted before the first reply: each goes, and only it.
        row(inbox, rest.get(0)).findViewById(R.id.item_my_push_news_delete).performClick();
        row(inbox, rest.get(1)).findViewById(R.id.item_my_push_news_delete).performClick();
        // Two deletes from 10 rows leave 8, the third to the tenth of the refreshed page.
        await(() -> titles(inbox).size() == 8);
        assertEquals(rest.subList(2, 10), titles(inbox));

        // Offline, an inbox says so and leaves no loading dialog up.
        StationScreens.goOffline();
        // A new inbox opened from a copy of the same intent, now with no network.
        open(MyPushNewsActivity.class, new Intent(inbox.getIntent()));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anActivityMessageIsLikedCollectedSharedAndSignedUpFor() throws Exception {
        // The station inbox holds activity messages, which show the share bar and a sign-up
        // button.
        MyPushNewsActivity inbox = inbox(newsTab(), R.id.news_station_re);
        MessageDeatilWebViewActivity page = openMessage(inbox, "口腔健康义诊");
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_lin).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_ok_btn).getVisibility());
        // Seeded: collected, not liked.
        await(() -> background(page, R.id.webview_bottom_collect_img) == R.drawable.bottom_collect_true);
        assertEquals(R.drawable.bottom_praise, background(page, R.id.webview_bottom_praise_img));

        click(page, R.id.webview_bottom_praise_img);
        await(() -> background(page, R.id.webview_bottom_praise_img) == R.drawable.bottom_praise_true);
        click(page, R.id.webview_bottom_collect_img);
        await(() -> background(page, R.id.webview_bottom_collect_img) == R.drawable.bottom_collect);
        // The share text is the page's body, which the page hands over when it has loaded.
        WebView web = (WebView) page.findViewById(R.id.webview_web);
        ((MessageDeatilWebViewActivity.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj"))
                .showSource("<head>" + fetch(loadedUrl(page)) + "</head>");
        // The share reads the text the bridge was last handed.
        click(page, R.id.webview_bottom_share_img);
        assertEquals(loadedUrl(page), OnekeyShare.lastShown.getUrl());
        assertEquals("口腔健康义诊", OnekeyShare.lastShown.getTitle());
        String text = OnekeyShare.lastShown.getText();
        assertTrue(text, text.startsWith("活动类型：义诊咨询") && text.endsWith("口腔科医生现场义诊，提供口腔检查与刷牙指导。"));
        // The same when the page's title sits in its own div before the rule.
        ((MessageDeatilWebViewActivity.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj")).showSource(
                "<head>" + fetch(loadedUrl(page)).replace("<h3>", "<div><h3>").replace("</h3>", "</h3></div>") + "</head>");
        // The title wrapped in a div must not change the share text taken before.
        click(page, R.id.webview_bottom_share_img);
        assertEquals(text, OnekeyShare.lastShown.getText());
        // A link to another site opens in the browser, not in this view with its bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/");
        // The view's client sends the link out as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        // Opened again, the page shows what the server kept.
        MessageDeatilWebViewActivity again = openMessage(inbox, "口腔健康义诊");
        // Liked and uncollected now, as set above, so both states came back from the server.
        await(() -> background(again, R.id.webview_bottom_praise_img) == R.drawable.bottom_praise_true);
        assertEquals(R.drawable.bottom_collect, background(again, R.id.webview_bottom_collect_img));

        click(again, R.id.activity_ok_btn);
        ActivityApplyActivity apply = next(again, ActivityApplyActivity.class);
        // The sign-up screen gets the activity id of the message, 43 here.
        assertEquals(43, apply.getIntent().getIntExtra("activeId", 0));
        click(apply, R.id.activity_apply_protocol);
        WebViewActivity terms = next(apply, WebViewActivity.class);
        assertEquals("活动参与条款", title(terms));
        assertPage(terms, "http://www.health.example/healthynestnew/app/mechanism.html?cat=activePermission",
                "<h3>活动参与条款</h3>", "无故缺席三次将暂停报名资格");
    }
}
