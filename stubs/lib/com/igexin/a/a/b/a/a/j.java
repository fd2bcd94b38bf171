// Stand-in for the Getui push SDK: the socket read channel task.
package com.igexin.a.a.b.a.a;

public class j extends k {

    public m i;
    public com.igexin.a.a.b.b j;
    final com.igexin.a.a.b.d state;
    f listener;

    public j(m reader, com.igexin.a.a.b.b config, com.igexin.a.a.b.d state) {
        i = reader;
        j = config;
        this.state = state;
    }

    void a(f listener) {
        this.listener = listener;
    }
}
