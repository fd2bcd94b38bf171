// Stand-in for the Getui push SDK: the push core's connection state, told of each tcp disconnect and reconnect request.
package com.igexin.push.core.a;

public class e {

    private static e instance;

    private boolean connected;
    private boolean reconnectImmediately;
    private long reconnectRequestTime;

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
        this.connected = connected;
    }

    // 请求重连
    public synchronized void e(boolean immediately) {
        connected = false;
        reconnectImmediately = immediately;
        reconnectRequestTime = System.currentTimeMillis();
    }
}
