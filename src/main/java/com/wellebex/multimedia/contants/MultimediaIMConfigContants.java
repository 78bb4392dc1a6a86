/*
 * Fixed string names that code saving and loading the IM account and token must share; changing a
 * value leaves entries saved earlier unreachable.
 */
package com.wellebex.multimedia.contants;

public class MultimediaIMConfigContants {
    //医生IM账号保存 SharedPreferences标签
    public static final String SHAREDPREFERENCES_DOC_IM_XML ="wellebexDocIMXml";
    //医生IM账号保存 SharedPreferences 账号字段名
    public static final String SHAREDPREFERENCES_DOC_IM_ACCOUNT ="wellebexDocIMAccount";
    //医生IM账号保存 SharedPreferences token字段名
    public static final String SHAREDPREFERENCES_DOC_IM_TOKEN ="wellebexDocIMToken";
}
