// Stand-in for the Getui push SDK: the write channel's listener, bound to the socket manager.
package com.igexin.a.a.b.a.a;

class g {

    final d socketManager;

    g(d socketManager) {
        this.socketManager = socketManager;
    }
}
