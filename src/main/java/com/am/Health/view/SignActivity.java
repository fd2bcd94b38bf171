/*
 * Drives the sign-in screen: it restores stored credentials, checks the phone number and password
 * entered, and posts a login request to one server endpoint, either by phone and password or with
 * stored WeChat data. The activity passes itself as the request listener, so its parseData turns a
 * reply into a SignBean and onLoadDataSuccess acts on the reply's status code. A successful reply
 * writes the user's profile and login mode into SPUtil preferences. On the next launch initData
 * reads them back to log in again without input, and the reply also decides whether HomeActivity
 * or SelectIdentityActivity opens.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.SignBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.interf.WechatInterface;
import com.am.Health.pop.PopWinOne;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignActivity extends BaseActivity {

    private EditText phoneEt;
    private EditText pwdEt;
    private Button ensureBtn;
    private TextView noSignTv;
    private TextView forgetTv;
    private TextView registerTv;
    private ImageView weixinImg;
    private ImageView showPwdImg;

    /**
     * Most recent popup opened for a validation error; ClickListener dismisses whatever popup this
     * field holds, so it is assigned before the popup is shown.
     */
    private PopWinOne popWinOne;
    /**
     * Tracks the password field's display state for the eye icon; it starts false and each tap on
     * show_pwd_img flips it.
     */
    private boolean isShow = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and caches the views; initListenner and initData dereference these
     * fields, so they fail if called before this method.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_sign);
        phoneEt = (EditText) findViewById(R.id.sign_phone_et);
        pwdEt = (EditText) findViewById(R.id.sign_pwd_et);
        ensureBtn = (Button) findViewById(R.id.sign_ok_btn);
        noSignTv = (TextView) findViewById(R.id.sign_sign_tv);
        forgetTv = (TextView) findViewById(R.id.sign_forget_tv);
        registerTv = (TextView) findViewById(R.id.sign_register_tv);
        weixinImg = (ImageView) findViewById(R.id.sign_weixin_login_img);
        showPwdImg = (ImageView) findViewById(R.id.show_pwd_img);
    }

    @Override
    protected void initListenner() {
        // Each view routes taps to this activity's onClick, which dispatches on the view id.
        ensureBtn.setOnClickListener(this);
        noSignTv.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        weixinImg.setOnClickListener(this);
        showPwdImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the credentials saved by the last successful login; both default to an empty
        // string when absent.
        String phone = SPUtil.getInstance().getString("phone", "");
        String pwd = SPUtil.getInstance().getString("user_pwd", "");
        // Fields are prefilled only when the stored login mode is phone.
        if (SPUtil.getInstance().getString("login_type", "").equals("phone")) {
            if (phone != null && phone.length() != 0) {
                phoneEt.setText(phone);
            }
            if (pwd != null && pwd.length() != 0) {
                pwdEt.setText(pwd);
            }

            // Automatic login needs both stored values non-empty and loginFlag set true, which
            // onLoadDataSuccess writes on a 200 or 666 reply.
            if (phone != null && phone.length() != 0 && pwd != null && pwd.length() != 0) {

                if (SPUtil.getInstance().getBoolean("loginFlag", false) && SPUtil.getInstance().getString("login_type", "").equals("phone")) {
                    // Sends the stored phone and password with the stored client id, so a
                    // returning user is logged in without tapping the button.
                    SignIn(phone, pwd, SPUtil.getInstance().getString("cid", ""));
                } else if (SPUtil.getInstance().getBoolean("loginFlag", false) && SPUtil.getInstance().getString("login_type", "").equals("weixin")) {
                    if (SPUtil.getInstance().getString("weixindata", "") != null && SPUtil.getInstance().getString("weixindata", "").length() != 0) {
                        signIn(SPUtil.getInstance().getString("weixindata", ""), SPUtil.getInstance().getString("cid", ""));
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.show_pwd_img:
                // Taps alternate: the first tap, with isShow false, takes the else branch, masks
                // the field and sets isShow true; the next tap shows plain text, sets isShow false
                // and swaps the icon back.
                if (isShow) {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShow = isShow ? false : true;
                    showPwdImg.setImageResource(R.drawable.no_show_pwd);
                } else {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShow = isShow ? false : true;
                    showPwdImg.setImageResource(R.drawable.show_pwd);
                }
                break;
            case R.id.sign_ok_btn:
                // Empty or whitespace-only input in either field opens the error popup instead of
                // sending a request.
                if (phoneEt.getText().toString().trim().length() == 0 || pwdEt.getText().toString().trim().length() == 0) {
                    popWinOne = new PopWinOne(SignActivity.this, ClickListener, "手机号或者密码不能为空");
                    popWinOne.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
                } else {
                    // The format check runs on the untrimmed text against an anchored pattern, so
                    // a number with leading or trailing spaces gets the format error even though
                    // the request itself would send the trimmed value.
                    if (isMobileNO(phoneEt.getText().toString()) && phoneEt.getText().length() > 0) {
                        //请求接口
                        SignIn(phoneEt.getText().toString().trim(), pwdEt.getText().toString().trim(), SPUtil.getInstance().getString("cid", ""));

                    } else {
                        popWinOne = new PopWinOne(SignActivity.this, ClickListener, "手机号格式错误");
                        popWinOne.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
                    }
                }
                break;
            case R.id.sign_sign_tv:
                startActivity(new Intent(mContext, HomeActivity.class));
                break;
            case R.id.sign_forget_tv:
                startActivity(new Intent(mContext, ForgetPwdActivity.class));
                break;
            case R.id.sign_register_tv:
                startActivity(new Intent(mContext, RegisterOneActivity.class));
                break;
            case R.id.sign_weixin_login_img:
                // Starts the WeChat login flow through WechatInterface; this branch sends no
                // request from the activity itself.
                WechatInterface wechatInterface = new WechatInterface(mContext);
                wechatInterface.wechatLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by every PopWinOne this screen opens; tapping the popup's OK view closes the popup
     * held in popWinOne.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popWinOne_ok_tv:
                    popWinOne.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    // 验证手机号码
    public static final boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a 3-digit prefix from the listed ranges followed by 8 more
        // digits. For example 13812345678 matches (138, then 12345678), while 15412345678 fails
        // because 15 may only be followed by 0–3 or 5–9, and any 10- or 12-digit string fails the
        // anchors.
        Pattern p = Pattern
                .compile("^(13[0-9]|14[5-9]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])[0-9]{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Phone login: userType 0 sends the username, password and client id. With no network it only
     * shows a toast and sends nothing. showLoading follows execute, and onLoadDataSuccess or
     * onLoadDataFailed clears the spinner.
     */
    private void SignIn(String userName, String password, String cid) {
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("没有网络");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            paramslist.add(new BasicNameValuePair("userType", "0"));
            paramslist.add(new BasicNameValuePair("username", userName));
            paramslist.add(new BasicNameValuePair("password", password));
            paramslist.add(new BasicNameValuePair("clientId", cid));

            RequestServerTask task = new RequestServerTask(this, "http://www.server.example/healthynestnew/app/user-login.html", paramslist, SignActivity.this);
            task.execute(BaseBean.class);
            showLoading();
        }
    }

    /**
     * WeChat login: userType 1 sends the client id and the stored WeChat data string instead of a
     * username and password; the empty-string concatenation turns a null wxBean into the text
     * null.
     */
    private void signIn(String wxBean, String client_id) {
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("没有网络");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            paramslist.add(new BasicNameValuePair("userType", "1"));
            paramslist.add(new BasicNameValuePair("clientId", client_id));
            paramslist.add(new BasicNameValuePair("data", "" + wxBean));

            RequestServerTask task = new RequestServerTask(this, "http://www.server.example/healthynestnew/app/user-login.html", paramslist, SignActivity.this);
            task.execute(BaseBean.class);
            showLoading();
        }
    }

    /**
     * Handles a parsed login reply. Only a SignBean is acted on, and its status picks the path:
     * 200 is a phone login, 666 a WeChat login, and 201, 202 and 203 show an error toast. Any
     * other status does nothing beyond clearing the loading indicator.
     */
    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        if (baseBean != null) {
            if (baseBean instanceof SignBean) {
                if (200 == ((SignBean) baseBean).getStatus()) {

                    ToastAlone.show("登录成功！");
                    // Saves the phone typed on screen, not one from the reply, along with the
                    // profile fields taken from the reply's user.
                    SPUtil.getInstance().putString("phone", phoneEt.getText().toString().trim());
                    int userid = ((SignBean) baseBean).getUser().getId();
                    String nickname = ((SignBean) baseBean).getUser().getNickname();
                    String relname = ((SignBean) baseBean).getUser().getRelName();
                    // Concatenating with an empty string stores the text null when the reply has
                    // no picture, rather than a null preference value.
                    String imagepath = "" + ((SignBean) baseBean).getUser().getPic();
                    SPUtil.getInstance().putString("userimg", imagepath);
                    SPUtil.getInstance().putInt("userId", userid);
                    SPUtil.getInstance().putString("nickname", nickname);
                    SPUtil.getInstance().putString("relname", relname);
                    // Storing the password and loginFlag true, with login_type phone, is what lets
                    // initData log in automatically next time.
                    SPUtil.getInstance().putString("user_pwd", pwdEt.getText().toString().trim());
                    SPUtil.getInstance().putBoolean("loginFlag", true);
                    SPUtil.getInstance().putString("head", imagepath);
                    SPUtil.getInstance().putString("login_type", "phone");

                    // Users whose reply has no identity go to SelectIdentityActivity first; either
                    // way this screen finishes, so Back does not return to it.
                    if (((SignBean) baseBean).isHasIdentity()) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.putExtra("phone", phoneEt.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, SelectIdentityActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else if (666 == ((SignBean) baseBean).getStatus()) {
                    // WeChat reply: the server's data string is kept under weixindata, and the
                    // stored phone comes from the reply's user rather than the input field, with
                    // login_type set to weixin.
                    int userid = ((SignBean) baseBean).getUser().getId();
                    String nickname = ((SignBean) baseBean).getUser().getNickname();
                    String relname = ((SignBean) baseBean).getUser().getRelName();
                    String imagepath = "" + ((SignBean) baseBean).getUser().getPic();

                    SPUtil.getInstance().putString("userimg", imagepath);
                    SPUtil.getInstance().putString("weixindata", ((SignBean) baseBean).getData());
                    SPUtil.getInstance().putInt("userId", userid);
                    SPUtil.getInstance().putString("nickname", nickname);
                    SPUtil.getInstance().putString("relname", relname);
                    SPUtil.getInstance().putString("user_pwd", pwdEt.getText().toString().trim());
                    SPUtil.getInstance().putBoolean("loginFlag", true);
                    SPUtil.getInstance().putString("login_type", "weixin");
                    SPUtil.getInstance().putString("phone", ((SignBean) baseBean).getUser().getTelephone());
                    SPUtil.getInstance().putString("head", imagepath);

                    if (((SignBean) baseBean).isHasIdentity()) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.putExtra("phone", phoneEt.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, SelectIdentityActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else if (201 == ((SignBean) baseBean).getStatus()) {
                    // Errors 201, 202 and 203 leave the user on this screen with the fields
                    // untouched.
                    ToastAlone.show("账户不存在！");

                } else if (202 == ((SignBean) baseBean).getStatus()) {
                    ToastAlone.show("用户密码不正确！");

                } else if (203 == ((SignBean) baseBean).getStatus()) {
                    ToastAlone.show("该账户已经被冻结！");
                }
            }
            // Clears the loading indicator started by SignIn or signIn.
            dismissLoading();
        }
    }

    /**
     * Called when the request fails; it shows a network error toast and always clears the loading
     * indicator, so the screen is not left blocked.
     */
    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
        ToastAlone.show("网络异常");
        dismissLoading();
    }

    /**
     * Converts the raw response text into a SignBean with Gson. Malformed JSON is caught and
     * logged, and null is returned, which the null check in onLoadDataSuccess then skips.
     */
    @Override
    public BaseBean parseData(String data) {
        SignBean signBean = null;
        try {
            Gson gson = new GsonBuilder().create();
            signBean = gson.fromJson(data, SignBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signBean;
    }

}
