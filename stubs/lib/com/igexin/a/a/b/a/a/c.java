// Stand-in for the Getui push SDK: the tcp connect task.
package com.igexin.a.a.b.a.a;

public class c extends k {

    final e listener;

    public c(e listener) {
        this.listener = listener;
    }
}
