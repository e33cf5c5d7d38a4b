/*
 * Customer data for opening an order. CaptureActivity receives it as an EventBus event and hands
 * it to StartWorkActivity as the "data" extra, which needs Serializable. All eight fields are
 * Strings and null until set, including the service date and the start and end times.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

/**
 * 扫码开单时的客户
 */
public class Customer implements Serializable {
    /**
     * ServiceSend has a field with this same name, as it does for serviceAddress, serviceDate,
     * serviceBegin and serviceEnd.
     */
    private String customerUkey;
    private String customerName;
    private String customerPhone;
    private String serviceAreaName;
    private String serviceAddress;
    /**
     * Dates and times are kept as text; nothing here parses or checks them.
     */
    private String serviceDate;
    private String serviceBegin;
    private String serviceEnd;

    public String getCustomerUkey() {
        return customerUkey;
    }

    public void setCustomerUkey(String customerUkey) {
        this.customerUkey = customerUkey;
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

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public void setServiceAreaName(String serviceAreaName) {
        this.serviceAreaName = serviceAreaName;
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
}
