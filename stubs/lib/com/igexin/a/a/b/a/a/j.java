// Stand-in for the Getui push SDK: the socket read channel task (holds the socket's input stream and the settings; it reads nothing here).
package com.igexin.a.a.b.a.a;

public class j extends k {

    public m i;
    public com.igexin.a.a.b.b j;

    public j(m reader, com.igexin.a.a.b.b config, com.igexin.a.a.b.d state) {
        i = reader;
        j = config;
    }

    void a(f listener) {
    }
}
