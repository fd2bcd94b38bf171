/*
 * Tests the detail screen FreeServeActivity opened from the home tab, a station's notices and the
 * full notice list, checking the page address and title, the conditions and comment lists, and the
 * like, collect, comment and share actions. activity41 and knowledge62 find a row by its adapter
 * item's id and open it. The assertions then compare drawable backgrounds and list texts with what
 * ContentApi records. home, logIn, tap, assertPage, background and the PHONE, MUTED and PAGES
 * values come from ContentScreens.
 */
package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.am.Health.R;
import com.am.Health.bean.HomeBean;
import com.am.Health.bean.senseBean;
import com.am.Health.server.ContentApi;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Detail pages (FreeServeActivity): page, state, like, collect, comments, share. */
public class ActivityDetailTest extends ContentScreens {

    /** The home tab's activity 41 (user 1 likes it; one comment). */
    static FreeServeActivity activity41() {
        HomeActivity home = home();
        GridView grid = home.findViewById(R.id.home_serve_gridview);
        // tap selects the grid cell whose adapter item has id 41, so the cell's position does not
        // matter.
        tap(grid, i -> ((HomeBean.ActiveListEntity) grid.getAdapter().getItem(i)).getId() == 41);
        return next(home, FreeServeActivity.class);
    }

    /** The home tab's knowledge article 62. */
    static FreeServeActivity knowledge62(HomeActivity home) {
        ListView knowledge = home.findViewById(R.id.home_my_knowledge_listview);
        // Same lookup by item id in the knowledge list, for article 62.
        tap(knowledge, i -> ((senseBean) knowledge.getAdapter().getItem(i)).getId() == 62);
        return next(home, FreeServeActivity.class);
    }

    @Test
    public void anActivityFromTheHomeTabShowsItsPageConditionsStateAndComments() throws Exception {
        // Logged in as PHONE's user, activity 41 shows two conditions and one comment, and both
        // bottom icons show their liked and collected drawables.
        logIn(PHONE);
        FreeServeActivity detail = activity41();
        assertPage(detail, "active-detail.html?activeId=41", "秋冬季心脑血管病预防讲座");
        ListView conditions = detail.findViewById(R.id.condition_listview);
        ListView comments = detail.findViewById(R.id.webview_comment_listview);
        // Both lists fill asynchronously; waiting on their child counts ensures the rows exist
        // before they are read.
        await(() -> conditions.getChildCount() == 2 && comments.getChildCount() == 1);
        assertEquals("年满18周岁", text(conditions.getChildAt(1), R.id.condition_tv));
        assertEquals("上次讲座很实用，这次还来。", text(comments.getChildAt(0), R.id.item_webview_comment_content));
        assertEquals(R.drawable.bottom_praise_true, background(detail, R.id.free_bottom_praise_img));
        assertEquals(R.drawable.bottom_collect_true, background(detail, R.id.free_bottom_collect_img));
    }

