/*
 * A service item with an id, a name, a price and start and end times, all kept as text. It is
 * Serializable, so it can be passed as BaseActivity's "data" extra.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

/**
 * 服务项目
 */
public class ServiceItem implements Serializable {
    private String id;
    private String name;
    /**
     * The price is a String, so parse it before arithmetic and expect null when it is unset.
     */
    private String serviceMoney;
    private String serviceBegin;
    private String serviceEnd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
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
