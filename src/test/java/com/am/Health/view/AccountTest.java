/*
 * Tests the start, log-in and registration screens with Robolectric and holds the static helpers
 * that AccountProfileTest imports. The start tests seed shared preferences with storeLogin as a
 * previous phone login would, open WelcomeActivity, and check where it leads, whether loginFlag
 * and the AL session cookie are set, and what name the me tab shows. The log-in and register tests
 * type, click, wait for a toast, popup or started activity, and then compare preferences with the
 * server record read by user. await polls, awaitTicking also moves the main looper's clock on each
 * poll, and idleAWhile lets real time pass when no reply should come.
 */
package com.am.Health.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;
import com.am.Health.birthday.LoopView;
import com.am.Health.http.HttpPostBase;
import com.am.Health.server.AccountApi;
import com.am.Health.server.StandInServer;
import com.am.Health.utils.Constant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens from the start to a new account: start, log in, register (AccountProfileTest has the rest). Native
 * graphics, so that the birthday wheel measures its text as on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends ScreenTestBase {

    // ---- start ----

    @Test
    public void firstRunShowsTheGuideThenHome() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // Three seconds of looper time are idled so the welcome screen's delayed step runs. On a
        // first run it opens the banner guide and has already cleared first_time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BannerActivity banner = next(welcome, BannerActivity.class);
        assertFalse(sp().getBoolean("first_time", true));
        ((ViewPager) banner.findViewById(R.id.viewpager)).setCurrentItem(2);
        // On page index 2 the enter button must be visible. Home then shows the logged-out label
        // on the me tab.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.banner_home_slideshow_ok_btn).getVisibility());
        click(banner, R.id.banner_home_slideshow_ok_btn);
        HomeActivity home = next(banner, HomeActivity.class);
        assertEquals("注册/登录", mineName(home));
    }

    @Test
    public void aLaterRunSignsInAgainWithTheStoredLogin() {
        // Seeds a valid phone login. WelcomeActivity must sign in with it, keeping loginFlag and
        // getting the AL cookie, and home shows user 1's name.
        storeLogin(PHONE, PASSWORD);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        awaitStarted(welcome);
        HomeActivity home = next(welcome, HomeActivity.class);
        assertTrue(sp().getBoolean("loginFlag", false));
        assertTrue(hasSessionCookie());
        assertEquals("张三", mineName(home));
    }

    @Test
    public void aStoredLoginTheServerRefusesOpensHomeLoggedOut() {
        // Same seed with a password the server refuses: home still opens, but loginFlag is cleared
        // and there is no session cookie.
        storeLogin(PHONE, "old12345");
        WelcomeActivity welcome = open(WelcomeActivity.class);
        awaitStarted(welcome);
        HomeActivity home = next(welcome, HomeActivity.class);
        assertFalse(sp().getBoolean("loginFlag", true));
        assertFalse(hasSessionCookie());
        assertEquals("注册/登录", mineName(home));
    }

    @Test
    public void offlineAStoredPhoneOrWeChatLoginOpensHomeAndStaysStored() {
        // With the network off, neither a stored phone login nor a weixin login whose profile json
        // is empty is dropped: home opens both times and loginFlag stays true.
        storeLogin(PHONE, PASSWORD);
        StationScreens.goOffline();
        next(open(WelcomeActivity.class), HomeActivity.class);
        sp().edit().putString("login_type", "weixin").putString("weixin_json", "{}").commit();
        next(open(WelcomeActivity.class), HomeActivity.class);
        assertTrue(sp().getBoolean("loginFlag", false));
    }

    // ---- log in ----

    @Test
    public void logInStoresTheUserAndOpensHome() {
        // Starts logged out from the me tab. The login must return to HomeActivity and store
        // login_type phone, the phone, the password and userId 1.
        SignActivity sign = signFromMeTab();
        type(sign, R.id.sign_phone_et, PHONE);
        type(sign, R.id.sign_pwd_et, PASSWORD);
        click(sign, R.id.sign_ok_btn);
        awaitToast("登录成功！");
        HomeActivity home = next(sign, HomeActivity.class);
        assertEquals("phone", sp().getString("login_type", null));
        assertEquals(PHONE, sp().getString("phone", null));
        assertEquals(PASSWORD, sp().getString("user_pwd", null));
        assertEquals(1, sp().getInt("userId", 0));
        assertEquals("张三", mineName(home));
    }

    @Test
    public void logInRefusesEmptyFieldsWrongPasswordUnknownPhoneAndFrozenAccount() {
        SignActivity sign = open(SignActivity.class);
        type(sign, R.id.sign_phone_et, PHONE);
        // With the password empty the popup comes from the screen itself, and idleAWhile then
        // confirms that no reply arrived as a toast.
        click(sign, R.id.sign_ok_btn);
        assertEquals("手机号或者密码不能为空", popupText());
        idleAWhile();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Each case is a phone, a password and the expected toast. The same screen is reused for
        // all of them, so it must not finish and loginFlag stays false.
        String[][] cases = {{PHONE, "abc99999", "用户密码不正确！"}, {"13700000009", PASSWORD, "账户不存在！"},
                {"15000000003", PASSWORD, "该账户已经被冻结！"}, {"19900000009", PASSWORD, "账户不存在！"}};
        for (String[] c : cases) {
            type(sign, R.id.sign_phone_et, c[0]);
            type(sign, R.id.sign_pwd_et, c[1]);
            click(sign, R.id.sign_ok_btn);
            awaitToast(c[2]);
        }
        assertFalse(sign.isFinishing());
        assertFalse(sp().getBoolean("loginFlag", false));
    }

    // ---- register ----

    @Test
    public void registerThroughBothSurveysEndsHomeLoggedIn() {
        // An unregistered phone. Its code is read from StandInServer after the send, so it matches
        // whatever was generated.
        String phone = "13700000007";
        SignActivity sign = open(SignActivity.class);
        click(sign, R.id.sign_register_tv);
        RegisterOneActivity one = next(sign, RegisterOneActivity.class);
        type(one, R.id.register_one_phone_et, phone);
        click(one, R.id.register_one_getcode_btn);
        awaitToast("验证码已经发送！");
        type(one, R.id.register_one_code_et, StandInServer.smsCode(phone));
        click(one, R.id.register_one_ok_btn);
        awaitStarted(one);
        RegisterTwoActivity two = next(one, RegisterTwoActivity.class);
        assertEquals(phone, text(two, R.id.register_two_phone_tv));
        type(two, R.id.register_name_et, "小明");
        type(two, R.id.register_pwd_et, "abc54321");
        type(two, R.id.register_pwd2_et, "abc54321");
        // Woman is ticked, and the record later shows sex 0.
        click(two, R.id.regiser_gender_woman_check);
        click(two, R.id.register_date_tv);
        View picker = popup().getContentView();
        ((LoopView) picker.findViewById(R.id.picker_year)).setInitPosition(1990 - 1900);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(text(two, R.id.register_date_tv).startsWith("1990-"));
        click(two, R.id.register_two_ok_btn);
        awaitStarted(two);
        RegisterFinishActivity finish = next(two, RegisterFinishActivity.class);
        click(finish, R.id.finish_ok_btn);

        SelectIdentityActivity identity = next(finish, SelectIdentityActivity.class);
        ListView identities = identity.findViewById(R.id.select_identity_listview);
        // The identity list needs all five rows loaded and laid out before the first row's
        // checkbox is ticked.
        awaitTicking(() -> identities.getAdapter().getCount() == 5 && identities.getChildCount() > 0);
        identities.getChildAt(0).findViewById(R.id.item_identity_cb).performClick();
        // Scrolled to the end, the ticked row's view shows another identity: the tick stays on the first.
        identities.scrollListBy(identities.getHeight());
        // Idling lets the list rebind its recycled rows after the scroll before OK is clicked; the
        // record's identity must still be the first one.
        shadowOf(Looper.getMainLooper()).idle();
        click(identity, R.id.select_identity_ok_btn);
        awaitStarted(identity);

        InterestInvestActivity interest = next(identity, InterestInvestActivity.class);
        ListView questions = interest.findViewById(R.id.interest_listview);
        // Four question rows. Ticking one option of question one and two of question two, and then
        // submitting, gives the popup asking for every question.
        awaitTicking(() -> questions.getChildCount() == 4);
        option(questions, 0, 0);
        option(questions, 1, 0);
        option(questions, 1, 1);
        click(interest, R.id.interest_ok_btn);
        assertEquals("请完成所有题目", popupText());
        // Question three gets one option and question four free text. The interests json later
        // keys them 1 to 4, with question two's two options joined by a comma.
        option(questions, 2, 1);
        ((EditText) questions.getChildAt(3).findViewById(R.id.item_select_interest_input_et)).setText("多办讲座");
        click(interest, R.id.interest_ok_btn);
        awaitStarted(interest);
        RegisterFinishActivity done = next(interest, RegisterFinishActivity.class);
        assertEquals("感谢您完成调研，即将为您跳转到主页", text(done, R.id.finish_one_tv));
        // The thanks screen moves on to HomeActivity by itself.
        awaitStarted(done);
        HomeActivity home = next(done, HomeActivity.class);
        assertEquals("小明", mineName(home));

        // The new record keeps the phone as username, the typed password, sex 0, the 1990 birth
        // date and both survey answers.
        JsonObject user = user(sp().getInt("userId", 0));
        assertEquals(phone, user.get("username").getAsString());
        assertEquals("abc54321", user.get("password").getAsString());
        assertEquals(0, user.get("sex").getAsInt());
        assertTrue(user.get("birth").getAsString().startsWith("1990-"));
        assertEquals("老年人;65岁以上、独居、患有慢性病", user.get("identity").getAsString());
        assertEquals("{\"1\":\"慢病管理\",\"2\":\"健康讲座,免费体检\",\"3\":\"网络\",\"4\":\"多办讲座\"}",
                user.get("interests").toString());
    }

    @Test
    public void registerRefusesARegisteredPhoneAWrongCodeAndPasswordsThatDiffer() {
        // PHONE is already registered, so no code is sent.
        RegisterOneActivity one = open(RegisterOneActivity.class);
        type(one, R.id.register_one_phone_et, PHONE);
        click(one, R.id.register_one_getcode_btn);
        awaitToast("该手机号已经被注册！");

        String phone = "19900000008";
        type(one, R.id.register_one_phone_et, phone);
        click(one, R.id.register_one_getcode_btn);
        awaitToast("验证码已经发送！");
        String code = StandInServer.smsCode(phone);
        // A typed code that differs from the sent one whichever it is: 111111 if the server sent
        // 000000, otherwise 000000.
        type(one, R.id.register_one_code_et, code.equals("000000") ? "111111" : "000000");
        click(one, R.id.register_one_ok_btn);
        awaitToast("验证码输入错误！");

        type(one, R.id.register_one_code_et, code);
        click(one, R.id.register_one_ok_btn);
        awaitStarted(one);
        RegisterTwoActivity two = next(one, RegisterTwoActivity.class);
        type(two, R.id.register_name_et, "小明");
        type(two, R.id.register_pwd_et, "abc54321");
        // The passwords differ in their last digit. After the popup and idleAWhile,
        // AccountApi.record(5) is still null, so no account was created.
        type(two, R.id.register_pwd2_et, "abc54322");
        click(two, R.id.register_two_ok_btn);
        assertEquals("两次输入的密码不一致", popupText());
        idleAWhile();
        assertNull(AccountApi.record(5));
    }

    // ---- helpers (AccountProfileTest uses them too) ----

    static SharedPreferences sp() {
        // Every account preference read by these tests lives in the file named by
        // Constant.SP_NAME; the loginFlag token file read in AccountProfileTest is a separate
        // file.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    /** The server's record of the user. */
    static JsonObject user(int id) {
        // Parses the JSON string AccountApi.record returns, so tests can compare single fields.
        return JsonParser.parseString(AccountApi.record(id)).getAsJsonObject();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean hasSessionCookie() {
        // Scans the cookie store of the client shared through HttpPostBase for the session cookie
        // named AL.
        for (Cookie c : HttpPostBase.getHttpClient().getCookieStore().getCookies()) {
            if (c.getName().equals("AL")) return true;
        }
        return false;
    }

    /** Like await, with the looper's clock moving on (delayed posts, layout passes). */
    static void awaitTicking(BooleanSupplier condition) {
        // Each poll first idles 100 ms of looper time, so delayed posts due within that step run
        // before the check; await decides how long polling goes on.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static void awaitStarted(Activity from) {
        // peekNextStartedActivity leaves the started intent in place, so a later next call can
        // still take it.
        awaitTicking(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Time enough for a reply to a request that should not have been sent. */
    static void idleAWhile() {
        // Ten rounds, each one await pass plus 20 ms of sleep, give a background request at least
        // 200 ms to answer. An interrupt is rethrown unchecked.
        for (int i = 0; i < 10; i++) {
            await(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static PopupWindow popup() {
        // The latest popup created in the app, which may already be dismissed; popupText checks
        // that it is showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The message of the popup (PopWinOne, PopWinTwo) on screen. */
    static String popupText() {
        // Fails unless the latest popup is still showing, then reads its top text view.
        assertTrue(popup().isShowing());
        return ((TextView) popup().getContentView().findViewById(R.id.popWinOne_top_tv)).getText().toString();
    }

    /** The me tab of home: the name it shows. */
    static String mineName(HomeActivity home) {
        // Selecting the me tab fills per_name_tv: the user's name when signed in, otherwise the
        // register/log-in label.
        click(home, R.id.home_mine_rb);
        return text(home, R.id.per_name_tv);
    }

    static HomeActivity loggedInHome() {
        SignActivity sign = open(SignActivity.class);
        type(sign, R.id.sign_phone_et, PHONE);
        type(sign, R.id.sign_pwd_et, PASSWORD);
        click(sign, R.id.sign_ok_btn);
        // Waits for SignActivity to finish, meaning the login succeeded, rather than for a toast.
        await(sign::isFinishing);
        return next(sign, HomeActivity.class);
    }

    /** What SignActivity leaves behind after a phone login, as a previous run would. */
    private static void storeLogin(String phone, String password) {
        // commit writes synchronously, so WelcomeActivity sees these values as soon as it opens.
        sp().edit().putBoolean("first_time", false).putBoolean("loginFlag", true).putString("login_type", "phone")
                .putString("phone", phone).putString("user_pwd", password).putInt("userId", 1)
                .putString("nickname", "张三").putString("userimg", "avatar1").commit();
    }

    /** Logged out, the me tab's name opens SignActivity. */
    private static SignActivity signFromMeTab() {
        // Opened directly, home has no login, so the me tab's name leads to SignActivity.
        HomeActivity home = open(HomeActivity.class);
        mineName(home);
        click(home, R.id.per_name_tv);
        return next(home, SignActivity.class);
    }

    /** Ticks option {@code n} of interest question {@code row}. */
    private static void option(ListView questions, int row, int n) {
        // Row and option are child positions, so both the question row and its grid must already
        // be laid out. Idling afterwards lets the click's effects run.
        GridView grid = questions.getChildAt(row).findViewById(R.id.item_interest_gridview);
        grid.getChildAt(n).findViewById(R.id.item_interest_gridview_cb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
