/*
 * Robolectric tests of the app's push handling: the stored client id reaching the server at
 * log-in, pass-through messages becoming notifications that open MessagePushWebViewActivity, the
 * push switch on the "mine" tab, and the custom topic screen. push builds the broadcast the push
 * SDK delivers and drains the main looper, so the notification is already posted when tap reads it
 * by id. tap then opens the screen from that notification's saved content intent, just as a tap
 * would. topics tags each topic row's checkbox with the row's label, so chosen and the tests can
 * pick boxes by text.
 */
package com.am.Health.view;

import static com.am.Health.view.WebPageTest.background;
import static com.am.Health.view.WebPageTest.fetch;
import static com.am.Health.view.WebPageTest.loadedUrl;
import static com.am.Health.view.WebPageTest.popText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;
import com.am.Health.server.AccountApi;
import com.am.Health.utils.SPUtil;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends ScreenTestBase {

    /**
     * The pushed messages put this URL before their first ';', and the opened page must load
     * exactly this part.
     */
    private static final String ANNOUNCE_7 = "http://www.server.example/healthynestnew/app/station-announce.html?id=7";

    /** A pass-through message as the push service delivers it: a broadcast to the app's receiver with its payload. */
    private static void push(String transmissionUrl) {
        Context app = RuntimeEnvironment.getApplication();
        // The action name is built from the package name, and setPackage keeps the broadcast
        // inside this app.
        Intent intent = new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("taskid", "task-1");
        intent.putExtra("messageid", "message-1");
        // The payload is UTF-8 JSON bytes whose transmissionUrl is the ';'-joined message,
        // url;type;id;flag;title. For example, ANNOUNCE_7 + ";announceMessage;7;1;…" is expected
        // as notification 7, with the title as its text.
        intent.putExtra("payload", ("{\"transmissionUrl\":\"" + transmissionUrl + "\"}").getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(intent);
        // Draining the looper runs the broadcast and anything it posts, so the notification exists
        // before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notification with that id: its text, and a tap on it opens its screen. */
    private static MessagePushWebViewActivity tap(int id, String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by the id field of the pushed message.
        Notification n = shadowOf(nm).getNotification(id);
        assertEquals(text, shadowOf(n).getContentText().toString());
        // A canceled content intent would make the tap do nothing, so the intent must still be
        // live.
        assertFalse(shadowOf(n.contentIntent).isCanceled());
        return open(MessagePushWebViewActivity.class, shadowOf(n.contentIntent).getSavedIntent());
    }

    /**
     * Opens a fresh home screen; the overload below instead reuses a given one, such as the home
     * screen reached after logging in.
     */
    private static HomeActivity meTab() {
        return meTab(open(HomeActivity.class));
    }

    private static HomeActivity meTab(HomeActivity home) {
        click(home, R.id.home_mine_rb);
        return home;
    }

    /** The push topics CostumPushActivity lists, each with its box. */
    private static List<CheckBox> topics(CostumPushActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.costum_push_listview);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            CheckBox box = (CheckBox) row.findViewById(R.id.item_costun_push_cb);
            // The label is kept as the tag so that callers can find a box by its topic text.
            box.setTag(((TextView) row.findViewById(R.id.item_costum_push_content_tv)).getText().toString());
            boxes.add(box);
        }
        return boxes;
    }

    private static List<String> chosen(CostumPushActivity screen) {
        List<String> chosen = new ArrayList<>();
        for (CheckBox box : topics(screen)) {
            if (box.isChecked()) chosen.add((String) box.getTag());
        }
        return chosen;
    }

    private static CostumPushActivity customPush(HomeActivity home) {
        click(home, R.id.person_custom_re);
        CostumPushActivity screen = next(home, CostumPushActivity.class);
        // Waits for the topic list to load with all eight rows before any box is read.
        await(() -> topics(screen).size() == 8);
        return screen;
    }

    @Test
    public void theClientIdThePushServiceReportsIsSentAtLogIn() throws Exception {
        // Draining the looper first lets start-up work store "cid", which must be non-empty before
        // logging in.
        shadowOf(Looper.getMainLooper()).idle();
        String cid = SPUtil.getInstance().getString("cid", "");
        assertFalse(cid.isEmpty());
        logIn(PHONE);
        // AccountApi.user's JsonObject is of the server's class loader: read it as text.
        String user = String.valueOf(AccountApi.class.getMethod("user", int.class).invoke(null, 1));
        // Passing user as the message prints the whole record if the check fails.
        assertTrue(user, user.contains("\"clientId\":\"" + cid + "\""));
    }

    @Test
    public void aPassThroughMessageIsNotifiedAndOpensItsPageToLikeCollectAndShare() throws Exception {
        logIn(PHONE);
        push(ANNOUNCE_7 + ";announceMessage;7;1;家庭医生签约服务宣传周");
        MessagePushWebViewActivity page = tap(7, "家庭医生签约服务宣传周");
        // The "from" extra shows that the screen was opened through the notification.
        assertEquals("getui", page.getIntent().getStringExtra("from"));
        assertEquals(ANNOUNCE_7, loadedUrl(page));
        // Checks that the served page itself carries the title, so the URL loaded is the real
        // page.
        assertTrue(fetch(ANNOUNCE_7).contains("<h3>家庭医生签约服务宣传周</h3>"));

        // Seeded: collected, not liked.
        await(() -> background(page, R.id.webview_bottom_collect_img) == R.drawable.bottom_collect_true);
        // Each toggle is awaited, because the icon does not change at once on click.
        click(page, R.id.webview_bottom_praise_img);
        await(() -> background(page, R.id.webview_bottom_praise_img) == R.drawable.bottom_praise_true);
        click(page, R.id.webview_bottom_collect_img);
        await(() -> background(page, R.id.webview_bottom_collect_img) == R.drawable.bottom_collect);
        click(page, R.id.webview_bottom_share_img);
        // OnekeyShare.lastShown holds the content of the last share dialog shown.
        assertEquals(ANNOUNCE_7, OnekeyShare.lastShown.getUrl());
        assertEquals("家庭医生签约服务宣传周", OnekeyShare.lastShown.getTitle());

        // The same message is pushed again and opens a new screen, which must show the stored
        // state: still liked, no longer collected.
        push(ANNOUNCE_7 + ";announceMessage;7;1;家庭医生签约服务宣传周");
        MessagePushWebViewActivity again = tap(7, "家庭医生签约服务宣传周");
        await(() -> background(again, R.id.webview_bottom_praise_img) == R.drawable.bottom_praise_true);
        // Once praise has loaded, collect is read without waiting.
        assertEquals(R.drawable.bottom_collect, background(again, R.id.webview_bottom_collect_img));

        // A message page's share text is its body after the rule, also when its title sits in its own div.
        String detail6 = "http://www.community-health.example/healthynestnew/app/message-detail.html?id=6";
        push(detail6 + ";announceMessage;6;1;家庭医生签约服务宣传周");
        MessagePushWebViewActivity message = tap(6, "家庭医生签约服务宣传周");
        WebView web = (WebView) message.findViewById(R.id.webview_web);
        ((MessagePushWebViewActivity.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj")).showSource(
                "<head>" + fetch(detail6).replace("<h3>", "<div><h3>").replace("</h3>", "</h3></div>") + "</head>");
        click(message, R.id.webview_bottom_share_img);
        assertEquals("本周中心开展家庭医生签约宣传，现场签约赠送健康手册。", OnekeyShare.lastShown.getText());
        // A link to another site opens in the browser, not in this view with its bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/");
        // The other site's link starts a VIEW intent, and the view keeps the message page loaded.
        assertEquals(Intent.ACTION_VIEW, shadowOf(message).getNextStartedActivity().getAction());
        assertEquals(detail6, loadedUrl(message));
    }

    @Test
    public void aPassThroughWithoutAPageOpensNoPage() {
        // The untitled and the titled messages share id 9, and the tap expects the titled text. Id
        // 8 is a separate notification.
        push(";sysMessage;9;0");
        push(";sysMessage;9;0;消息推送设置上线");
        push(";sysMessage;8;0;健康档案查询上线");
        MessagePushWebViewActivity page = tap(9, "消息推送设置上线");
        // An empty part before the first ';' loads no URL and hides the share bar.
        assertNull(loadedUrl(page));
        assertEquals(View.GONE, page.findViewById(R.id.share_lin).getVisibility());

        // Signing up from an activity message asks a user who never logged in to log in.
        push("http://www.server.example/healthynestnew/app/active-detail.html?activeId=41;activeMessage;41;1;秋冬季心脑血管病预防讲座");
        MessagePushWebViewActivity active = tap(41, "秋冬季心脑血管病预防讲座");
        click(active, R.id.activity_ok_btn);
        assertEquals("请先登录", popText());
    }

    @Test
    public void thePushSwitchTurnsThePushServiceOffAndOn() {
        Context app = RuntimeEnvironment.getApplication();
        // The switch starts on.
        ToggleButton open = (ToggleButton) meTab().findViewById(R.id.person_open_cb);
        assertTrue(open.isChecked());
        open.performClick();
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));

        // A freshly opened home screen reads the switch state back, so the off setting outlasted
        // the first screen.
        ToggleButton again = (ToggleButton) meTab().findViewById(R.id.person_open_cb);
        assertFalse(again.isChecked());
        again.performClick();
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        assertTrue(((ToggleButton) meTab().findViewById(R.id.person_open_cb)).isChecked());
    }

    @Test
    public void customPushShowsTheSavedAnswerAndSavesAChange() {
        // logIn leads on to HomeActivity, which is then switched to the "mine" tab.
        HomeActivity home = meTab(next(logIn(PHONE), HomeActivity.class));
        CostumPushActivity screen = customPush(home);
        // The seeded answer for this user.
        assertEquals(Arrays.asList("慢病管理", "饮食营养"), chosen(screen));

        for (CheckBox box : topics(screen)) {
            // Clicking toggles: 饮食营养 goes off and 中医养生 goes on.
            if (box.getTag().equals("饮食营养") || box.getTag().equals("中医养生")) box.performClick();
        }
        click(screen, R.id.costum_push_ok_btn);
        await(() -> "修改成功".equals(popText()));

        // A newly opened topic screen loads the saved choice, not the old screen's boxes.
        assertEquals(Arrays.asList("慢病管理", "中医养生"), chosen(customPush(home)));
    }

    @Test
    public void customPushRefusesAnEmptyChoiceAndAsksToLogInFirst() {
        HomeActivity loggedOut = meTab();
        click(loggedOut, R.id.person_custom_re);
        assertEquals("您还未登录，是否去登录？", popText());
        // Only the prompt appears; no screen is started.
        assertNull(shadowOf(loggedOut).getNextStartedActivity());

        HomeActivity home = meTab(next(logIn(PHONE), HomeActivity.class));
        CostumPushActivity screen = customPush(home);
        for (CheckBox box : topics(screen)) {
            // Unchecks every seeded choice, leaving none chosen.
            if (box.isChecked()) box.performClick();
        }
        click(screen, R.id.costum_push_ok_btn);
        assertEquals("选择不能为空", popText());
        // The refused save left the stored choice as seeded.
        assertEquals(Arrays.asList("慢病管理", "饮食营养"), chosen(customPush(home)));
    }
}
