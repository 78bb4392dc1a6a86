/*
 * Base for drug orders; getDtls returns null unless a subclass, such as
 * OnlinePurchaseDrugOrderRes, overrides it.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import java.util.ArrayList;

/**
 * 药品订单基类
 */

public class OnlinePurchaseDrugOrderBaseRes {

    /**
     * 药品详情，由子类提供
     * */
    public ArrayList<OnlinePurchaseDrugInfoRes> getDtls(){
        return null;
    }
}
