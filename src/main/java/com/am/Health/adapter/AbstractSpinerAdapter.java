package com.am.Health.adapter;

import android.content.Context;

/**
 * spinner 适配器的基类，数据类型为 T。NormalSpinerAdapter 只用到它的构造方法，也没有地方用到 NormalSpinerAdapter。
 */
public abstract class AbstractSpinerAdapter<T> {

	/**
	 * The context is not used or kept, and the class has no state of its own.
	 */
	public AbstractSpinerAdapter(Context context) {
	}
}
