// Stand-in for the Getui push SDK: the write channel's listener.
package com.igexin.a.a.b.a.a;

class g {

    g(d socketManager) {
    }
}
