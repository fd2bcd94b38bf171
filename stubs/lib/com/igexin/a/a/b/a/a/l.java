// Stand-in for the Getui push SDK: the socket write channel task.
package com.igexin.a.a.b.a.a;

public class l extends k {

    public n j;
    public com.igexin.a.a.b.b i;
    final com.igexin.a.a.b.d state;
    g listener;

    public l(n writer, com.igexin.a.a.b.b config, com.igexin.a.a.b.d state) {
        j = writer;
        i = config;
        this.state = state;
    }

    void a(g listener) {
        this.listener = listener;
    }
}
