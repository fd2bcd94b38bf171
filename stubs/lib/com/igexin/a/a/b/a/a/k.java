// Stand-in for the Getui push SDK: a socket task (timeout in seconds, timeout handler, payload, finished flag).
package com.igexin.a.a.b.a.a;

public class k {

    public interface Timeout {
        boolean a(long now, k task);

        void a(k task);

        long b(long now, k task);
    }

    public int y;
    public Timeout D;
    public Object c;
    public volatile boolean e;

    long startTime;
    private volatile boolean cancelled;

    // 记录开始时间
    public void b(long time) {
        startTime = time;
    }

    // 取消
    public void o() {
        cancelled = true;
    }

    // 是否已取消
    public boolean g() {
        return cancelled;
    }

    // 停止
    public void h() {
        cancelled = true;
        e = true;
    }
}
