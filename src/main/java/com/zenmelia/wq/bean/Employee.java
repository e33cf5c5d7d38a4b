/*
 * Staff member record, Serializable so that it can be stored whole under the "user_data"
 * preference after login or passed as an intent extra. LoginActivity copies id, waiterNo,
 * tenantsId and missionTrans into separate preferences. It also fills in password from the login
 * form when the reply has none. Every field is a String, and all are null until set except
 * isPosition, which starts empty.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

/**
 * 服务人员（登录返回、同事列表）
 */
public class Employee implements Serializable {
    /**
     * Saved as the "user_id" preference, which BaseActivity loads into userNo and
     * BaseApplication.startService binds as the push alias.
     */
    private String id;
    private String waiterName;
    /**
     * Saved as the "user_no" preference.
     */
    private String waiterNo;
    private String waiterUkey;
    /**
     * This may come from the login form rather than the reply; see LoginActivity.onEvent.
     */
    private String password;
    private String mobile;
    /**
     * Saved as "tenantsId", which BaseActivity loads and CaptureActivity sends with a scanned
     * code.
     */
    private String tenantsId;
    private String missionTrans;
    private String level;
    private String icon;
    /**
     * Count-like values such as maxOrders and level are text, so parse them before any arithmetic.
     */
    private String maxOrders;
    private String startPermission;
    /**
     * Starts as "", so a new instance returns an empty string rather than null until set.
     */
    private String isPosition = "";
    private String locationFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public String getWaiterNo() {
        return waiterNo;
    }

    public void setWaiterNo(String waiterNo) {
        this.waiterNo = waiterNo;
    }

    public String getWaiterUkey() {
        return waiterUkey;
    }

    public void setWaiterUkey(String waiterUkey) {
        this.waiterUkey = waiterUkey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTenantsId() {
        return tenantsId;
    }

    public void setTenantsId(String tenantsId) {
        this.tenantsId = tenantsId;
    }

    public String getMissionTrans() {
        return missionTrans;
    }

    public void setMissionTrans(String missionTrans) {
        this.missionTrans = missionTrans;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMaxOrders() {
        return maxOrders;
    }

    public void setMaxOrders(String maxOrders) {
        this.maxOrders = maxOrders;
    }

    public String getStartPermission() {
        return startPermission;
    }

    public void setStartPermission(String startPermission) {
        this.startPermission = startPermission;
    }

    public String getIsPosition() {
        return isPosition;
    }

    public void setIsPosition(String isPosition) {
        this.isPosition = isPosition;
    }

    public String getLocationFlag() {
        return locationFlag;
    }

    public void setLocationFlag(String locationFlag) {
        this.locationFlag = locationFlag;
    }
}
