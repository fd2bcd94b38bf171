// Stand-in for the Getui push SDK: the connect task's listener.
package com.igexin.a.a.b.a.a;

class e {

    e(d socketManager) {
    }
}
