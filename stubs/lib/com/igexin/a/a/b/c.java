// Stand-in for the Getui push SDK: the task manager that holds the running socket tasks and the alarm time.
package com.igexin.a.a.b;

import com.igexin.a.a.b.a.a.k;

import java.util.ArrayList;
import java.util.List;

public class c {

    private static c instance;

    private final List<k> tasks = new ArrayList<k>();
    private long alarmTime;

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
        tasks.add(task);
    }

    // 移除任务
    public synchronized void a(k task) {
        tasks.remove(task);
    }

    // 设置闹钟
    public synchronized void b(long time) {
        alarmTime = time;
    }

    // 取消闹钟
    public synchronized void f() {
        alarmTime = 0;
    }
}
