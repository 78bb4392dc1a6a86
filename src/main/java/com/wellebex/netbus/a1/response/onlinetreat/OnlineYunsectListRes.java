/*
 * Pairs a yunSect id with its name for one list entry; both are nullable and are set without
 * validation.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlineYunsectListRes {

    private Long yunSectId;
    private String yunSectName;

    public Long getYunSectId() {
        return yunSectId;
    }

    public void setYunSectId(Long yunSectId) {
        this.yunSectId = yunSectId;
    }

    public String getYunSectName() {
        return yunSectName;
    }

    public void setYunSectName(String yunSectName) {
        this.yunSectName = yunSectName;
    }
}
