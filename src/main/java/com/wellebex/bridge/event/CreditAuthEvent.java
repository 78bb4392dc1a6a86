/*
 * Reports a credit authorisation outcome for one hospital id: a CreditAuthStatus of CANCEL, FAIL
 * or SUCCESS, together with a message and the response object.
 */
package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;

public class CreditAuthEvent {
  public long hosId;
  public CreditAuthStatus status;
  public String msg;
  public CreditUserAuthHosRes userAuthHosRes;

  public CreditAuthEvent(CreditAuthStatus status, String msg, long hosId, CreditUserAuthHosRes userAuthHosRes) {
    this.status = status;
    this.hosId = hosId;
    this.msg = msg;
    this.userAuthHosRes = userAuthHosRes;
  }

  public enum CreditAuthStatus {
    CANCEL,
    FAIL,
    SUCCESS
  }
}
