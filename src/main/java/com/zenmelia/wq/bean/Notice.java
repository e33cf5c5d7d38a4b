/*
 * One entry in the notice list, with a numeric tid, a title and an already formatted publish time
 * string.
 */
package com.zenmelia.wq.bean;

/**
 * 公告
 */
public class Notice {
    /**
     * An int, so it reads 0 until set.
     */
    private int tid;
    private String title;
    private String publishTimeStr;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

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
}
