/*
 * Callback interface that receives a success flag together with a hospital-list response and a
 * payment-signature response from one operation.
 */
package com.wellebex.creditmedical.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.pay.response.PaySignatureRes;

public interface ICreditHosAuthListener {

    void creditHosAuth(boolean success, HosListRes hosListRes, PaySignatureRes paySignatureRes);

}
