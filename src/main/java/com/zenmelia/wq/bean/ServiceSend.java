/*
 * Data for opening an order. Its fields share names with Customer's (customerUkey, serviceAddress,
 * serviceDate, serviceBegin, serviceEnd) and with Employee's tenantsId. It also has serviceItemId,
 * serviceItemName and serviceMoney, matching ServiceItem's id, name and serviceMoney, plus
 * waiterId and the free-text serviceContent. It is not Serializable, so it cannot pass through
 * BaseActivity's "data" extra.
 */
package com.zenmelia.wq.bean;

/**
 * 开单信息
 */
public class ServiceSend {
    private String customerUkey;
    private String waiterId;
    private String tenantsId;
    private String serviceItemId;
    private String serviceItemName;
    private String serviceAddress;
    private String serviceDate;
    private String serviceBegin;
    private String serviceEnd;
    /**
     * Has no default, so it stays null unless set.
     */
    private String serviceContent;
    /**
     * Starts as "", so an order with no price set holds an empty string, not null.
     */
    private String serviceMoney = "";

    public String getCustomerUkey() {
        return customerUkey;
    }

    public void setCustomerUkey(String customerUkey) {
        this.customerUkey = customerUkey;
    }

    public String getWaiterId() {
        return waiterId;
    }

    public void setWaiterId(String waiterId) {
        this.waiterId = waiterId;
    }

    public String getTenantsId() {
        return tenantsId;
    }

    public void setTenantsId(String tenantsId) {
        this.tenantsId = tenantsId;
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

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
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
}
