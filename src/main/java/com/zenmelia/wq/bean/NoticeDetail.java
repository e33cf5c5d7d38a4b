/*
 * Full notice content: title, publish time text, url and content. All are Strings and null until
 * set. It is not Serializable, so it cannot travel through BaseActivity's "data" extra.
 */
package com.zenmelia.wq.bean;

/**
 * 公告详情
 */
public class NoticeDetail {
    private String title;
    private String publishTimeStr;
    private String url;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
