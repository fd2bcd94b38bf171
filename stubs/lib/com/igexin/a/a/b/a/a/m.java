// Stand-in for the Getui push SDK: the socket's input stream as the read channel uses it.
package com.igexin.a.a.b.a.a;

import java.io.IOException;
import java.io.InputStream;

public class m {

    private final InputStream in;

    public m(InputStream in) {
        this.in = in;
    }

    // 关闭
    public void a() throws IOException {
        in.close();
    }
}
