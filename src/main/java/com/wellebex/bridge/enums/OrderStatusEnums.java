/*
 * Drug order states numbered 0 to 6, each with a Chinese description in statusDes; there is no
 * lookup from statusCode back to a constant.
 */
package com.wellebex.bridge.enums;

public enum OrderStatusEnums {

    PendingDelivery(0,"待发货"),//待发货
    HaveDelivery(1,"已发货"),//已发货
    HaveSign(2,"已签收"),//已签收
    HaveRefund(3,"已退款"),//已退款
    SubstituteMedicine(4,"待取药"),//到店自取代取药
    SubstituteWaitPay(5,"待付款"),//到店自取代取药待付款
    HaveInvalid(6,"已失效");//到店自取代取药已失效


    public int statusCode;
    public String statusDes;

    OrderStatusEnums(int s,String statusDs) {
        statusCode = s;
        statusDes = statusDs;
    }
}
