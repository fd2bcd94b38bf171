// Stand-in for the Getui push SDK: the connect task's listener, bound to the socket manager.
package com.igexin.a.a.b.a.a;

class e {

    final d socketManager;

    e(d socketManager) {
        this.socketManager = socketManager;
    }
}
