/*
 * Holds the server's base address, an IP with port, as a constant.
 */
package com.am.Health.http;

/**
 * 存放的是服务器地址
 */

public class NI {
    private static final String DO_MAIN = "http://203.0.113.10:8080";//公网地址（IP地址）
}
