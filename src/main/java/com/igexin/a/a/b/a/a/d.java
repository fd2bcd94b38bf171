/*
 * Singleton that owns one socket connection and the tasks around it. a(Socket) wraps the socket's
 * input and output streams in tasks h and i and submits them, like the connect task j, to
 * com.igexin.a.a.b.c.c(). Reconnect, disconnect and auto-reconnect requests are posted as messages
 * 0, 4 and 5 to handler n (class i) on the main looper, which calls back into e(), f(), g() and
 * k(). Queued tasks go into c_3 under lock a_4, with condition b signalled on each add. Timer
 * tasks sit sorted in list d under monitor m, with one alarm time for the earliest; a(String)
 * scans them when it fires.
 */
package com.igexin.a.a.b.a.a;

import android.os.Message;

import com.igexin.a.a.c.a;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * tag: tcp连接管理
 */
public final class d {

    /**
     * Lazily created single instance; k() also reads its queue through this field.
     */
    private static d l;

    private Socket g;
    private com.igexin.a.a.b.d f;
    c j;
    j h;
    l i;
    private com.igexin.a.a.b.b e_2;
    i n;
    /**
     * Set true by g() so disconnect cleanup runs once; handler message 1 resets it.
     */
    boolean k = false;
    /**
     * a_4 guards offers to c_3 and b is signalled on each add; k() drains c_3 without taking the
     * lock.
     */
    public Lock a_4 = new ReentrantLock();
    public Condition b = a_4.newCondition();
    public ConcurrentLinkedQueue c_3 = new ConcurrentLinkedQueue();

    /**
     * Timer tasks, kept sorted by comparator p and guarded by monitor m.
     */
    public List d = new ArrayList();
    private static final Object m = new Object();
    private final Comparator p = new h(this);
    /**
     * Next alarm delay in milliseconds, taken from the head task's y in seconds and lowered by
     * a(String) to the smallest D.b delay it sees.
     */
    private long o;

    private d() {
        n = new i(this);
    }

    // 单例
    public static synchronized d a() {
        // The static synchronized method keeps concurrent first calls from building two instances.
        if (l == null) {
            l = new d();
        }
        return l;
    }

    // 建立socket的读写通道
    void a(Socket socket) {
        // Any exception, including one from j being null or from opening either stream, is logged
        // and turns into a disconnect request (message 4) via b().
        try {
            if (j.g()) {
                return;
            }

            g = socket;
            // One fresh f object is shared by the read and write tasks built next.
            f = new com.igexin.a.a.b.d();
            b(socket);
            c(socket);
        } catch (Exception e) {
            a.b("2.8SocketManager|" + e.toString());
            b();
        }
    }

    // 读通道
    private void b(Socket socket) throws IOException {
        // h wraps the input stream and i (in c(Socket)) the output stream; both get the current
        // config e_2 and are submitted to com.igexin.a.a.b.c.c() with flag true.
        h = new j(new m(socket.getInputStream()), e_2, f);
        h.a(new f(this));
        com.igexin.a.a.b.c.c().a(h, true);
    }

    // 写通道
    private void c(Socket socket) throws IOException {
        i = new l(new n(socket.getOutputStream()), e_2, f);
        i.a(new g(this));
        com.igexin.a.a.b.c.c().a(i, true);
    }

    // 重连tcp
    final void e() {
        a.b("SocketManager | tcp is disconnect, wake up, reconnect tcp");
        // A new task j replaces any previous reference; handler i calls this only when the socket
        // is not open.
        j = new c(new e(this));
        com.igexin.a.a.b.c.c().a(j, true);

    }

    // 关闭所有通道和socket
    final void f() {
        // Stops each task and calls a() on the object each holds, ignoring exceptions, then closes
        // the socket; references are not cleared here, that happens in h() via g().
        if (j != null) {
            j.h();
        }
        if (i != null) {
            i.h();
            if (i.j != null) {
                try {
                    i.j.a();
                } catch (Exception e) {

                }
            }
        }
        if (h != null) {
            h.h();
            if (h.i != null) {
                try {
                    h.i.a();
                } catch (Exception e) {

                }
            }
        }
        if (g != null) {
            try {
                if (!g.isClosed()) {
                    g.close();
                }
            } catch (Exception e) {

            }
        }
    }

    // 断开连接
    final void g() {
        // Repeated calls do nothing until message 1 sets k back to false.
        if (!k) {
            k = true;
            h();
            com.igexin.push.core.a.e.a().b(false);
        }
    }

    // 清空通道引用
    private void h() {
        // The cross links i.j and h.i are cut before the tasks themselves are dropped.
        if (i != null) {
            i.j = null;
            i = null;
        }
        if (h != null) {
            h.i = null;
            h = null;
        }
        j = null;
        g = null;
        f = null;
    }

    // 所有通道是否已关闭
    final boolean i() {
        // True when each of j, h and i is either null or has its e flag set; with all three null
        // it is true.
        return (j == null || j.e) &&
                (h == null || h.e) &&
                (i == null || i.e);
    }

    // socket是否打开
    final boolean j() {
        return g != null && !g.isClosed();
    }

