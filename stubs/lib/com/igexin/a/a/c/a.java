// Stand-in for the Getui push SDK: its internal logger.
package com.igexin.a.a.c;

import android.util.Log;

public class a {

    public static void b(String msg) {
        Log.d("PushLog", msg);
    }
}
