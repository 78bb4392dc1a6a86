/*
 * Holds one int constant of -1 and a set of string keys. Each key's value is a short camel-case
 * word rather than the constant's name, so code that writes data and code that reads it back must
 * share these constants instead of retyping the literals.
 */
package com.wellebex.multimedia.contants;

public class MultimediaContants {
    public static final int WELLEBEX_INT_NULL=-1;

    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_DCBID="dcbId";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_DOC_ID="docId";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_DOC_PHOTO="docPhoto";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_DOC_NAME="docName";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_PATID="patId";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_PATNAME="patName";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_CLASSTYPE="classType";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_ORDERID="orderId";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_DEPRECATED="deprecated";
    /**
     * The stored key string is exactly "reokeId", so look it up through this constant; a literal
     * typed from the field name would not match.
     */
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_REVOKEID="reokeId";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_PHONE="phone";
}
