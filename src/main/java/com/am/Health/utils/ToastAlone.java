/*
 * Shows short toasts through one shared Toast on the main thread: calls from other threads are
 * posted to the main looper, and a new message replaces the text of the toast already made.
 */
package com.am.Health.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局只用一个 Toast，新提示替换旧提示；可在任意线程调用
 */
public class ToastAlone {

    private static Toast toast;
    private static Context toastContext;

    public static void show(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(String text) {
        Context context = MyApplication.getContext();
        // A new Toast is made only the first time or when the application context differs from the
        // one the toast was made with.
        if (toast == null || toastContext != context) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toastContext = context;
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
