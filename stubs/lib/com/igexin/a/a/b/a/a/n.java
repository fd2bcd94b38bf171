// Stand-in for the Getui push SDK: the socket's output stream as the write channel uses it.
package com.igexin.a.a.b.a.a;

import java.io.IOException;
import java.io.OutputStream;

public class n {

    private final OutputStream out;

    public n(OutputStream out) {
        this.out = out;
    }

    // 关闭
    public void a() throws IOException {
        out.close();
    }
}
