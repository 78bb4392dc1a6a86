/*
 * Reuses RecvAddrRes unchanged under this name and marks it Parcelable.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcelable;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

public class OnlinepurchaseOltUserAddressVORes extends RecvAddrRes implements Parcelable {
	
}
