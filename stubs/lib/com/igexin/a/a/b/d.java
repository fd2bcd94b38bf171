// Stand-in for the Getui push SDK: the per-connection state handed to the socket read and write channels.
package com.igexin.a.a.b;

public class d {
}
