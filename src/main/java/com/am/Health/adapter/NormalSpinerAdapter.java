/*
 * Specialises AbstractSpinerAdapter to String items, passing the Context straight to its
 * constructor.
 */
package com.am.Health.adapter;

import android.content.Context;

/**
 * 普通型的spinner，数据类型为String,不适用于非字符串数据类型
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
