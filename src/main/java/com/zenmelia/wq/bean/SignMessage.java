/*
 * Holds one uploaded image's address and name as a plain two-field bean. Both values stay null
 * until set, and they are stored without checks.
 */
package com.zenmelia.wq.bean;

/**
 * 签到/签退上传的图片
 */
public class SignMessage {
    private String affixUrl;
    private String affixName;

    public String getAffixUrl() {
        return affixUrl;
    }

    public void setAffixUrl(String affixUrl) {
        this.affixUrl = affixUrl;
    }

    public String getAffixName() {
        return affixName;
    }

    public void setAffixName(String affixName) {
        this.affixName = affixName;
    }
}
