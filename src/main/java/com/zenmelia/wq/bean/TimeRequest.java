/*
 * Serializable holder for one string value, idsa, with a plain getter and setter.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

public class TimeRequest implements Serializable {


    private String idsa;

    public String getIdsa() {
        return idsa;
    }

    public void setIdsa(String idsa) {
        this.idsa = idsa;
    }
}
