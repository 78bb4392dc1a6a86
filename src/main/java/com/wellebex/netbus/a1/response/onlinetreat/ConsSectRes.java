/*
 * Holds one consultation section entry: a display name, an image string and a numeric id. Each
 * value is read and written through its own getter and setter, with no checks.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class ConsSectRes {
    private String conSectName;
    // 科室标签
    private String conSectImg;
    // 科室标签id
    private long conSectId;

    public String getConSectName() {
        return conSectName;
    }

    public void setConSectName(String conSectName) {
        this.conSectName = conSectName;
    }

    public String getConSectImg() {
        return conSectImg;
    }

    public void setConSectImg(String conSectImg) {
        this.conSectImg = conSectImg;
    }

    public long getConSectId() {
        return conSectId;
    }

    public void setConSectId(long conSectId) {
        this.conSectId = conSectId;
    }
}
