/*
 * Holds order options: whether the processing method may change, the processing and pickup types,
 * the processing address, tip and price, the contact names and phones for pickup and delivery, a
 * RecvAddrRes delivery address, and a second set of temporary choices. resetTempData clears that
 * temporary set together with the address and location fields, and isRefreshed is a separate flag.
 * The whole object travels through a Parcel as nineteen values written and read in one fixed
 * order. The boxed Integer and Double fields go through writeValue so that nulls survive.
 */
package com.wellebex.netbus.a1.response.selfpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

public class HerbsOptionsRes implements Parcelable {

    /**
     * newArray only allocates the array; its elements stay null until createFromParcel fills them.
     */
    public static final Creator<HerbsOptionsRes> CREATOR = new Creator<HerbsOptionsRes>() {
        @Override
        public HerbsOptionsRes createFromParcel(Parcel source) {
            return new HerbsOptionsRes(source);
        }

        @Override
        public HerbsOptionsRes[] newArray(int size) {
            return new HerbsOptionsRes[size];
        }
    };

    //加工方式是否允许调整
    private String canDispatch;
    private String dispatch;
    private String  dispatchPoint;
    //加工方式
    private Integer dispatchType;
    //取药方式
    private Integer catchType;
    //加工地址
    private String dispatchAddress;
    private String dispatchTip;
    //加工费
    private Double dispatchPrice;
    //取药人姓名
    private String catchPName;
    //取药人电话
    private String catchPhone;
    //送货人姓名
    private String sendPName;
    //送货人电话号码
    private String  sendPhone;
    //送货上门地址
    private RecvAddrRes recvAddrRes;
    //地址名称
    private String locName;
    //地址电话
    private String locPhone;

    /**
     * Cleared by resetTempData along with the two temporary types below; it is parcelled as a
     * plain string, so null is kept.
     */
    private String tempDispatch;
    //临时加工方式
    private Integer tempDispatchType;
    //临时取药方式
    private Integer tempCatchType;

    /**
     * Not touched by resetTempData, so it keeps its value across a reset; it is parcelled as a
     * single byte.
     */
    private boolean isRefreshed;

    /**
     * Sets six fields to null: the delivery address, locName, locPhone and the three temp fields.
     * dispatchType, catchType, dispatchPrice, the contact names and phones, canDispatch and
     * isRefreshed keep their values. After a reset, getTempCatchType returns null while
     * getCatchType still returns the earlier choice.
     */
    public void resetTempData(){
        this.recvAddrRes = null;
        this.locName = null;
        this.locPhone = null;
        this.tempDispatch = null;
        this.tempDispatchType = null;
        this.tempCatchType = null;
    }

    public String getCanDispatch() {
        return canDispatch;
    }

    public void setCanDispatch(String canDispatch) {
        this.canDispatch = canDispatch;
    }

    public String getDispatch() {
        return dispatch;
    }

    public void setDispatch(String dispatch) {
        this.dispatch = dispatch;
    }

    public String getDispatchPoint() {
        return dispatchPoint;
    }

    public void setDispatchPoint(String dispatchPoint) {
        this.dispatchPoint = dispatchPoint;
    }

    public Integer getCatchType() {
        return catchType;
    }

    public void setCatchType(Integer catchType) {
        this.catchType = catchType;
    }


    public Integer getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(Integer dispatchType) {
        this.dispatchType = dispatchType;
    }

    public String getDispatchAddress() {
        return dispatchAddress;
    }

    public void setDispatchAddress(String dispatchAddress) {
        this.dispatchAddress = dispatchAddress;
    }

    public String getDispatchTip() {
        return dispatchTip;
    }

    public void setDispatchTip(String dispatchTip) {
        this.dispatchTip = dispatchTip;
    }

    public Double getDispatchPrice() {
        return dispatchPrice;
    }

    public void setDispatchPrice(Double dispatchPrice) {
        this.dispatchPrice = dispatchPrice;
    }