    @Test
    public void knowledgeAndAnnouncementsOpenTheirPages() throws Exception {
        logIn(PHONE);
        HomeActivity home = home();
        assertPage(knowledge62(home), "sense-detail.html?id=62", "高血压患者的运动建议");

        // Announcements are reached through the first station on the home tab. Its more link opens
        // NoticeActivity, where the third row must be announcement 12.
        ListView stations = home.findViewById(R.id.home_my_serve_listview);
        tap(stations, i -> i == 0);
        ServeCenterActivity centre = next(home, ServeCenterActivity.class);
        ListView notices = centre.findViewById(R.id.center_notice_listview);
        await(() -> notices.getAdapter().getCount() > 0);
        tap(notices, i -> i == 0);
        assertPage(next(centre, FreeServeActivity.class), "station-announce.html?id=13", "医保年度结算提醒");

        click(centre, R.id.center_notice_more);
        NoticeActivity all = next(centre, NoticeActivity.class);
        // NoticeActivity wraps its list in a pull-to-refresh view, so the inner ListView is used
        // for the adapter and for tap.
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.notice_notice_listview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > 2);
        tap(list, i -> i == 2);
        assertPage(next(all, FreeServeActivity.class), "station-announce.html?id=12", "健康讲座：秋冬季心脑血管病预防");
    }

    @Test
    public void likeAndCollectToggleAndTheServerKeepsThem() {
        logIn(PHONE);
        FreeServeActivity detail = knowledge62(home());
        // The first wait confirms that user 1 already likes article 62. Each click flips the
        // drawable, and ContentApi.likes with the same arguments follows it.
        await(() -> background(detail, R.id.free_bottom_praise_img) == R.drawable.bottom_praise_true);
        click(detail, R.id.free_bottom_praise_img);
        await(() -> background(detail, R.id.free_bottom_praise_img) == R.drawable.bottom_praise);
        assertFalse(ContentApi.likes(1, 3, 62));
        click(detail, R.id.free_bottom_praise_img);
        await(() -> background(detail, R.id.free_bottom_praise_img) == R.drawable.bottom_praise_true);
        assertTrue(ContentApi.likes(1, 3, 62));

        // Collect toggles the same way through its own icon and ContentApi.collects.
        click(detail, R.id.free_bottom_collect_img);
        await(() -> background(detail, R.id.free_bottom_collect_img) == R.drawable.bottom_collect);
        assertFalse(ContentApi.collects(1, 3, 62));
        click(detail, R.id.free_bottom_collect_img);
        await(() -> background(detail, R.id.free_bottom_collect_img) == R.drawable.bottom_collect_true);
        assertTrue(ContentApi.collects(1, 3, 62));
    }

    @Test
    public void commentsAreReadPostedAndLiked() {
        logIn(PHONE);
        FreeServeActivity detail = knowledge62(home());
        click(detail, R.id.free_bottom_comment_img);
        CommentActivity screen = next(detail, CommentActivity.class);
        ListView list = screen.findViewById(R.id.webview_comment_listview);
        // The four existing comments of article 62 load first.
        await(() -> list.getChildCount() == 4);
        assertEquals("建议运动前后都测一下，心里有数。", text(list.getChildAt(0), R.id.item_webview_comment_content));

        EditText box = screen.findViewById(R.id.comment_et);
        // A blank comment sent from the keyboard must add nothing. The real text becomes the fifth
        // row, and the server's list for the same article grows to 5.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        box.setText("饭后散步也算运动吗？");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> list.getChildCount() == 5);
        assertEquals("饭后散步也算运动吗？", text(list.getChildAt(4), R.id.item_webview_comment_content));
        assertEquals(5, ContentApi.comments(3, 62).size());

        // Liking the first comment raises its count from 1 to 2 and records user 1's like of
        // comment 4; a second tap undoes both.
        list.getChildAt(0).findViewById(R.id.item_webview_praise_img).performClick();
        await(() -> "2".equals(text(list.getChildAt(0), R.id.item_webview_comment_num)));
        assertTrue(ContentApi.likesComment(1, 4));
        list.getChildAt(0).findViewById(R.id.item_webview_praise_img).performClick();
        await(() -> "1".equals(text(list.getChildAt(0), R.id.item_webview_comment_num)));
        assertFalse(ContentApi.likesComment(1, 4));
    }

    @Test
    public void shareSendsThePageAddressAndTitle() {
        logIn(PHONE);
        // OnekeyShare keeps the last shown share in a static field, so it is cleared before the
        // click and the assertions read this share.
        OnekeyShare.lastShown = null;
        click(knowledge62(home()), R.id.free_bottom_share_img);
        assertEquals(PAGES + "sense-detail.html?id=62", OnekeyShare.lastShown.getUrl());
        assertEquals(PAGES + "sense-detail.html?id=62", OnekeyShare.lastShown.getTitleUrl());
        assertEquals("高血压患者的运动建议", OnekeyShare.lastShown.getTitle());
    }

    @Test
    public void withoutLoginEveryActionAsksToLogInAndAMutedUserIsRefused() {
        FreeServeActivity detail = activity41();
        // The conditions are awaited so the page has loaded before each action is tried logged
        // out.
        await(() -> ((ListView) detail.findViewById(R.id.condition_listview)).getChildCount() == 2);
        int[] actions = {R.id.activity_ok_btn, R.id.free_bottom_praise_img, R.id.free_bottom_collect_img,
                R.id.free_bottom_comment_img, R.id.free_bottom_share_img};
        for (int action : actions) {
            click(detail, action);
            assertEquals("请先登录", popup());
        }
        // None of the clicks may start another activity.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // MUTED's user gets the muted toast for both like and collect, and the server keeps
        // neither for user 2. The toast is reset between them so the second wait cannot match the
        // first toast.
        logIn(MUTED);
        FreeServeActivity muted = knowledge62(home());
        click(muted, R.id.free_bottom_praise_img);
        awaitToast("您已经被禁言！");
        ShadowToast.reset();
        click(muted, R.id.free_bottom_collect_img);
        awaitToast("您已经被禁言！");
        assertFalse(ContentApi.likes(2, 3, 62));
        assertFalse(ContentApi.collects(2, 3, 62));
    }
}
