/*
 * Carries one work order as a flat bean of text fields plus an int status. It is filled through
 * setters and read through getters, with no logic between them. Every String field starts null and
 * stays null until set, and workStatus starts at 0. Values are kept exactly as passed, so numbers,
 * dates and distances are never parsed or checked here. Implementing Serializable lets an instance
 * be written with Java object serialization, for example through PreferencesUtil's Serializable
 * overload, or be passed as a Serializable Intent extra.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

/**
 * 工单（列表与详情共用）
 */
public class WorkDt implements Serializable {
    /**
     * The class declares no constructor, so Java supplies the public no-argument one, and
     * instances start empty. No serialVersionUID is declared either, so the JVM derives one from
     * the class's shape. Adding, removing or retyping a field therefore makes bytes serialized
     * before the change fail to read back, and PreferencesUtil.getPreferences then returns null
     * for them.
     */
    private String id;
    private String remarks;
    private String createDate;
    private String updateDate;
    /**
     * affixFlag is free text. This class defines no accepted values for it, so any check against a
     * particular value lives with the caller.
     */
    private String affixFlag;
    private String serviceAreaName;
    private String serviceAreaFullPath;
    private String workNo;
    /**
     * workStatus is the only primitive field. An unset value reads back as 0 rather than null.
     * workStatusName is a separate String that is not kept in step with it, so the two can
     * disagree if only one is set.
     */
    private int workStatus;
    private String workStatusName;
    private String customerId;
    private String customerNo;
    private String machineNo;
    private String customerName;
    private String customerPhone;
    private String serviceAddress;
    private String serviceAreaId;
    private String serviceContent;
    /**
     * serviceMoney, receivableExpense and actualCharge are all strings, so no rounding or
     * arithmetic happens here. Callers must parse them and cope with null or non-numeric text.
     */
    private String serviceMoney;
    /**
     * The date and time fields (serviceDate through actrueEnd, plus orderDate, sendDate,
     * stationDate and visitDate) are plain strings with no format enforced. String comparison
     * orders them correctly only when every value uses the same fixed-width format.
     */
    private String serviceDate;
    private String serviceBegin;
    private String serviceEnd;
    private String actrueBegin;
    private String actrueEnd;
    /**
     * serviceLength and serviceTimeLength are two independent strings. Neither is derived from the
     * begin and end fields, so changing those times does not update either length.
     */
    private String serviceLength;
    private String serviceTimeLength;
    private String serviceItemId;
    private String serviceItemName;
    private String serviceFullPath;
    private String stationId;
    private String stationName;
    private String stationPhone;
    private String stationAddress;
    private String supplierName;
    private String supplierPhone;
    private String supplierAddress;
    private String waiterId;
    private String waiterName;
    private String waiterPhone;
    private String waiterLocation;
    private String receivableExpense;
    private String actualCharge;
    private String serviceResult;
    /**
     * customerSatisfaction and customerSatisfactionName are set independently, like workStatus and
     * workStatusName. A value and its display text can drift apart when only one is updated.
     */
    private String customerSatisfaction;
    private String serviceVisit;
    /**
     * registerCallId, processInstanceId, processKey and processKeyName are opaque text here.
     * Nothing in this class reads, validates or links them to each other.
     */
    private String registerCallId;
    private String processInstanceId;
    private String processKey;
    private String processKeyName;
    private String orderUserId;
    private String orderUserName;
    private String orderDate;
    private String sendUserId;
    private String sendUserName;
    private String sendDate;
    private String stationUserId;
    private String stationUserName;
    private String stationDate;
    private String resource;
    private String roleName;
    /**
     * Sign-in and sign-out each have separate location, status and distance strings. The distance
     * is not computed from the location in this class, so all three must be set by whoever fills
     * the bean.
     */
    private String signInLocation;
    private String signInStatus;
    private String signOutLocation;
    private String signOutStatus;
    private String visitUserName;
    private String visitDate;
    private String customerSatisfactionName;
    private String signInDistance;
    private String signOutDistance;

    /**
     * Returns null until setId is called, or after a null is set. Code that uses the id as a key
     * must check for that.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getAffixFlag() {
        return affixFlag;
    }

    public void setAffixFlag(String affixFlag) {
        this.affixFlag = affixFlag;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public void setServiceAreaName(String serviceAreaName) {
        this.serviceAreaName = serviceAreaName;
    }

    public String getServiceAreaFullPath() {
        return serviceAreaFullPath;
    }

    public void setServiceAreaFullPath(String serviceAreaFullPath) {
        this.serviceAreaFullPath = serviceAreaFullPath;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Returns 0 when the status was never set. If 0 is also a real status, callers cannot tell the
     * two cases apart from this value alone.
     */
    public int getWorkStatus() {
        return workStatus;
    }

    /**
     * Accepts any int. No range of statuses is checked, and workStatusName is left as it was.
     */
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkStatusName() {
        return workStatusName;
    }