    public String getCatchPName() {
        return catchPName;
    }

    public void setCatchPName(String catchPName) {
        this.catchPName = catchPName;
    }

    public String getCatchPhone() {
        return catchPhone;
    }

    public void setCatchPhone(String catchPhone) {
        this.catchPhone = catchPhone;
    }

    public RecvAddrRes getRecvAddrRes() {
        return recvAddrRes;
    }

    public void setRecvAddrRes(RecvAddrRes recvAddrRes) {
        this.recvAddrRes = recvAddrRes;
    }

    public String getSendPName() {
        return sendPName;
    }

    public void setSendPName(String sendPName) {
        this.sendPName = sendPName;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getLocPhone() {
        return locPhone;
    }

    public void setLocPhone(String locPhone) {
        this.locPhone = locPhone;
    }

    public Integer getTempDispatchType() {
        return tempDispatchType;
    }

    public void setTempDispatchType(Integer tempDispatchType) {
        this.tempDispatchType = tempDispatchType;
    }

    public Integer getTempCatchType() {
        return tempCatchType;
    }

    public void setTempCatchType(Integer tempCatchType) {
        this.tempCatchType = tempCatchType;
    }

    public String getTempDispatch() {
        return tempDispatch;
    }

    public void setTempDispatch(String tempDispatch) {
        this.tempDispatch = tempDispatch;
    }

    public boolean isRefreshed() {
        return isRefreshed;
    }

    public void setRefreshed(boolean refreshed) {
        isRefreshed = refreshed;
    }

    /**
     * Declared explicitly because the Parcel constructor below would otherwise remove the implicit
     * no-argument one.
     */
    public HerbsOptionsRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.canDispatch);
        dest.writeString(this.dispatch);
        dest.writeString(this.dispatchPoint);
        // writeValue writes a type tag before the value, so a null Integer is recorded as null and
        // read back as null, where writeInt would fail on unboxing.
        dest.writeValue(this.dispatchType);
        dest.writeValue(this.catchType);
        dest.writeString(this.dispatchAddress);
        dest.writeString(this.dispatchTip);
        dest.writeValue(this.dispatchPrice);
        dest.writeString(this.catchPName);
        dest.writeString(this.catchPhone);
        dest.writeString(this.sendPName);
        dest.writeString(this.sendPhone);
        // writeParcelable records the class name before the contents and accepts null, which is
        // why the reader needs the class loader of RecvAddrRes.
        dest.writeParcelable(this.recvAddrRes, flags);
        dest.writeString(this.locName);
        dest.writeString(this.locPhone);
        dest.writeString(this.tempDispatch);
        dest.writeValue(this.tempDispatchType);
        dest.writeValue(this.tempCatchType);
        // true is written as 1 and false as 0.
        dest.writeByte(this.isRefreshed ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the nineteen values in exactly the order writeToParcel writes them. A field added,
     * removed or moved on one side but not the other shifts every later read, and the object comes
     * out corrupted or an exception is thrown.
     */
    protected HerbsOptionsRes(Parcel in) {
        this.canDispatch = in.readString();
        this.dispatch = in.readString();
        this.dispatchPoint = in.readString();
        // The cast holds only because writeToParcel put an Integer or null at this position;
        // readValue returns null for a written null.
        this.dispatchType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.catchType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dispatchAddress = in.readString();
        this.dispatchTip = in.readString();
        this.dispatchPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.catchPName = in.readString();
        this.catchPhone = in.readString();
        this.sendPName = in.readString();
        this.sendPhone = in.readString();
        this.recvAddrRes = in.readParcelable(RecvAddrRes.class.getClassLoader());
        this.locName = in.readString();
        this.locPhone = in.readString();
        this.tempDispatch = in.readString();
        this.tempDispatchType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tempCatchType = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.isRefreshed = in.readByte() != 0;
    }
}
