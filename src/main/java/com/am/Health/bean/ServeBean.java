package com.am.Health.bean;

/**
 * 值班列表空
 */
public class ServeBean extends BaseBean {
}
