/*
 * Runs the connection commands that d posts as messages 0 to 5, calling back into d on the main
 * looper so these steps run one at a time.
 */
package com.igexin.a.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.a.a.c.a;

import java.net.Socket;

class i extends Handler {

    final d a_4;

    public i(d socketManager) {
        // Bound to the main looper, so every message is handled on the main thread whatever thread
        // posted it.
        super(Looper.getMainLooper());
        a_4 = socketManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: //reconnect
                // Reconnects only when d has no open socket.
                if (!a_4.j()) {
                    a_4.e();
                }
                break;
            case 1: //reset closing flag
                a_4.k = false;
                break;
            case 2: //set up socket
                // obj must be a Socket, or the cast throws.
                a_4.a((Socket) msg.obj);
                break;
            case 3: //check channels
                if (a_4.i()) {
                    a_4.g();
                }
                break;
            case 4: //disconnect
                // Timers and queued tasks are cancelled first. If no tasks exist at all, only
                // e.a().e(false) is called. Otherwise g() clears finished tasks and f() stops
                // running ones.
                a_4.k();
                if (a_4.j == null && a_4.i == null && a_4.h == null) {
                    com.igexin.push.core.a.e.a().e(false);
                    return;
                }

                if (a_4.i()) {
                    a_4.g();
                } else {
                    a_4.f();
                }
                break;
            case 5: //auto reconnect
                // Acts only when all tasks are closed; otherwise it only logs.
                if (a_4.i()) {
                    a.b("SocketManager|tcp is already close, auto reconnect immediately ########");
                    com.igexin.push.core.a.e.a().e((Boolean) msg.obj);
                } else {
                    a.b("SocketManager|auto reconnect will run after tcp close ########");
                }
                break;
        }
    }
}
