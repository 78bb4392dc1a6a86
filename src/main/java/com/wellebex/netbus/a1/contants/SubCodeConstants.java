/*
 * Sub-operation codes, each the second path segment after a module code in the REST URLs. Every
 * constant's value is the digits in its name, so the names carry no meaning of their own. What a
 * sub code does depends on the module code in front of it: under 80120, 130 saves a comment, while
 * under 80240 the same 130 claims a coupon.
 */
package com.wellebex.netbus.a1.contants;

/**
 * The request managers keep their own private sub-code constants instead of reading these, so a
 * change here does not reach them.
 */
public class SubCodeConstants {

    /**
     * Codes are not contiguous: numbers such as 122 or 123 have no constant, so add one before
     * using such a code.
     */
    public static final String SUB_CODE_100 = "100";
    public static final String SUB_CODE_101 = "101";
    public static final String SUB_CODE_102 = "102";
    public static final String SUB_CODE_103 = "103";
    public static final String SUB_CODE_104 = "104";
    public static final String SUB_CODE_105 = "105";
    public static final String SUB_CODE_106 = "106";
    public static final String SUB_CODE_107 = "107";
    public static final String SUB_CODE_108 = "108";
    public static final String SUB_CODE_109 = "109";
    public static final String SUB_CODE_110 = "110";
    public static final String SUB_CODE_111 = "111";
    public static final String SUB_CODE_112 = "112";
    public static final String SUB_CODE_113 = "113";
    public static final String SUB_CODE_114 = "114";
    public static final String SUB_CODE_115 = "115";
    public static final String SUB_CODE_116 = "116";
    public static final String SUB_CODE_117 = "117";
    public static final String SUB_CODE_118 = "118";
    public static final String SUB_CODE_119 = "119";
    public static final String SUB_CODE_120 = "120";
    public static final String SUB_CODE_121 = "121";
    public static final String SUB_CODE_124 = "124";
    public static final String SUB_CODE_130 = "130";
    public static final String SUB_CODE_140 = "140";
    public static final String SUB_CODE_150 = "150";
    public static final String SUB_CODE_160 = "160";
    public static final String SUB_CODE_170 = "170";
    public static final String SUB_CODE_180 = "180";
    public static final String SUB_CODE_190 = "190";
    public static final String SUB_CODE_200 = "200";
    public static final String SUB_CODE_201 = "201";
    public static final String SUB_CODE_202 = "202";
    public static final String SUB_CODE_205 = "205";
    public static final String SUB_CODE_210 = "210";
    public static final String SUB_CODE_216 = "216";
    public static final String SUB_CODE_220 = "220";
    public static final String SUB_CODE_221 = "221";
    public static final String SUB_CODE_222 = "222";
    public static final String SUB_CODE_230 = "230";
    public static final String SUB_CODE_240 = "240";
    public static final String SUB_CODE_245 = "245";
    public static final String SUB_CODE_250 = "250";
    public static final String SUB_CODE_260 = "260";
    public static final String SUB_CODE_280 = "280";
    public static final String SUB_CODE_290 = "290";
    public static final String SUB_CODE_295 = "295";
    /**
     * Values stay three-digit strings so they join the URL path unchanged, without number
     * formatting.
     */
    public static final String SUB_CODE_300 = "300";
    public static final String SUB_CODE_301 = "301";
    public static final String SUB_CODE_302 = "302";
    public static final String SUB_CODE_305 = "305";
    public static final String SUB_CODE_310 = "310";
    public static final String SUB_CODE_320 = "320";
    public static final String SUB_CODE_330 = "330";
    public static final String SUB_CODE_400 = "400";
    public static final String SUB_CODE_401 = "401";
    public static final String SUB_CODE_402 = "402";
    public static final String SUB_CODE_403 = "403";
    public static final String SUB_CODE_405 = "405";
    public static final String SUB_CODE_406 = "406";
    public static final String SUB_CODE_407 = "407";
    public static final String SUB_CODE_408 = "408";
    public static final String SUB_CODE_410 = "410";
    public static final String SUB_CODE_420 = "420";
    public static final String SUB_CODE_430 = "430";
    public static final String SUB_CODE_440 = "440";
    /**
     * Each code here is only a path segment; the server assigns its meaning per module.
     */
    public static final String SUB_CODE_500 = "500";
    public static final String SUB_CODE_501 = "501";
    public static final String SUB_CODE_502 = "502";
    public static final String SUB_CODE_503 = "503";
    public static final String SUB_CODE_510 = "510";
    public static final String SUB_CODE_520 = "520";
    public static final String SUB_CODE_530 = "530";
    public static final String SUB_CODE_603 = "603";
    public static final String SUB_CODE_700 = "700";
    public static final String SUB_CODE_701 = "701";
    public static final String SUB_CODE_702 = "702";
    public static final String SUB_CODE_703 = "703";
    public static final String SUB_CODE_704 = "704";
    public static final String SUB_CODE_820 = "820";
    public static final String SUB_CODE_850 = "850";
    public static final String SUB_CODE_860 = "860";
    /**
     * A new code follows the same pattern, a name ending in the digits it holds.
     */
    public static final String SUB_CODE_870 = "870";
}
