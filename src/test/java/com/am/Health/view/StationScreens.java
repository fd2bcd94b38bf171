package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;
import com.am.Health.utils.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the station, service-centre and doctor tests share: reading rows and popups, tapping rows, network and location. */
abstract class StationScreens extends ScreenTestBase {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Each row of the list or grid as its adapter draws it: the row's texts joined by a space. */
    static List<String> rows(Activity screen, int id) {
        // For a pull-to-refresh list this is the inner list, so its header comes wrapped in a
        // HeaderViewListAdapter.
        AdapterView<?> list = list(screen, id);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // Unwrapped so header and footer rows are not counted and index 0 is the first data row.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no recycled view builds every row, including those not on screen; trim
            // drops the space after the last text.
            rows.add(texts(adapter.getView(i, null, list)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        // A TextView ends the descent: its text plus one space as separator.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** The list or grid with that id (for a pull-to-refresh list, the list inside, whose row 0 is its header). */
    static AdapterView<?> list(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view instanceof PullToRefreshAdapterViewBase ? ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView() : (AdapterView<?>) view;
    }

    static void tap(Activity screen, int id, int position) {
        AdapterView<?> list = list(screen, id);
        // The position is the raw list position, so on a pull-to-refresh list 0 is the header and
        // 1 is the first row that rows() returns. Idling runs the work the click posts.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the popup shown last, null when none is showing. */
    static String popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that has been dismissed counts as none.
        if (popup == null || !popup.isShowing()) return null;
        return ((TextView) popup.getContentView().findViewById(R.id.popWinOne_top_tv)).getText().toString();
    }

    static void clickPopupOk() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popWinOne_ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pictures the slide show was given (the tags of its images). */
    static HashSet<Object> slides(View view) {
        HashSet<Object> urls = new HashSet<>();
        // Only images with a tag count, and the set keeps one copy of a picture shown on several
        // pages.
        if (view instanceof ImageView && view.getTag() != null) urls.add(view.getTag());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) urls.addAll(slides(((ViewGroup) view).getChildAt(i)));
        }
        return urls;
    }

    /** The service centre of a station, opened as the station lists open it. */
    static ServeCenterActivity serveCenter(int stationId) {
        // Both the stored serve_id and the extra are set, the same way the station lists set them.
        SPUtil.getInstance().putInt("serve_id", stationId);
        ServeCenterActivity centre = open(ServeCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServeCenterActivity.class).putExtra("serve_id", stationId));
        // The address is filled only once the centre's data has loaded.
        await(() -> text(centre, R.id.center_address_tv).length() > 0);
        return centre;
    }

    /** The screen started last from {@code from}, checked to be {@code type}, not started. */
    static Intent started(Activity from, Class<?> type) {
        // Taking the intent off the queue means repeated calls check the started screens one after
        // another, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Like next(), with the controller kept to pause and resume the screen. */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(type, started(from, type)).setup();
    }

    /** No network, as NetUtils.isNetworkAvaliable sees it. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected wifi network as the active network makes the device read as offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** The phone's last known position, as MyApplication.getLocation() reads it. */
    static void locate(double latitude, double longitude) {
        // Without these permissions, reading the last known position is refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** What a finger pulling the list down from its top (down) or up from its end ends in: the screen's refresh listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(Activity screen, int id, boolean down) {
        PullToRefreshBase ptr = screen.findViewById(id);
        try {
            // The library keeps the listener in a private field; if that field is renamed, this
            // fails with an AssertionError rather than passing silently.
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(ptr);
            if (down) listener.onPullDownToRefresh(ptr);
            else listener.onPullUpToRefresh(ptr);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs the work the listener posts on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
