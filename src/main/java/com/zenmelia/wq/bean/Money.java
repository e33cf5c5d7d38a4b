/*
 * Plain serializable holder for one income entry: the order fee, service time, order number, a
 * status flag and an add-on fee flag, all kept as strings exactly as set, with no parsing or
 * validation.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

/**
 * 我的收入
 */
public class Money implements Serializable {

    /**
     * The fee is text, so any sum or comparison must parse it first; it stays null until
     * setServiceMoney is called.
     */
    private String serviceMoney;  //工单费用
    private String serviceBegin;    //服务时间
    private String workNo;          //服务单号.
    private String delFlag;   //状态
    private String affixFlag;   //附加费用标志


    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getAffixFlag() {
        return affixFlag;
    }

    public void setAffixFlag(String affixFlag) {
        this.affixFlag = affixFlag;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getServiceBegin() {
        return serviceBegin;
    }

    public void setServiceBegin(String serviceBegin) {
        this.serviceBegin = serviceBegin;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }
}
