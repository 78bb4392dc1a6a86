/*
 * Holds the single usdId from the data part of the response shown below; it stays null if the
 * response leaves it out.
 */
package com.wellebex.netbus.a1.response.doctor;

public class DocRegistrableNoticeRes {

    /**
     * {
     *     "errorCode": "string",
     *     "errorMsg": "string",
     *     "data": {
     *         "usdId": 0
     * }
     */

    private Long usdId;

    public Long getUsdId() {
        return usdId;
    }

    public void setUsdId(Long usdId) {
        this.usdId = usdId;
    }
}
