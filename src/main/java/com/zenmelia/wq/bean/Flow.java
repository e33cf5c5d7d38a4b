/*
 * One step in an order's flow history: the status name, the operator's name and two timestamps.
 * All are kept as Strings and are null until set, and the class is not Serializable.
 */
package com.zenmelia.wq.bean;

/**
 * 工单流程的一步
 */
public class Flow {
    private String workStatusName;
    private String optUserName;
    /**
     * createDate and optDate are separate text values; nothing here orders or compares them.
     */
    private String createDate;
    private String optDate;

    public String getWorkStatusName() {
        return workStatusName;
    }

    public void setWorkStatusName(String workStatusName) {
        this.workStatusName = workStatusName;
    }

    public String getOptUserName() {
        return optUserName;
    }

    public void setOptUserName(String optUserName) {
        this.optUserName = optUserName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOptDate() {
        return optDate;
    }

    public void setOptDate(String optDate) {
        this.optDate = optDate;
    }
}
