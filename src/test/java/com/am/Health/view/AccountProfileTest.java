/*
 * Drives the account screens of a user who is logged in or logging in, checking what the UI shows,
 * what the server records through AccountApi and StandInServer, and what shared preferences hold
 * afterwards. Each test opens a screen with open, acts with type and click, follows the started
 * activity with next, and waits on a toast, popup or started activity before asserting. The
 * waiting helpers and sp, user, popup and mineName come from AccountTest. newAvatar runs the photo
 * pick and crop by hand, feeding each activity result back to HomeActivity. The WeChat tests set a
 * profile on Wechat before the login click and clear it afterwards.
 */
package com.am.Health.view;

import static com.am.Health.view.AccountTest.awaitStarted;
import static com.am.Health.view.AccountTest.awaitTicking;
import static com.am.Health.view.AccountTest.hasSessionCookie;
import static com.am.Health.view.AccountTest.loggedInHome;
import static com.am.Health.view.AccountTest.mineName;
import static com.am.Health.view.AccountTest.popup;
import static com.am.Health.view.AccountTest.popupText;
import static com.am.Health.view.AccountTest.sp;
import static com.am.Health.view.AccountTest.text;
import static com.am.Health.view.AccountTest.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.am.Health.R;
import com.am.Health.ScreenTestBase;
import com.am.Health.server.AccountApi;
import com.am.Health.server.StandInServer;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The account screens of a user: passwords, the me tab and avatar, WeChat login, settings. Native graphics for the picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountProfileTest extends ScreenTestBase {

    // ---- passwords ----

    @Test
    public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        // Forgot-password path: the phone is sent, the code generated for that phone is read back
        // with StandInServer.smsCode, and NewPwdActivity opens from ForgetPwdActivity.
        SignActivity sign = open(SignActivity.class);
        click(sign, R.id.sign_forget_tv);
        ForgetPwdActivity forget = next(sign, ForgetPwdActivity.class);
        type(forget, R.id.forget_phone_et, PHONE);
        click(forget, R.id.forget_getcode_btn);
        awaitToast("验证码已经发送！");
        type(forget, R.id.forget_code_et, StandInServer.smsCode(PHONE));
        click(forget, R.id.forget_ok_btn);
        NewPwdActivity reset = next(forget, NewPwdActivity.class);
        // Reached this way, NewPwdActivity hides the old-password row; changePasswordFromTheMeTab
        // checks the visible case.
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.linold).getVisibility());
        type(reset, R.id.newpwd_pwdone_et, "xyz98765");
        type(reset, R.id.newpwd_pwd_et, "xyz98765");
        click(reset, R.id.newpwd_ok_btn);
        awaitToast("重置成功！");

        // After the reset the app returns to SignActivity, where the old PASSWORD must now fail
        // and only the new one succeed, so the server record was replaced rather than a second
        // password accepted.
        SignActivity again = next(reset, SignActivity.class);
        type(again, R.id.sign_phone_et, PHONE);
        type(again, R.id.sign_pwd_et, PASSWORD);
        click(again, R.id.sign_ok_btn);
        awaitToast("用户密码不正确！");
        type(again, R.id.sign_pwd_et, "xyz98765");
        click(again, R.id.sign_ok_btn);
        awaitToast("登录成功！");
    }

    @Test
    public void changePasswordFromTheMeTab() {
        // From the me tab the same screen shows the old-password row. A change must update both
        // user 1's server record and the stored user_pwd preference, which AccountTest's
        // stored-login starts reuse.
        NewPwdActivity change = changePassword();
        assertEquals(View.VISIBLE, change.findViewById(R.id.linold).getVisibility());
        type(change, R.id.newpwd_old_pwdone_et, PASSWORD);
        type(change, R.id.newpwd_pwdone_et, "new12345");
        type(change, R.id.newpwd_pwd_et, "new12345");
        click(change, R.id.newpwd_ok_btn);
        awaitToast("修改成功！");
        assertTrue(change.isFinishing());
        assertEquals("new12345", user(1).get("password").getAsString());
        assertEquals("new12345", sp().getString("user_pwd", null));
    }

    @Test
    public void passwordRefusals() {
        // An unknown phone gets no code. A wrong code is only refused at the final reset step,
        // after both new passwords are typed.
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        type(forget, R.id.forget_phone_et, "13700000009");
        click(forget, R.id.forget_getcode_btn);
        awaitToast("找不到该用户，请核对手机号码！");
        type(forget, R.id.forget_phone_et, PHONE);
        click(forget, R.id.forget_getcode_btn);
        awaitToast("验证码已经发送！");
        // Picks a code other than the real one: if the server sent 000000, 111111 is typed,
        // otherwise 000000, so the code is wrong whatever was generated.
        type(forget, R.id.forget_code_et, StandInServer.smsCode(PHONE).equals("000000") ? "111111" : "000000");
        click(forget, R.id.forget_ok_btn);
        NewPwdActivity reset = next(forget, NewPwdActivity.class);
        type(reset, R.id.newpwd_pwdone_et, "xyz98765");
        type(reset, R.id.newpwd_pwd_et, "xyz98765");
        click(reset, R.id.newpwd_ok_btn);
        awaitToast("验证码错误！");

        // changePassword logs in again on a fresh sign screen, so this half runs with user 1's
        // unchanged PASSWORD.
        NewPwdActivity change = changePassword();
        type(change, R.id.newpwd_old_pwdone_et, PASSWORD);
        // abcdefgh has eight letters but no digit, so the length and content rule shows the popup.
        type(change, R.id.newpwd_pwdone_et, "abcdefgh");
        type(change, R.id.newpwd_pwd_et, "abcdefgh");
        click(change, R.id.newpwd_ok_btn);
        assertEquals("请输入8-16位的密码，且必须包含数字和字母", popupText());
        // A well-formed new password with a wrong old one is refused with a toast, and the last
        // assertion confirms the record still holds PASSWORD.
        type(change, R.id.newpwd_old_pwdone_et, "wrong1234");
        type(change, R.id.newpwd_pwdone_et, "new12345");
        type(change, R.id.newpwd_pwd_et, "new12345");
        click(change, R.id.newpwd_ok_btn);
        awaitToast("旧密码错误！");
        assertEquals(PASSWORD, user(1).get("password").getAsString());
    }

    // ---- the me tab and the avatar ----

    @Test
    public void theMeTabShowsTheUserAndANewAvatarIsStoredAndShownAgain() throws Exception {
        HomeActivity home = loggedInHome();
        assertEquals("张三", mineName(home));
        // newAvatar returns the bytes of the cropped file. The name the server replied with is
        // stored as userimg and must equal the record's pic field and map to the same bytes on the
        // server.
        byte[] sent = newAvatar(home);
        String name = sp().getString("userimg", null);
        assertEquals(name, user(1).get("pic").getAsString());
        assertArrayEquals(sent, StandInServer.pic(name));

        // Coming back to home reloads the me tab. A disk cache entry for the address built from
        // the picture name shows that the image loader fetched it.
        comeBack(home);
        String url = "http://app.example/healthynestnew/pic/" + name + ".html";
        awaitTicking(() -> ImageLoader.getInstance().getDiskCache().get(url) != null);
    }

    /** Picks a photo for the avatar on the me tab and crops it: the picture uploaded, once the reply is stored. */
    private static byte[] newAvatar(HomeActivity home) throws Exception {
        // The old userimg is kept so the final await detects the upload's reply by a change of
        // value, whatever the new name is.
        String before = sp().getString("userimg", "");
        // External storage is set as mounted before the head image is tapped; the photo is written
        // to the external storage directory below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(home, R.id.person_head_img);
        popup().getContentView().findViewById(R.id.popwinPhoto_enterAlbum_Btn).performClick();
        // No gallery runs here: the pick intent is taken from the shadow, a 300x200 red PNG is
        // written, and its file URI is returned as the result.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Idling the main looper lets HomeActivity handle the pick result and start the crop
        // request before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        // The crop intent is launched by hand as ActivityCropper. Its OK button leaves a result
        // intent whose path extra names the cropped file, and that result is fed back to home to
        // start the upload.
        ActivityCropper cropper = open(ActivityCropper.class, crop);
        click(cropper, R.id.cropper_ok_btn);
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, cropped);
        await(() -> !sp().getString("userimg", "").equals(before));
        // The file is read only after the reply is stored, so the caller compares exactly the
        // bytes that were uploaded.
        return Files.readAllBytes(new File(cropped.getStringExtra("path")).toPath());
    }

    // ---- WeChat ----

    @Test
    public void weChatLoginSignsANewUserInAndOpensTheIdentitySurvey() {
        // The profile that Wechat.setUser hands to the login. The openid is later stored as the
        // phone preference.
        HashMap<String, Object> profile = new HashMap<String, Object>();
        profile.put("openid", "wx-openid-0099");
        profile.put("nickname", "微信小刘");
        profile.put("headimgurl", "http://www.health-server.example/healthynestnew/pic/avatar2.html");
        profile.put("sex", 1);
        profile.put("province", "浙江");
        profile.put("city", "宁波");
        Wechat.setUser(profile);
        SignActivity sign = open(SignActivity.class);
        click(sign, R.id.sign_weixin_login_img);
        // A new WeChat user is sent to SelectIdentityActivity, not home. The profile is cleared
        // once the next screen has started.
        awaitStarted(sign);
        next(sign, SelectIdentityActivity.class);
        Wechat.setUser(null);
        assertEquals("weixin", sp().getString("login_type", null));
        // For a weixin login the openid is stored under phone, and userId points at the server
        // record built from the profile's openid, nickname and city.
        assertEquals("wx-openid-0099", sp().getString("phone", null));
        JsonObject user = user(sp().getInt("userId", 0));
        assertEquals("wx-openid-0099", user.get("openid").getAsString());
        assertEquals("微信小刘", user.get("nickname").getAsString());
        assertEquals("宁波", user.get("city").getAsString());
    }

    @Test
    public void aWeChatUsersNewAvatarIsShownFromTheAddressItGets() throws Exception {
        // Only openid and sex are given, and unlike the first WeChat test this login leads
        // straight to HomeActivity.
        HashMap<String, Object> profile = new HashMap<String, Object>();
        profile.put("openid", "wx-openid-0004");
        profile.put("sex", 0);
        Wechat.setUser(profile);
        SignActivity sign = open(SignActivity.class);
        click(sign, R.id.sign_weixin_login_img);
        awaitStarted(sign);
        Wechat.setUser(null);
        HomeActivity home = next(sign, HomeActivity.class);
        mineName(home);
        newAvatar(home);

        comeBack(home);
        // For this user userimg holds a full address with the head4_ prefix rather than a bare
        // name, and the image loader must cache that address itself.
        String url = sp().getString("userimg", null);
        assertTrue(url, url.startsWith("http://app.example/healthynestnew/pic/head4_"));
        awaitTicking(() -> ImageLoader.getInstance().getDiskCache().get(url) != null);
    }

    // ---- settings ----

    @Test
    public void settingsShowAboutKeepFeedbackAndLogOut() {
        // About shows the version, a suggestion is posted for user 1, and logging out ends the
        // server session.
        HomeActivity home = loggedInHome();
        mineName(home);
        click(home, R.id.person_sys_setting_re);
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.setting_about_re);
        assertEquals("版本号：V1.0", text(next(setting, AboutActivity.class), R.id.about_version_tv));

        click(setting, R.id.setting_suggest_re);
        SugesstionActivity suggest = next(setting, SugesstionActivity.class);
        type(suggest, R.id.suggest_et, "希望周末也能体检");
        click(suggest, R.id.suggest_ok_btn);
        await(() -> popup() != null);
        assertEquals("提交成功", popupText());
        // The feedback body must carry userId 1 and the typed text; contains allows more fields
        // after content.
        assertTrue(String.valueOf(AccountApi.feedback()).contains("{\"userId\":1,\"content\":\"希望周末也能体检\""));

        // The session token is read from its own loginFlag preferences file before logout, so the
        // same token can be checked on both sides: user 1 before and 0 once the server has dropped
        // it.
        String flag = RuntimeEnvironment.getApplication().getSharedPreferences("loginFlag", Context.MODE_PRIVATE).getString("loginFlag", "");
        assertEquals(1, AccountApi.sessionUser(flag));
        click(setting, R.id.setting_sign_up_btn);
        awaitStarted(setting);
        next(setting, SignActivity.class);
        // Logout also clears the stored flag and the AL cookie, which a later WelcomeActivity
        // start reads to decide whether to sign in.
        assertFalse(sp().getBoolean("loginFlag", true));
        assertEquals(0, AccountApi.sessionUser(flag));
        assertFalse(hasSessionCookie());
    }

    /** Logged in, the me tab's change-password row. */
    private static NewPwdActivity changePassword() {
        // mineName switches to the me tab first, so the change-password row is shown before it is
        // clicked.
        HomeActivity home = loggedInHome();
        mineName(home);
        click(home, R.id.person_changepwd_re);
        return next(home, NewPwdActivity.class);
    }
}
