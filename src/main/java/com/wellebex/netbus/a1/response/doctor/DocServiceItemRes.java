/*
 * Holds one item of a service: string id, name, type, price and status, plus a nullable Integer
 * flag. It is the element type of the item list in DocServiceDetailRes, and every accessor stores
 * or returns its value unchanged.
 */
package com.wellebex.netbus.a1.response.doctor;

public class DocServiceItemRes {

    private String bizItemId;
    private String bizItemName;
    private String bizItemType;
    /**
     * The price is kept as text, so any arithmetic needs the caller to parse it; this class does
     * no parsing or formatting.
     */
    private String bizItemPrice;
    private String bizItemStatus;
    /**
     * A boxed Integer, so an unset flag reads as null rather than 0.
     */
    private Integer firstConsFreeFlag;

    public String getBizItemId() {
        return bizItemId;
    }

    public void setBizItemId(String bizItemId) {
        this.bizItemId = bizItemId;
    }

    public String getBizItemName() {
        return bizItemName;
    }

    public void setBizItemName(String bizItemName) {
        this.bizItemName = bizItemName;
    }

    public String getBizItemType() {
        return bizItemType;
    }

    public void setBizItemType(String bizItemType) {
        this.bizItemType = bizItemType;
    }

    public String getBizItemPrice() {
        return bizItemPrice;
    }

    public void setBizItemPrice(String bizItemPrice) {
        this.bizItemPrice = bizItemPrice;
    }

    public String getBizItemStatus() {
        return bizItemStatus;
    }

    public void setBizItemStatus(String bizItemStatus) {
        this.bizItemStatus = bizItemStatus;
    }

    public Integer getFirstConsFreeFlag() {
        return firstConsFreeFlag;
    }

    public void setFirstConsFreeFlag(Integer firstConsFreeFlag) {
        this.firstConsFreeFlag = firstConsFreeFlag;
    }
}
