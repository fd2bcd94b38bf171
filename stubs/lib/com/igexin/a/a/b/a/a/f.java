// Stand-in for the Getui push SDK: the read channel's listener, bound to the socket manager.
package com.igexin.a.a.b.a.a;

class f {

    final d socketManager;

    f(d socketManager) {
        this.socketManager = socketManager;
    }
}
