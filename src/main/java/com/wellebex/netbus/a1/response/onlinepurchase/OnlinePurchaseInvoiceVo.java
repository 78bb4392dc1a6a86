/*
 * Holds invoice details for a drug purchase: invoice id, title, taxpayer number, title and invoice
 * kinds with a description, a creation time and the purchased content. writeToParcel and the
 * protected Parcel constructor, invoked by CREATOR, move the eight fields in one fixed order. They
 * use writeValue/readValue for the boxed numbers so that nulls survive. The Date is not written as
 * an object; it travels as its millisecond value, with -1 standing for null.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 发票实体类
 */
public class OnlinePurchaseInvoiceVo implements Parcelable {
    /**
     * 发票信息表编码
     */
    private Long invId;
    /**
     * 发票抬头
     */
    private String title;
    /**
     * 纳税人识别号
     */
    private String taxNo;
    /**
     * 类型
     * 0：个人
     * 1：企业、机关事业单位、社会组织
     */
    private Integer titleType;
    /**
     * 发票种类
     * 0：增值税普通发票（纸质）
     * 1：增值税电子发票（电子）
     */
    private Integer invType;
    /**
     * 发票种类描述
     */
    private String invTypeDesc;
    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 购药内容
     */
    private String content;


    public Long getInvId() {
        return invId;
    }

    public void setInvId(Long invId) {
        this.invId = invId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public Integer getTitleType() {
        return titleType;
    }

    public void setTitleType(Integer titleType) {
        this.titleType = titleType;
    }

    public Integer getInvType() {
        return invType;
    }

    public void setInvType(Integer invType) {
        this.invType = invType;
    }

    public String getInvTypeDesc() {
        return invTypeDesc;
    }

    public void setInvTypeDesc(String invTypeDesc) {
        this.invTypeDesc = invTypeDesc;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Stores the given Date reference as is; later changes to that Date change this invoice's
     * time.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // invId, titleType and invType go through writeValue because they are boxed and may be
        // null; each is read back with readValue and a cast at the same position.
        dest.writeValue(this.invId);
        dest.writeString(this.title);
        dest.writeString(this.taxNo);
        dest.writeValue(this.titleType);
        dest.writeValue(this.invType);
        dest.writeString(this.invTypeDesc);
        // Stores the time as epoch milliseconds, or -1 when createTime is null; for example a Date
        // of 1000 ms is written as 1000.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeString(this.content);
    }

    public OnlinePurchaseInvoiceVo() {
    }

    protected OnlinePurchaseInvoiceVo(Parcel in) {
        this.invId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.taxNo = in.readString();
        this.titleType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.invType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.invTypeDesc = in.readString();
        long tmpCreateTime = in.readLong();
        // Reverses the encoding: -1 restores null, and any other number becomes a new Date, so the
        // restored object holds its own Date instance.
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.content = in.readString();
    }

    public static final Creator<OnlinePurchaseInvoiceVo> CREATOR = new Creator<OnlinePurchaseInvoiceVo>() {
        @Override
        public OnlinePurchaseInvoiceVo createFromParcel(Parcel source) {
            return new OnlinePurchaseInvoiceVo(source);
        }

        @Override
        public OnlinePurchaseInvoiceVo[] newArray(int size) {
            return new OnlinePurchaseInvoiceVo[size];
        }
    };
}
