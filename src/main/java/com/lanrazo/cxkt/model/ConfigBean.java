/*
 * Read-only configuration entry with an image, text, title, business id and integer jumpType,
 * filled from the response and exposed through getters.
 */
package com.lanrazo.cxkt.model;

/**
 * 配置项 (getConfigs.json)
 */
public class ConfigBean {
    private String image;
    private String content;
    private String businessId;
    private int jumpType;
    private String title;

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getTitle() {
        return title;
    }
}
