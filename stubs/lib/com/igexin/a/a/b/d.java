// Stand-in for the Getui push SDK: the per-connection state shared by the socket read and write channels.
package com.igexin.a.a.b;

public class d {
}
