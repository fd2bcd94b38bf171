/*
 * Shows a looping "voice playing" animation on the ImageView given to the constructor, using three
 * drawables from the given context.
 */
package com.am.Health.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.am.Health.R;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 播放录音工具的本地实现
 */
@SuppressLint("NewApi")
public class CMVoicePlayer {

    public static boolean isPlaying = false;
    /**
     * Static lock shared by all instances; this class never uses it.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation = null;
    private ImageView view;
    private BaseAdapter adapter;
    private Context context;

    public CMVoicePlayer(Context context, ImageView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Each call builds a fresh AnimationDrawable and replaces the view's image with it.
     * setOneShot(false) loops the frames until stopped, and at 200 ms per frame one cycle of the
     * three frames takes 600 ms.
     */
    public void showAnimation() {
        voiceAnimation = new AnimationDrawable();
        voiceAnimation.setOneShot(false);
        voiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.chat_void_send_playing1), 200);
        voiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.chat_void_send_playing2), 200);
        voiceAnimation.addFrame(context.getResources().getDrawable(R.drawable.chat_void_send_playing3), 200);
        view.setImageDrawable(voiceAnimation);
        voiceAnimation.start();
    }

}