    // 取消闹钟和所有任务
    final void k() {
        // Calls c.c().f(), then cancels every timer task and every queued task with o() and
        // empties both collections.
        com.igexin.a.a.b.c.c().f();
        a.b("SocketManager|cancel alrm +++");
        synchronized (m) {
            if (!d.isEmpty()) {
                Iterator iterator = d.iterator();
                while (iterator.hasNext()) {
                    k timerTask = (k) iterator.next();
                    timerTask.o();
                }
                d.clear();
            }
        }
        if (!l.c_3.isEmpty()) {
            Iterator iterator = l.c_3.iterator();
            while (iterator.hasNext()) {
                k timerTask = (k) iterator.next();
                timerTask.o();

            }
            l.c_3.clear();
        }
    }

    // 添加socket任务
    public void a(k task) {
        // offer and signalAll happen under a_4, so a thread waiting on b wakes with the task
        // already in c_3.
        try {
            a_4.lock();
            c_3.offer(task);
            b.signalAll();
        } catch (Exception e) {
            a.b("SocketManager|add socket task : " + e.toString());
        } finally {
            try {
                a_4.unlock();
            } catch (Exception e) {

            }
        }
    }

    // 设置配置并同步到读写通道
    public void a(com.igexin.a.a.b.b config) {
        // Later a(Socket) calls pass e_2 to new tasks; existing read and write tasks receive it
        // through their fields here.
        this.e_2 = config;
        if (h != null) {
            h.j = config;
        }
        if (i != null) {
            i.i = config;
        }
    }


    // 添加定时任务，必要时设置闹钟
    void b(k task) {
        // Tasks without a positive y or without a D are cancelled and never listed.
        if (task.y <= 0 || task.D == null) {
            task.o();
            return;
        }

        long curtime = System.currentTimeMillis();
        task.b(curtime);

        synchronized (m) {
            d.add(task);
            // After sorting, the head's y sets o; e.g. y = 30 gives o = 30000 ms and an alarm at
            // curtime + 30000 + com.igexin.a.a.d.e.v.
            Collections.sort(d, p);
            o = TimeUnit.SECONDS.toMillis(((k) d.get(0)).y);

            if (o > 0) {
                // The alarm is set only when this task is the sole entry; with others already
                // listed the existing alarm is kept.
                if (d.size() == 1) {
                    a.b("SocketManager|add : " + task.toString()
                            + " --- " + task.c.getClass().getSimpleName() + " set alarm delay = " + (o + com.igexin.a.a.d.e.v));
                    com.igexin.a.a.b.c.c().b(curtime + o + com.igexin.a.a.d.e.v);
                }
            }
        }
    }

    // 闹钟到达，检查超时的定时任务
    public void a(String tag) {
        boolean remove = false;
        long curtime = System.currentTimeMillis();
        // The first task whose D.a(curtime, task) is true is cancelled, reported to D.a(task) and
        // removed, and the scan stops there. Tasks scanned before it lower o to the smallest D.b
        // delay. For example, o = 30000 with delays 12000 then 5000 ends at o = 5000.
        synchronized (m) {

            a.b("2.8SocketManager|class : " + tag + " arrive---");

            Iterator iterator = d.iterator();
            while (iterator.hasNext()) {
                k timerTask = (k) iterator.next();

                if (timerTask.D.a(curtime, timerTask)) {
                    timerTask.o();
                    timerTask.D.a(timerTask);
                    iterator.remove();
                    remove = true;
                    break;
                }

                long delay = timerTask.D.b(curtime, timerTask);
                if (o < 0 || o > delay) {
                    o = delay;
                }
            }

            com.igexin.a.a.b.c.c().f();
            // A timed-out task triggers d(), whose message 4 runs k() and cancels the rest of the
            // list.
            if (remove) {
                a.b("2.8SocketManager|remove timer task, time out");
                d();
            } else {
                // Without a timeout, the head of the list is cancelled, handed to c.c().a(task)
                // and removed; an alarm is set again only if tasks remain and o is positive.
                if (d.size() > 0) {
                    k timerTask = (k) d.get(0);
                    timerTask.o();
                    com.igexin.a.a.b.c.c().a(timerTask);
                    d.remove(timerTask);
                    a.b("2.8SocketManager|remove : " + timerTask.toString() + " -- " + timerTask.c.getClass().getSimpleName());
                }

                int size = d.size();
                a.b("2.8SocketManager"  + "remove timer task, " + "timerTask size = " + size);
                if (size > 0) {
                    if (o > 0) {
                        a.b("SocketManager|time task list not empty, set alarm delay = " + o);
                        com.igexin.a.a.b.c.c().b(curtime + o + com.igexin.a.a.d.e.v);
                    }
                }
            }
        }
    }

    // 自动重连
    public synchronized void a(boolean isImmediately) {
        // Message 5 carries the boolean in obj for handler i to read.
        Message message = Message.obtain();
        message.obj = isImmediately;
        message.what = 5;
        n.sendMessage(message);
    }

    // 请求断开
    public synchronized void b() {
        n.sendEmptyMessage(4);
    }

    // 请求重连
    public void c() {
        n.sendEmptyMessage(0);
    }

    // 闹钟超时，断开tcp
    public synchronized void d() {
        // Posts the same message 4 as b(); only the log line differs.
        a.b("SocketManager|alarm timeout, disconnect tcp #########");
        n.sendEmptyMessage(4);
    }

}
