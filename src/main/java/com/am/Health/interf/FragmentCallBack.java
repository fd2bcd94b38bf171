/*
 * Single-method callback that passes a Bundle to whatever implements it.
 */
package com.am.Health.interf;

import android.os.Bundle;

public interface FragmentCallBack {
    public void callbackFun(Bundle bundle);
}
