/*
 * Holds a revisit reminder chat message: a reminder id, the text and a doctor id. All three are
 * reference types, so each stays null until its setter runs, and nothing is validated.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import java.io.Serializable;

/**
 * 复诊提醒消息
 */
public class RevisitRemindMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private Long remindId;

    private String msg;

    private Long docId;

    public Long getRemindId() {
        return remindId;
    }

    public void setRemindId(Long remindId) {
        this.remindId = remindId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }
}
