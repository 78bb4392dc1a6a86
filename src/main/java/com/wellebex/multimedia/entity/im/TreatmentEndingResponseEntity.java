/*
 * Carries the reply to an end-of-consultation message and turns it into JSON text. The inherited
 * event and classType sit at the top level, while result and excMsg go into a nested data object,
 * so a reader finds the payload under data.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 收到医生端问诊结束响应
 */
public class TreatmentEndingResponseEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -3832213482296275595L;
    /**
     * Primitive, so it reads false until setResult is called.
     */
    private boolean result;//标识收到消息

    private String excMsg;//错误信息

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getExcMsg() {
        return excMsg;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }

    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        BaseJSONObject data = new BaseJSONObject();
        data.put("result", this.result);
        data.put("excMsg", this.excMsg);
        param.put("data", data);
        return param.toString();
    }
}
