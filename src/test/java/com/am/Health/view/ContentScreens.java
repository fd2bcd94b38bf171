package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.IntPredicate;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the article, activity, sign-up and collection screens (not a test). */
abstract class ContentScreens extends ScreenTestBase {

    /**
     * Detail pages are addressed relative to this base; assertPage compares the whole address, so
     * a change here must match the app's base.
     */
    static final String PAGES = "http://www.community-service.example/healthynestnew/app/";
    /** The seeded user without an identity, muted for comments and likes. */
    static final String MUTED = "13900000002";

    /** The home tab (HomeActivity's first tab) once its lists are filled. */
    static HomeActivity home() {
        HomeActivity home = open(HomeActivity.class);
        AdapterView<?> knowledge = home.findViewById(R.id.home_my_knowledge_listview);
        await(() -> knowledge.getAdapter().getCount() > 0);
        return home;
    }

    /** Taps the first row of the list whose bean the predicate picks by position. */
    static void tap(AdapterView<?> list, IntPredicate which) {
        // This walks adapter positions, not child views, so rows off screen are still considered.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(i)) {
                // The child index is the position minus the first visible one. The row must
                // already be laid out, or getChildAt gives null. The position is also passed as
                // the id.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                // Idling runs what the click posted to the main looper, such as starting the next
                // screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    /** The text of the view with the id inside a row (or a screen's view). */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Rows of a list without its header and footer (the load-more footer). */
    static int rows(ListView list) {
        // getCount includes header and footer views. For example, ten collections plus the
        // load-more footer give a count of 11, and this returns 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view at the position, scrolled into sight. */
    static View row(ListView list, int position) {
        // Selecting the position and idling lets layout bring the row on screen before getChildAt
        // is asked.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The address the detail page's web view was asked to load. */
    static String page(FreeServeActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.free_web)).getLastLoadedUrl();
    }

    /** Asserts the detail page loads the address and the server answers it with the record's title. */
    static void assertPage(FreeServeActivity detail, String address, String title) throws Exception {
        assertEquals(PAGES + address, page(detail));
        // This makes a real request to the server, so the server must be running when assertPage
        // is called.
        try (InputStream in = new URL(page(detail)).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>" + title + "</title>"));
        }
    }

    /** The message of the prompt shown last (PopWinOne/PopWinTwo), or null. */
    static String popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null both when no popup was ever shown and when the latest one has been dismissed.
        if (window == null || !window.isShowing()) return null;
        // Prompts without this id give null rather than throwing.
        TextView message = window.getContentView().findViewById(R.id.popWinOne_top_tv);
        return message == null ? null : message.getText().toString();
    }

    /** The drawable resource a view's background was made from. */
    static int background(Activity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Scrolls the list of a RefreshLayout to its end and pulls up there (load more). */
    static void pullUp(View refreshLayout, ListView list) {
        // Scrolling to the last adapter position first is what lets the drag count as a pull at
        // the end of the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The finger moves from y 300 up to 100, so the content is dragged upward, which is load
        // more.
        drag(refreshLayout, 300, 100);
    }

    /** Pulls the list of a RefreshLayout down from its top (refresh). */
    static void pullDown(View refreshLayout, ListView list) {
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The finger moves from y 20 down to 400 while the list is at its top, which is refresh.
        drag(refreshLayout, 20, 400);
    }

    private static void drag(View view, float fromY, float toY) {
        // All four events share one down time, so they form a single gesture. The halfway move
        // means the layout sees two move steps, 50 ms apart.
        long t = SystemClock.uptimeMillis();
        MotionEvent[] events = {
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0),
                MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0),
                MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0)};
        for (MotionEvent e : events) {
            view.dispatchTouchEvent(e);
        }
        // Idle after the gesture so the layout's posted work, such as starting the load, runs
        // before the caller awaits.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
