package com.am.Health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.am.Health.http.Cookies;
import com.am.Health.server.StandInServer;
import com.am.Health.view.SignActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Screens started as the app starts them, against the stand-in server in the same JVM. */
@RunWith(AppTestRunner.class)
public abstract class ScreenTestBase {

    /** A seeded user with an identity, and the password of every seeded user. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc12345";

    /**
     * Maps each opened activity to its controller so comeBack can drive its lifecycle; cleared
     * before each test.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    @Before
    public void startServer() {
        // Start, then reset restores the seeded data; clearing cookies keeps an earlier test's
        // session from carrying over.
        CONTROLLERS.clear();
        StandInServer.start();
        StandInServer.reset();
        Cookies.clear();
    }

    /** Logs in through SignActivity, as a user does; the screen it went on to is its next started activity. */
    protected static SignActivity logIn(String phone) {
        SignActivity sign = open(SignActivity.class);
        type(sign, R.id.sign_phone_et, phone);
        type(sign, R.id.sign_pwd_et, PASSWORD);
        click(sign, R.id.sign_ok_btn);
        // Returns once SignActivity is finishing; the screen it opened is read with next().
        await(sign::isFinishing);
        return sign;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, as if it were shown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to this screen from one it opened: it pauses and resumes. */
    protected static void comeBack(Activity screen) {
        CONTROLLERS.get(screen).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen that {@code from} started last, checked to be {@code type}, then started. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Opened with the very intent that was started, so its extras reach the screen.
        return open(type, intent);
    }

    /** Runs the main looper until the condition holds (server replies come back through AsyncTask). */
    protected static void await(BooleanSupplier condition) {
        // At most 300 rounds of 20 ms, about 6 s, before "timed out".
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The sleep lets the background request finish; idle then runs its result posted to
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Runs whatever the click posted to the main thread before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
