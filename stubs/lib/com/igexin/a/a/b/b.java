// Stand-in for the Getui push SDK: the connection settings handed to the socket read and write channels.
package com.igexin.a.a.b;

public class b {
}
