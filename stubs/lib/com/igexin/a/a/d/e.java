// Stand-in for the Getui push SDK: its internal settings (v is the extra delay in ms added to each socket alarm).
package com.igexin.a.a.d;

public class e {

    public static long v = 1000L;
}
