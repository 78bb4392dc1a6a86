/*
 * Holds the five string fields of one bridge message, with JSON conversion both ways: toJson
 * writes a single object, and toArrayList reads an array of objects into a list. Both use the same
 * key constants, so a message written by toJson and placed in an array parses back into the same
 * fields. Fields left null are omitted when writing, and keys that are absent or JSON null come
 * back as null when reading.
 */
package com.wellebex.core.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JS桥中页面与原生之间的一条消息
 */
public class WellebexMessage {

    /**
     * Wire names of the JSON keys, shared by toJson and toArrayList.
     */
    private static final String CALLBACK_ID_STR = "callbackId";
    private static final String RESPONSE_ID_STR = "responseId";
    private static final String RESPONSE_DATA_STR = "responseData";
    private static final String DATA_STR = "data";
    private static final String HANDLER_NAME_STR = "handlerName";

    private String callbackId; // 等待回复的消息id
    private String responseId; // 回复的是哪条消息
    private String responseData; // 回复内容
    private String data; // 消息内容
    private String handlerName; // 处理消息的handler

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * 转成JSON字符串,没有值的字段不写
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a message with only handlerName "share" and data "x" is
            // written as an object with just those two keys.
            json.putOpt(CALLBACK_ID_STR, callbackId);
            json.putOpt(DATA_STR, data);
            json.putOpt(HANDLER_NAME_STR, handlerName);
            json.putOpt(RESPONSE_DATA_STR, responseData);
            json.putOpt(RESPONSE_ID_STR, responseId);
        } catch (JSONException e) {
            // putOpt only throws for non-finite numbers; all values here are strings
        }
        return json.toString();
    }

    /**
     * 解析消息数组的JSON字符串
     *
     * @throws JSONException 不是消息数组时
     */
    public static List<WellebexMessage> toArrayList(String jsonStr) throws JSONException {
        List<WellebexMessage> list = new ArrayList<WellebexMessage>();
        // Null or blank input gives an empty list instead of an exception.
        if (jsonStr == null || jsonStr.trim().length() == 0) {
            return list;
        }
        // Text that is not a JSON array, or an element that is not an object, throws, and the list
        // built so far is discarded.
        JSONArray array = new JSONArray(jsonStr);
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            WellebexMessage m = new WellebexMessage();
            m.setCallbackId(optString(json, CALLBACK_ID_STR));
            m.setData(optString(json, DATA_STR));
            m.setHandlerName(optString(json, HANDLER_NAME_STR));
            m.setResponseData(optString(json, RESPONSE_DATA_STR));
            m.setResponseId(optString(json, RESPONSE_ID_STR));
            list.add(m);
        }
        return list;
    }

    private static String optString(JSONObject json, String key) {
        // Returns null for a missing key or a JSON null, rather than the string optString would
        // give. Other values come back as text, so a numeric callbackId 5 becomes "5".
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }
}
