// Stand-in for the Getui push SDK: orders timer tasks by the time they fall due, earliest first.
package com.igexin.a.a.b.a.a;

import java.util.Comparator;

class h implements Comparator<k> {

    h(d socketManager) {
    }

    @Override
    public int compare(k t1, k t2) {
        long due1 = t1.startTime + t1.y * 1000L;
        long due2 = t2.startTime + t2.y * 1000L;
        return Long.compare(due1, due2);
    }
}
