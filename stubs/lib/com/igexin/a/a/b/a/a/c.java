// Stand-in for the Getui push SDK: the tcp connect task (its listener is never called here: there is no push server).
package com.igexin.a.a.b.a.a;

public class c extends k {

    public c(e listener) {
    }
}
