/*
 * Carries app version information: a display type, two int update flags, the change text, the
 * download address of the newest package and the version string. Setters and getters store and
 * return each value unchanged, with no checks.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

public class Version implements Serializable {

    private int type;    //版本信息不同类型的, 来做不同的显示
    /**
     * The int flags start at 0 until set, so an unset flag reads the same as a flag set to 0.
     */
    private int isupdate;
    /**
     * Independent of isupdate; nothing here ties the two flags together, so each must be set on
     * its own.
     */
    private int forceUpdate;
    private String updateContent;//	更新版本的信息
    private String url;    //最新版本的apk地址
    /**
     * Kept as a string, so ordering two versions needs parsing outside this class.
     */
    private String appVersion;


    public void setType(int type) {
        this.type = type;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getType() {
        return type;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUrl() {
        return url;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
