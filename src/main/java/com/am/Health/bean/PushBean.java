/*
 * Carries one string that packs several semicolon-separated values; nothing in this class splits
 * it.
 */
package com.am.Health.bean;

/**
 * 个推透传消息
 */
public class PushBean extends BaseBean {

    /**
     * "url;type;id;stationId;title"
     */
    private String transmissionUrl;

    public String getTransmissionUrl() {
        return transmissionUrl;
    }
}
