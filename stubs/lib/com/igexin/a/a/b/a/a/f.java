// Stand-in for the Getui push SDK: the read channel's listener.
package com.igexin.a.a.b.a.a;

class f {

    f(d socketManager) {
    }
}
