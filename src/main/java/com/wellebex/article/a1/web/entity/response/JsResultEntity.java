/*
 * Holds the reply sent back to a web page after a bridge call: a success flag, an error message
 * and a payload. toJsonString serializes it with fastjson, which reads the isResult, getErrMsg and
 * getData getters, so the JSON keys are result, errMsg and data.
 */
package com.wellebex.article.a1.web.entity.response;

import com.alibaba.fastjson.JSON;

public class JsResultEntity {
    boolean result;
    String errMsg;
    Object data;

    public JsResultEntity(boolean result) {
        super();
        this.result = result;
    }

    public JsResultEntity(boolean result, String errMsg) {
        this.result = result;
        this.errMsg = errMsg;
    }

    public JsResultEntity(boolean result, String errMsg, Object data) {
        this.result = result;
        this.errMsg = errMsg;
        this.data = data;
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    public boolean isResult() {
        return this.result;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public Object getData() {
        return this.data;
    }

}
