/*
 * Drives the personal-center screen: it shows the saved nickname and avatar, opens the account
 * pages behind a login check, toggles push messages, and changes the avatar. A click on the avatar
 * opens a popup whose two buttons start a camera capture or a gallery pick. onActivityResult sends
 * either result to ActivityCropper, and the crop result is shown, uploaded through uploadMethod
 * and saved. The upload stores the returned picture name under "userimg", which onResume reads to
 * redraw the avatar. onCreateView must run first, since it creates the views, the image loader and
 * the HTTP client that the other methods use.
 */
package com.am.Health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.am.Health.R;
import com.am.Health.bean.ImageUtils;
import com.am.Health.customview.CircleImageView;
import com.am.Health.http.HttpPostBase;
import com.am.Health.pop.PopWinPhoto;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.am.Health.view.ActivityCropper;
import com.am.Health.view.CostumPushActivity;
import com.am.Health.view.MyCollectActivity;
import com.am.Health.view.MyStationActivity;
import com.am.Health.view.NewPwdActivity;
import com.am.Health.view.SettingActivity;
import com.am.Health.view.SignActivity;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Date;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonFragment extends BackHandledFragment {

    /**
     * Same value as Activity.RESULT_OK (-1); onActivityResult compares against it and ignores
     * every other result code.
     */
    public static final int RESULT_OK = -1;

    /**
     * Filled from the last upload response; if the JSON cannot be parsed, both fields keep their
     * values from the previous upload.
     */
    String XutilsMessage;//信息
    int XutilsStatus;//状态码
    /**
     * Created in onCreateView with the shared cookie store; uploadMethod sends through it.
     */
    HttpUtils httpUtils;

    private View view;
    private RelativeLayout groupserveRe;
    private RelativeLayout daynewRe;
    private RelativeLayout customRe;
    private RelativeLayout collectRe;
    private RelativeLayout changeRe;
    private RelativeLayout settingRe;
    private ToggleButton openCb;
    private CircleImageView headImg;
    private TextView nameTv;


    /**
     * A new popup is built on each initPhoto call, so this always refers to the most recently
     * shown one.
     */
    private PopWinPhoto photoPupWin;

    // 自定义弹出框点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed before the chosen action starts, so it is already gone when the
        // camera or gallery opens.
        public void onClick(View v) {
            photoPupWin.dismiss();
            switch (v.getId()) {
                case R.id.popwinPhoto_enterCamera_Btn:
                    selectCamera();
                    break;
                case R.id.popwinPhoto_enterAlbum_Btn:
                    selectPhoto();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Global loader; onCreateView initialises it only if nothing else has, because displayImage
     * needs it initialised.
     */
    ImageLoader imgLoader;
    DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so root layout params from the XML are not applied against the
        // container.
        view = inflater.inflate(R.layout.fragment_person, null);
        groupserveRe = (RelativeLayout) view.findViewById(R.id.person_line_one);
        daynewRe = (RelativeLayout) view.findViewById(R.id.person_line_day_news);
        customRe = (RelativeLayout) view.findViewById(R.id.person_custom_re);
        collectRe = (RelativeLayout) view.findViewById(R.id.person_collect_re);
        changeRe = (RelativeLayout) view.findViewById(R.id.person_changepwd_re);
        settingRe = (RelativeLayout) view.findViewById(R.id.person_sys_setting_re);
        openCb = (ToggleButton) view.findViewById(R.id.person_open_cb);
        nameTv = (TextView) view.findViewById(R.id.per_name_tv);
        headImg = (CircleImageView) view.findViewById(R.id.person_head_img);
        imgLoader = ImageLoader.getInstance();
        if (!imgLoader.isInited()) {
            ImageUtils.initImageLoader(getActivity());
        }
        options = ImageUtils.getDisplayImageOptions();

        // Nickname from preferences, shown empty when none was saved; onResume replaces it with a
        // login prompt when logged out.
        nameTv.setText(SPUtil.getInstance().getString("nickname", ""));

        //上传头像
        httpUtils = new HttpUtils();
        // Copies the cookie store of HttpPostBase's client so the avatar upload carries the same
        // session cookies as the other requests; the cast assumes xUtils returns a
        // DefaultHttpClient.
        DefaultHttpClient hc = (DefaultHttpClient) httpUtils.getHttpClient();
        hc.setCookieStore(HttpPostBase.getHttpClient().getCookieStore());

        // Push is treated as on until the user turns it off.
        openCb.setChecked(SPUtil.getInstance().getBoolean("inform", true));
        setListener();
        return view;
    }

    /**
     * All clickable rows and the avatar route to this fragment's onClick, which switches on the
     * view id.
     */
    private void setListener() {
        nameTv.setOnClickListener(this);
        groupserveRe.setOnClickListener(this);
        daynewRe.setOnClickListener(this);
        customRe.setOnClickListener(this);
        collectRe.setOnClickListener(this);
        changeRe.setOnClickListener(this);
        settingRe.setOnClickListener(this);
        headImg.setOnClickListener(this);

        // 开关消息推送
        openCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is written to both "day_news" and "inform"; only "inform" is
                // read back in this class.
                SPUtil.getInstance().putBoolean("day_news", isChecked);

                // Setting the state it already has does not fire this listener again, because
                // CompoundButton notifies only on a change.
                openCb.setChecked(isChecked);
                if (isChecked) {
                    PushManager.getInstance().turnOnPush(getActivity());
                    SPUtil.getInstance().putBoolean("inform", true);
                } else {
                    PushManager.getInstance().turnOffPush(getActivity());
                    SPUtil.getInstance().putBoolean("inform", false);
                }
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public boolean onBackPressed() {
        // Every back press returns false, so this fragment never claims it.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every row except settings and the name label first checks isLogin() and shows the
        // sign-in prompt when it is false.
        switch (v.getId()) {
            case R.id.person_head_img:// 头像
                //图像
                if (!isLogin()) {
                    ShowPopToSign("您还未登录，是否去登录？");
                    break;
                }

                //如果没有SD卡
                if (!Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    ToastAlone.show("未检测到SD卡");
                    return;
                }
                //更换图像
                initPhoto();
                break;
            case R.id.person_custom_re://自定义推送

                if (!isLogin()) {
                    ShowPopToSign("您还未登录，是否去登录？");
                    break;
                }

                // The "from" extra is "change" for each account page opened here.
                Intent pushIn = new Intent(getActivity(), CostumPushActivity.class);
                pushIn.putExtra("from", "change");
                startActivity(pushIn);
                break;
            case R.id.person_collect_re://我的收藏

                if (!isLogin()) {
                    ShowPopToSign("您还未登录，是否去登录？");
                    break;
                }

                Intent collectIn = new Intent(getActivity(), MyCollectActivity.class);
                collectIn.putExtra("from", "change");
                startActivity(collectIn);

                break;
            case R.id.person_changepwd_re://修改密码

                if (!isLogin()) {
                    ShowPopToSign("您还未登录，是否去登录？");
                    break;
                }

                // Accounts whose login_type is "weixin" get a message instead of the password
                // page.
                if(SPUtil.getInstance().getString("login_type","").equals("weixin")){
                    ShowPop("微信登录不需要修改密码");
                }else{
                    Intent in = new Intent(getActivity(), NewPwdActivity.class);
                    in.putExtra("from", "change");
                    startActivity(in);
                }

                break;
            case R.id.person_line_one://我的工位
                if (!isLogin()) {
                    ShowPopToSign("您还未登录，是否去登录？");
                    break;
                }
                Intent stationIn = new Intent(getActivity(), MyStationActivity.class);
                stationIn.putExtra("from", "change");
                startActivity(stationIn);
                break;
            case R.id.person_sys_setting_re://设置
                // Settings opens whether or not the user is logged in.
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.per_name_tv://登录
                // Only a logged-out user reaches sign-in; the host activity is finished so the
                // sign-in screen replaces it.
                if (!SPUtil.getInstance().getBoolean("loginFlag", false)) {
                    startActivity(new Intent(getActivity(), SignActivity.class));
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更换头像
     */
    private void initPhoto() {
        //实例化PopWinPhoto
        photoPupWin = new PopWinPhoto(getActivity(), itemsOnClick);
        //显示窗口
        photoPupWin.showAtLocation(getActivity().findViewById(R.id.main),
                Gravity.NO_GRAVITY, 0, 0); //设置layout在PopupWindow中显示的位置

        //如果没有SD卡
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "未检测到SD卡", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * Names the capture by the current time in milliseconds, for example 12345 gives "12345.jpg".
     * The name is also kept in preferences under "file_path" so onActivityResult can rebuild it
     * when the field is null.
     */
    private void selectCamera() {
        fileName = String.valueOf(new Date().getTime()) + ".jpg";
        SPUtil.getInstance().putString("file_path",fileName);
        // 照相机相对路径
        final File filePath = FILE_PIC_SCREENSHOT;
        // Creates the missing screenshot directory chain before the camera is asked to write into
        // it.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(filePath, fileName);
            Uri u = Uri.fromFile(f);
            // EXTRA_OUTPUT makes the camera write the full image to this file, so the returned
            // intent may be null and the result handler finds the image by fileName instead.
            intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick any image; CHOOSE_PICTURE in onActivityResult turns the returned Uri into
     * a file path.
     */
    private void selectPhoto() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*"); // 查看类型
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    /**
     * Name of the pending camera file, set by selectCamera and used when its result arrives.
     */
    private String fileName;
    /**
     * Captures go to <external storage>/vCar/images/screenshots, resolved when the fragment
     * instance is created.
     */
    public final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    public final File FILE_LOCAL = new File(FILE_SDCARD, "vCar");
    public final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/screenshots");
    /**
     * Request codes that tell onActivityResult which step finished: camera, crop, or gallery.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int CROP_PICTURE = 2;
    private static final int CHOOSE_PICTURE = 3;


    //上传图片
    private void send(String path) {
        // Upload endpoint; the response is handled by the callback in uploadMethod.
        String uploadHost = "http://app.example/healthynestnew/app/my-profile.html";// 上传图片地址

        RequestParams params = new RequestParams();
        // Sends the image file as "pic" and the current millisecond count, as text, as
        // "picFileName".
        if (path != null && path.length() != 0) {
            params.addBodyParameter("pic", new File(path));
            params.addBodyParameter("picFileName", System.currentTimeMillis() + "");
        } else {
            params.addBodyParameter("pic", new File(path));
            params.addBodyParameter("picFileName", System.currentTimeMillis() + "");
        }

        uploadMethod(params, uploadHost);
    }

    /**
     * 上传实现方法
     *
     * @param params 需要上传的文件列表
     * @param url    需要上传的地址
     */
    public void uploadMethod(RequestParams params, String url) {

        // POSTs through the cookie-sharing client: the loading view shows on start and is hidden
        // on both success and failure.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLoading();
            }


            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Expects JSON with "status", "message" and, on status 200, a "user" object
                    // whose "pic" is stored as "userimg" for onResume to load.
                    JSONObject obj = new JSONObject(responseInfo.result);

                    XutilsStatus = obj.getInt("status");
                    XutilsMessage = obj.getString("message");

                    if (XutilsStatus == 200) {
                        String url = obj.getJSONObject("user").getString("pic");
                        if(url!=null&&url.length()!=0) {
                            SPUtil.getInstance().putString("userimg", url);
                        }
                    } else {         //上传失败
                        // Any status other than 200 is reported to the user as not logged in.
                        ShowPop("您还未登录");
                    }
                } catch (Exception e) {
                }
                // Both branches hide the loading view, including when parsing threw.
                if (XutilsStatus == 200) {
                    dismissLoading();
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // 刷新图片
    @Override
    public void onResume() {
        // Runs on every return to the screen, so an avatar or login change made in another
        // activity shows up here.
        super.onResume();

        if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
            //刷新图像，自动调用，重新进入加载或者刷新
            if (SPUtil.getInstance().getString("userimg", "").length() != 0) {
                // A "weixin" userimg is used as a full URL; a "phone" one is a name inserted into
                // a URL, so "abc" loads ".../pic/abc.html". Any other login type leaves the
                // current image.
                if (SPUtil.getInstance().getString("login_type", "").equals("weixin")) {
                    imgLoader.displayImage(SPUtil.getInstance().getString("userimg", ""), headImg, options);
                } else if (SPUtil.getInstance().getString("login_type", "").equals("phone")) {
                    String url = "http://app.example/healthynestnew/pic/"+SPUtil.getInstance().getString("userimg","")+".html";
                    imgLoader.displayImage(url, headImg, options);
                }
            }

        } else {
            // Logged out: the label becomes the register/login prompt and the avatar the bundled
            // default.
            nameTv.setText("注册/登录");
            headImg.setImageResource(R.drawable.person_logo);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, so no crop or upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Both branches do the same thing because the camera was given EXTRA_OUTPUT and may
            // return no intent. The file comes from fileName, or from the "file_path" preference
            // when the field is null, and goes to the cropper; with neither, nothing happens.
            case TAKE_PICTURE:
                if (data != null) {
                    // 判断是否已知道了文件保存位置
                    if (fileName != null) {
                        File f = new File(FILE_PIC_SCREENSHOT, fileName);

                        Intent intent = new Intent(getActivity(), ActivityCropper.class);
                        intent.putExtra("path", f.getAbsolutePath());
                        startActivityForResult(intent, CROP_PICTURE);

                    } else {
                        //从SP中取出保存的文件名
                        if(SPUtil.getInstance().getString("file_path","")!=null&&SPUtil.getInstance().getString("file_path","").length()!=0){
                            fileName = SPUtil.getInstance().getString("file_path","");
                            try {
                                File f = new File(FILE_PIC_SCREENSHOT, fileName);
                                Intent intent = new Intent(getActivity(), ActivityCropper.class);
                                intent.putExtra("path", f.getAbsolutePath());
                                startActivityForResult(intent, CROP_PICTURE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (fileName != null) {
                        File f = new File(FILE_PIC_SCREENSHOT, fileName);

                        Intent intent = new Intent(getActivity(), ActivityCropper.class);
                        intent.putExtra("path", f.getAbsolutePath());
                        startActivityForResult(intent, CROP_PICTURE);

                    } else {
                        if(SPUtil.getInstance().getString("file_path","")!=null&&SPUtil.getInstance().getString("file_path","").length()!=0){
                            fileName = SPUtil.getInstance().getString("file_path","");
                            try {
                                File f = new File(FILE_PIC_SCREENSHOT, fileName);
                                Intent intent = new Intent(getActivity(), ActivityCropper.class);
                                intent.putExtra("path", f.getAbsolutePath());
                                startActivityForResult(intent, CROP_PICTURE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;


            case CROP_PICTURE:
                // The cropper returns a file path under "path". It is shown at once, uploaded, and
                // kept as "localhead".
                String path = data.getStringExtra("path");

                headImg.setImageBitmap(getLoacalBitmap(Uri.parse(path)));
                send(path);
                SPUtil.getInstance().putString("localhead", path);
                break;

            // A Uri with an authority is treated as a content Uri and asked for its DATA column;
            // without one, the Uri's own path is taken as the file path.
            case CHOOSE_PICTURE:
                if (data != null) {
                    Uri uri = data.getData();
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getActivity().getContentResolver().query(uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null, null, null);
                        // A null cursor means the provider gave nothing back, so the pick ends
                        // with a toast.
                        if (null == cursor) {
                            Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reads only the first row, the single picked image.
                        cursor.moveToFirst();
                        String picturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();

                        Intent intent = new Intent(getActivity(), ActivityCropper.class);
                        intent.putExtra("path", picturePath);
                        startActivityForResult(intent, CROP_PICTURE);
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityCropper.class);
                        intent.putExtra("path", uri.getPath());
                        startActivityForResult(intent, CROP_PICTURE);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens the file at the Uri's string form; for a plain path passed through Uri.parse this is
     * the path itself. It returns null when the file is missing, and BitmapFactory also returns
     * null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(Uri url) {
        try {
            FileInputStream fis = new FileInputStream(String.valueOf(url));
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

}
