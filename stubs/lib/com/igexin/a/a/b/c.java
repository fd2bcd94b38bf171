// Stand-in for the Getui push SDK: the task manager the socket tasks are handed to; here it only stamps the start time of a task that is to run at once (no tasks are run, no alarm is set).
package com.igexin.a.a.b;

import com.igexin.a.a.b.a.a.k;

public class c {

    private static c instance;

    private c() {
    }

    public static synchronized c c() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    // 添加任务
    public synchronized void a(k task, boolean immediately) {
        if (immediately) {
            task.b(System.currentTimeMillis());
        }
    }

    // 移除任务
    public synchronized void a(k task) {
    }

    // 设置闹钟
    public synchronized void b(long time) {
    }

    // 取消闹钟
    public synchronized void f() {
    }
}
