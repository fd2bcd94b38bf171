/*
 * Plays the video whose address arrives as the string extra uri. initData attaches playback
 * controls, gives the parsed URI to the VideoView and starts playback at once.
 */
package com.am.Health.view;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.am.Health.R;

/**
 * 视频播放，地址由网页中的 VideoInterface 以 "uri" 传入
 */
public class VideoViewActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_videoview);
        videoView = (VideoView) findViewById(R.id.videoView);
    }

    @Override
    protected void initListenner() {
    }

    @Override
    protected void initData() {
        // Uri.parse throws on a null string, so the extra must be present.
        String uri = getIntent().getStringExtra("uri");
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(uri));
        videoView.requestFocus();
        videoView.start();
    }
}
