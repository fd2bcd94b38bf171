package com.am.Health.bean;

/**
 * 图片
 */
public class ImageBean extends BaseBean {
}
