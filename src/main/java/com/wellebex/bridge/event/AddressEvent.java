/*
 * Wraps one RecvAddrRes so it can travel in an Android Parcel. writeToParcel stores it as a nested
 * Parcelable. The protected Parcel constructor, reached through CREATOR, reads it back using
 * RecvAddrRes's class loader.
 */
package com.wellebex.bridge.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

public class AddressEvent implements Parcelable {
    public RecvAddrRes recvAddrRes;

    public AddressEvent(RecvAddrRes recvAddrRes) {
        this.recvAddrRes = recvAddrRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.recvAddrRes, flags);
    }

    protected AddressEvent(Parcel in) {
        // The read must mirror the write, and here the nested parcelable is the whole payload. The
        // class loader lets the nested type be resolved while unparcelling.
        this.recvAddrRes = in.readParcelable(RecvAddrRes.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddressEvent> CREATOR = new Parcelable.Creator<AddressEvent>() {
        @Override
        public AddressEvent createFromParcel(Parcel source) {
            return new AddressEvent(source);
        }

        @Override
        public AddressEvent[] newArray(int size) {
            return new AddressEvent[size];
        }
    };
}
