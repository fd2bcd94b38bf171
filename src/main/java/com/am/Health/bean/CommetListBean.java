package com.am.Health.bean;

/**
 * 活动报名的返回
 */
public class CommetListBean extends BaseBean {
}
