/*
 * Shows a registration-finished message, then opens the next screen and closes itself after a
 * two-second delay or an OK tap, whichever comes first. When the intent extra from equals survey,
 * the text changes and the next screen is HomeActivity. Any other value, including a missing one,
 * leads to SelectIdentityActivity.
 */
package com.am.Health.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.am.Health.R;

public class RegisterFinishActivity extends BaseActivity implements
		View.OnClickListener {
	private Button okBtn;
	private TextView oneTv;
	private TextView twoTv;
	private String from;
	/**
	 * Delay in milliseconds before the automatic move to the next screen.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 2000; // 延迟两秒

	/** 语音动画 */
	private AnimationDrawable voiceAnimation = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_finish);
		this.okBtn = (Button) findViewById(R.id.finish_ok_btn);
		this.oneTv = (TextView) findViewById(R.id.finish_one_tv);
		this.twoTv = (TextView) findViewById(R.id.finish_two_tv);

	}

	@Override
	protected void initListenner() {
		this.okBtn.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		this.from = getIntent().getStringExtra("from");
		if (this.from != null && this.from.equals("survey")) {
			this.twoTv.setVisibility(View.INVISIBLE);
			this.oneTv.setText("感谢您完成调研，即将为您跳转到主页");
		}
		// The Handler is created on the calling thread, so run executes on that thread once the
		// delay has passed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// If OK was already tapped, finish has run, and this check keeps the delayed task
				// from opening the next screen a second time.
				if (isFinishing()) {
					return;
				}
				if (from != null && from.equals("survey")) {
					Intent intent = new Intent(mContext, HomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(mContext,
							SelectIdentityActivity.class);
					startActivity(intent);
					finish();
				}
			}

		}, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_ok_btn:
			if (this.from != null && this.from.equals("survey")) {
				Intent intent = new Intent(mContext, HomeActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(mContext,
						SelectIdentityActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

}
