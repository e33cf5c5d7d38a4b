/*
 * Holds the full detail of one work order as plain fields: customer and contact data, the service
 * project and address, machine, order and station numbers, several time values, an image list and
 * numeric id and status values. The notes mark many fields as filled only for certain order kinds,
 * but the class does not enforce this, so an unset string or list stays null and an unset int
 * stays 0. Each getter and setter passes its value straight through with no checks or conversions.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;
import java.util.List;

public class WorkDetail implements Serializable {

    /**
     * Stored as plain text; nothing here checks whether it holds a path, a number or is empty.
     */
    private String fileNum;//文件路径 string
    private String userPhone;//手机号
    private String servProject;//服务项目 string
    private String servProjectType;//服务项目类型 string
    private String servAddress;// 服务地址 string
    private String servArea;//所在区域 string
    private String machine;//机型机号 string
    private String servNum;// 服务份数 string
    /**
     * The fields marked as special-order only are still present on every instance; for other
     * orders they simply stay null unless set.
     */
    private String servDetails;//特殊订单地址 string (特殊订单 独有)
    private String servStartTime;// 服务开始时间 string (特殊订单 独有)
    private String servEndTime;//"服务结束时间 string  (特殊订单 独有)"
    private String servNo;//":"服务合同编号 string(特殊订单 独有)"
    private String stationName;//":" string (特殊订单 独有)

    /**
     * orderNo is a string while tid below is an int, so the two identifiers can't be compared
     * without converting one of them.
     */
    private String orderNo;//":" 服务单号 string
    private String stationNo;//":"	巡检标单号 （巡检工单专有） string
    /**
     * Several contacts and phone numbers arrive together in this one string; no splitting or list
     * form is offered here, so readers must split it themselves.
     */
    private String stationTel;//":"	巡检站联系人及电话(多个） （巡检工单专有） string
    private String stationAddr;//":"	巡检站地址 （巡检工单专有） string
    /**
     * Each of these is a single string that can carry more than one kind of value depending on the
     * order kind; the class records no order kind of its own to tell which applies.
     */
    private String location;//现场联系人 巡检站地址 （巡检工单专有） string   特殊订单的时候   独有
    private String endTime;//结束时间 现场联系人电话（多个） （巡检工单专有） string  特殊订单的时候   独有
    private String startTime;//开始时间 string  特殊订单的时候   独有
    /**
     * The customer name and the service staff fields below are independent; setting one never
     * fills another.
     */
    private String userName;//客户名
    private String servName;//服务人员名  普通订单
    private String servTel;// 服务人员电话
    private String servText;//服务人员eml;
    /**
     * These four Str fields sit beside startTime, endTime, servStartTime and servEndTime as
     * separate strings; setting one never updates its partner, so both must be set when they
     * should agree.
     */
    private String startTimeStr;
    private String endTimeStr;
    private String servStartTimeStr;
    private String servEndTimeStr;
    /**
     * Separate from all the start and end time fields; nothing here derives one from the other.
     */
    private String serviceDate;
    /**
     * Null until setIconList is called, so callers must check before iterating.
     */
    private List<String> iconList;
    /**
     * Starts at 0 when unset; this class gives no meaning to its values.
     */
    private int resource;
    private int tid;//任务单号
    /**
     * Defaults to 0 when unset, so an unset status can't be told apart from a status coded 0.
     */
    private int orderStatus;//工单状态
    /**
     * Free text kept as given, including null or empty.
     */
    private String remark;//其他备注
    private String handleWay;// 处理方式 String

    public String getServName() {
        return servName;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public String getServTel() {
        return servTel;
    }

    public void setServTel(String servTel) {
        this.servTel = servTel;
    }

    public String getServText() {
        return servText;
    }

    public void setServText(String servText) {
        this.servText = servText;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getServStartTimeStr() {
        return servStartTimeStr;
    }

    public void setServStartTimeStr(String servStartTimeStr) {
        this.servStartTimeStr = servStartTimeStr;
    }

    public String getServEndTimeStr() {
        return servEndTimeStr;
    }

    public void setServEndTimeStr(String servEndTimeStr) {
        this.servEndTimeStr = servEndTimeStr;
    }

    public String getStationAddr() {
        return stationAddr;
    }

    public void setStationAddr(String stationAddr) {
        this.stationAddr = stationAddr;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStationNo() {
        return stationNo;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    public String getStationTel() {
        return stationTel;
    }

    public void setStationTel(String stationTel) {
        this.stationTel = stationTel;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHandleWay() {
        return handleWay;
    }

    public void setHandleWay(String handleWay) {
        this.handleWay = handleWay;
    }

    public String getFileNum() {
        return fileNum;
    }

    public void setFileNum(String fileNum) {
        this.fileNum = fileNum;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getServProject() {
        return servProject;
    }

    public void setServProject(String servProject) {
        this.servProject = servProject;
    }

    public String getServProjectType() {
        return servProjectType;
    }

    public void setServProjectType(String servProjectType) {
        this.servProjectType = servProjectType;
    }

    public String getServAddress() {
        return servAddress;
    }

    public void setServAddress(String servAddress) {
        this.servAddress = servAddress;
    }

    public String getServArea() {
        return servArea;
    }

    public void setServArea(String servArea) {
        this.servArea = servArea;
    }

    public String getMachine() {
        return machine;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public String getServNum() {
        return servNum;
    }

    public void setServNum(String servNum) {
        this.servNum = servNum;
    }

    public String getServDetails() {
        return servDetails;
    }

    public void setServDetails(String servDetails) {
        this.servDetails = servDetails;
    }

    public String getServStartTime() {
        return servStartTime;
    }

    public void setServStartTime(String servStartTime) {
        this.servStartTime = servStartTime;
    }

    public String getServEndTime() {
        return servEndTime;
    }

    public void setServEndTime(String servEndTime) {
        this.servEndTime = servEndTime;
    }

    public String getServNo() {
        return servNo;
    }

    public void setServNo(String servNo) {
        this.servNo = servNo;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * Returns the same list object that was passed to setIconList, so changes made through either
     * reference show up in both.
     */
    public List<String> getIconList() {
        return iconList;
    }

    /**
     * Stores the reference without copying it; later changes by the caller to that list are seen
     * through this object.
     */
    public void setIconList(List<String> iconList) {
        this.iconList = iconList;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
