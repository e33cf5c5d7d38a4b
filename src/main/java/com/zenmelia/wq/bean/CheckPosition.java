/*
 * Holds the result of a sign-in or sign-out position check. Every value is kept as a String and is
 * null until set, including distances and coordinates. It does not implement Serializable, so it
 * cannot pass through BaseActivity's "data" extra.
 */
package com.zenmelia.wq.bean;

/**
 * 签到/签退位置校验结果
 */
public class CheckPosition {
    private String location;
    /**
     * The coordinates are text, so a caller needing numbers must parse them and handle null or
     * malformed values.
     */
    private String locationX;
    private String locationY;
    /**
     * Also text, so parse it before comparing it numerically.
     */
    private String distance;
    private String message;
    private String mark;
    /**
     * Shares its prefix with signDateFlag, just as serviceLengthMessage does with
     * serviceLengthFlag below.
     */
    private String signDateMessage;
    /**
     * A String, not a boolean, so compare it as text.
     */
    private String signDateFlag;
    private String unitType;
    private String serviceLengthMessage;
    private String serviceLengthFlag;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationX() {
        return locationX;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getSignDateMessage() {
        return signDateMessage;
    }

    public void setSignDateMessage(String signDateMessage) {
        this.signDateMessage = signDateMessage;
    }

    public String getSignDateFlag() {
        return signDateFlag;
    }

    public void setSignDateFlag(String signDateFlag) {
        this.signDateFlag = signDateFlag;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getServiceLengthMessage() {
        return serviceLengthMessage;
    }

    public void setServiceLengthMessage(String serviceLengthMessage) {
        this.serviceLengthMessage = serviceLengthMessage;
    }

    public String getServiceLengthFlag() {
        return serviceLengthFlag;
    }

    public void setServiceLengthFlag(String serviceLengthFlag) {
        this.serviceLengthFlag = serviceLengthFlag;
    }
}
