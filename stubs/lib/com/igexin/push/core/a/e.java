// Stand-in for the Getui push SDK: the push core, told of each tcp disconnect and reconnect request (nothing acts on them here).
package com.igexin.push.core.a;

public class e {

    private static e instance;

    private e() {
    }

    public static synchronized e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    // 连接状态
    public synchronized void b(boolean connected) {
    }

    // 请求重连
    public synchronized void e(boolean immediately) {
    }
}
