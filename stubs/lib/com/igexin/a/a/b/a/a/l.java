// Stand-in for the Getui push SDK: the socket write channel task (holds the socket's output stream and the settings; it writes nothing here).
package com.igexin.a.a.b.a.a;

public class l extends k {

    public n j;
    public com.igexin.a.a.b.b i;

    public l(n writer, com.igexin.a.a.b.b config, com.igexin.a.a.b.d state) {
        j = writer;
        i = config;
    }

    void a(g listener) {
    }
}
