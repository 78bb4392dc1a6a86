/*
 * String keys under which a chosen province, city, county and address are put into and read from a
 * Bundle.
 */
package com.wellebex.patient.a1.contants;

public class TransactContants {
    public static final String BUNDLE_DATA_SELECTED_PROVINCE  = "selectedProvince";
    public static final String BUNDLE_DATA_SELECTED_CITY  = "selectedCity";
    public static final String BUNDLE_DATA_SELECTED_COUNTY  = "selectedCounty";
    public static final String BUNDLE_DATA_SELECTED_ADDRESS  = "selectedADDRESS";
}
