package com.am.Health.bean;

/**
 * 相关知识
 */
public class KnowledgeBean extends BaseBean {
}