    public void setWorkStatusName(String workStatusName) {
        this.workStatusName = workStatusName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getServiceAreaId() {
        return serviceAreaId;
    }

    public void setServiceAreaId(String serviceAreaId) {
        this.serviceAreaId = serviceAreaId;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServiceBegin() {
        return serviceBegin;
    }

    public void setServiceBegin(String serviceBegin) {
        this.serviceBegin = serviceBegin;
    }

    public String getServiceEnd() {
        return serviceEnd;
    }

    public void setServiceEnd(String serviceEnd) {
        this.serviceEnd = serviceEnd;
    }

    public String getActrueBegin() {
        return actrueBegin;
    }

    public void setActrueBegin(String actrueBegin) {
        this.actrueBegin = actrueBegin;
    }

    public String getActrueEnd() {
        return actrueEnd;
    }

    public void setActrueEnd(String actrueEnd) {
        this.actrueEnd = actrueEnd;
    }

    public String getServiceLength() {
        return serviceLength;
    }

    public void setServiceLength(String serviceLength) {
        this.serviceLength = serviceLength;
    }

    public String getServiceTimeLength() {
        return serviceTimeLength;
    }

    public void setServiceTimeLength(String serviceTimeLength) {
        this.serviceTimeLength = serviceTimeLength;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    public String getServiceFullPath() {
        return serviceFullPath;
    }

    public void setServiceFullPath(String serviceFullPath) {
        this.serviceFullPath = serviceFullPath;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationPhone() {
        return stationPhone;
    }

    public void setStationPhone(String stationPhone) {
        this.stationPhone = stationPhone;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public String getWaiterId() {
        return waiterId;
    }

    public void setWaiterId(String waiterId) {
        this.waiterId = waiterId;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public String getWaiterPhone() {
        return waiterPhone;
    }

    public void setWaiterPhone(String waiterPhone) {
        this.waiterPhone = waiterPhone;
    }

    public String getWaiterLocation() {
        return waiterLocation;
    }

    public void setWaiterLocation(String waiterLocation) {
        this.waiterLocation = waiterLocation;
    }

    public String getReceivableExpense() {
        return receivableExpense;
    }

    public void setReceivableExpense(String receivableExpense) {
        this.receivableExpense = receivableExpense;
    }

    public String getActualCharge() {
        return actualCharge;
    }

    public void setActualCharge(String actualCharge) {
        this.actualCharge = actualCharge;
    }

    public String getServiceResult() {
        return serviceResult;
    }

    public void setServiceResult(String serviceResult) {
        this.serviceResult = serviceResult;
    }

    public String getCustomerSatisfaction() {
        return customerSatisfaction;
    }

    public void setCustomerSatisfaction(String customerSatisfaction) {
        this.customerSatisfaction = customerSatisfaction;
    }

    public String getServiceVisit() {
        return serviceVisit;
    }

    public void setServiceVisit(String serviceVisit) {
        this.serviceVisit = serviceVisit;
    }

    public String getRegisterCallId() {
        return registerCallId;
    }

    public void setRegisterCallId(String registerCallId) {
        this.registerCallId = registerCallId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getProcessKey() {
        return processKey;
    }

    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }

    public String getProcessKeyName() {
        return processKeyName;
    }

    public void setProcessKeyName(String processKeyName) {
        this.processKeyName = processKeyName;
    }

    public String getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    public String getOrderUserName() {
        return orderUserName;
    }

    public void setOrderUserName(String orderUserName) {
        this.orderUserName = orderUserName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getStationUserId() {
        return stationUserId;
    }

    public void setStationUserId(String stationUserId) {
        this.stationUserId = stationUserId;
    }

    public String getStationUserName() {
        return stationUserName;
    }

    public void setStationUserName(String stationUserName) {
        this.stationUserName = stationUserName;
    }

    public String getStationDate() {
        return stationDate;
    }

    public void setStationDate(String stationDate) {
        this.stationDate = stationDate;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSignInLocation() {
        return signInLocation;
    }

    public void setSignInLocation(String signInLocation) {
        this.signInLocation = signInLocation;
    }

    public String getSignInStatus() {
        return signInStatus;
    }

    public void setSignInStatus(String signInStatus) {
        this.signInStatus = signInStatus;
    }

    public String getSignOutLocation() {
        return signOutLocation;
    }

    public void setSignOutLocation(String signOutLocation) {
        this.signOutLocation = signOutLocation;
    }

    public String getSignOutStatus() {
        return signOutStatus;
    }

    public void setSignOutStatus(String signOutStatus) {
        this.signOutStatus = signOutStatus;
    }

    public String getVisitUserName() {
        return visitUserName;
    }

    public void setVisitUserName(String visitUserName) {
        this.visitUserName = visitUserName;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getCustomerSatisfactionName() {
        return customerSatisfactionName;
    }

    public void setCustomerSatisfactionName(String customerSatisfactionName) {
        this.customerSatisfactionName = customerSatisfactionName;
    }

    public String getSignInDistance() {
        return signInDistance;
    }

    public void setSignInDistance(String signInDistance) {
        this.signInDistance = signInDistance;
    }

    /**
     * Returns whatever text was last set, possibly null. Nothing converts it to a number.
     */
    public String getSignOutDistance() {
        return signOutDistance;
    }

    public void setSignOutDistance(String signOutDistance) {
        this.signOutDistance = signOutDistance;
    }
}
