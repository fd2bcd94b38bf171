/*
 * Reads an image file from a path extra, cuts the largest centered square out of it and shows it;
 * a result is written back only when a button is pressed. croppedBitmap links the two steps:
 * initData fills it, and the OK handler compresses it into a new cache file whose name carries the
 * current time in milliseconds, so repeated crops do not overwrite one another.
 */
package com.am.Health.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.am.Health.R;
import com.am.Health.utils.ToastAlone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：把 "path" 指向的照片裁成居中的正方形，存为缓存目录里的 JPEG，
 * 以 RESULT_OK 和新文件的 "path" 返回；取消返回 RESULT_CANCELED。
 */
public class ActivityCropper extends BaseActivity implements View.OnClickListener {

    private ImageView cropImg;
    private Button cancelBtn;
    private Button okBtn;
    private Bitmap croppedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cropper);
        cropImg = (ImageView) findViewById(R.id.cropper_img);
        cancelBtn = (Button) findViewById(R.id.cropper_cancel_btn);
        okBtn = (Button) findViewById(R.id.cropper_ok_btn);
    }

    @Override
    protected void initListenner() {
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("path");
        Bitmap source = null;
        FileInputStream in = null;
        // A null or missing path, or any read error, lands in the catch and leaves source null.
        try {
            in = new FileInputStream(path);
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not decoding worked.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // decodeStream also returns null for data that is not an image.
        if (source == null) {
            ToastAlone.show("图片没找到");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        // The offsets center the square: a 400 x 300 picture gives side 300, x (400 - 300) / 2 =
        // 50 and y 0.
        croppedBitmap = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        cropImg.setImageBitmap(croppedBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropper_cancel_btn:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.cropper_ok_btn:
                File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // Quality 90 on the 0 to 100 JPEG scale.
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    Intent intent = new Intent();
                    intent.putExtra("path", file.getAbsolutePath());
                    // The result is set before finish so the caller receives the path.
                    setResult(Activity.RESULT_OK, intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastAlone.show("保存图片失败");
                    // On a write failure the caller gets RESULT_CANCELED with no path.
                    setResult(Activity.RESULT_CANCELED);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs after success and failure alike, once the stream is closed.
                finish();
                break;
            default:
                break;
        }
    }
}
