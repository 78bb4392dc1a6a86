package com.wellebex.netbus.v1.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.parser.JsonParser;
import com.wellebex.netbus.v1.response.base.BaseRes;

/**
 * 自定义JSON解析类 定制解析规则,处理解析异常
 *
 */
public class WellebexJsonParser extends JsonParser {

    /**
     * Log tag taken from the class's simple name, so every message from this parser is filed under
     * "WellebexJsonParser".
     */
    private static final String TAG = WellebexJsonParser.class.getSimpleName();

    /**
     * Fills responseEntity in place from the raw response string and returns nothing. Every
     * exception inside is caught, logged and marks the entity RES_FAIL; the rest of the entity is
     * left as far as it got, never partly rolled back.
     */
    @Override
    public void parserJson(ResponseEntity responseEntity, RequestEntity requestEntity, DataSecurityFactory factory) {
        try {
            // Both entities are required. Throwing here sends control straight to the outer catch,
            // so nothing is parsed and at most the failure status is set.
            if (responseEntity == null || requestEntity == null) {
                // 抛出异常返回，不进行业务解析处理
                throw new NullPointerException("ResponseEntity Or RequestEntity Is Null");
            }
            String strData = responseEntity.getResponseString();

            // The request, not the response, decides whether the URL, the parameters and the raw
            // response text are logged.
            final boolean isDebug = requestEntity.isDebug();
            if (isDebug) {
                Log.d(TAG, "------------------------------------------------------------------------------");
                Log.i(TAG, "Request Url:  " + responseEntity.getUrl());
                if (responseEntity.getJsonData() != null) {
                    Log.i(TAG, "Request Param:  " + responseEntity.getJsonData().toString());
                }
                if (strData != null) {
                    Log.i(TAG, "Response Data:  " + strData);
                }
                Log.d(TAG, "------------------------------------------------------------------------------");
            }

            // Whole-body decryption runs only when the factory is present, decryption is enabled
            // and isDecryptionAll is true. Otherwise only the data field may be decrypted further
            // down.
            if (null != factory) {
                if (factory.isDecryptionEnable()) {
                    if (factory.isDecryptionAll()) {
                        strData = factory.decryptionData(strData);
                    }
                }
            }

            // An empty or blank body, including one that decryption turned into null, marks the
            // response RES_FAIL before throwing, so callers still see a failure status.
            if (null == strData || strData.trim().length() == 0) {
                // 请求数据为空时，返回错误信息
                responseEntity.setNetStatus(ResponseEntity.ResponseStatus.RES_FAIL);
                throw new NullPointerException("Response Is Null");
            }

            /***********************************************************************************************************/
            /***********************************************************************************************************/
            /********************************************* 以下是JSON解析 **********************************************/
            /***********************************************************************************************************/
            /***********************************************************************************************************/
            // 解析返回数据
            BaseRes baseResponse = JSON.parseObject(strData, BaseRes.class);

            // A null parse result, for example from the literal body "null", is treated as a
            // failure and ends parsing with only the failure status set.
            if (null == baseResponse) {
                // BaseRes解析为空了
                throw new NullPointerException("BaseRes Is Null");
            }

            // Once the envelope parses, the raw string is cleared, so the entity no longer holds
            // the response text.
            responseEntity.setResponseString(null);

            // A false result flag only sets the status here. Time, message and kind are still
            // copied afterwards.
            if (!baseResponse.isResult()) {
                // 设置后台数据返回错误
                responseEntity.setNetStatus(ResponseEntity.ResponseStatus.RES_FAIL);
            }

            // 记录时间
            if (baseResponse.getNowTime() != null) {
                String formatTime = baseResponse.getNowTime();
                responseEntity.setNowTime(formatTime);
            }

            // 记录消息
            if (baseResponse.getMsg() != null) {
                String msg = baseResponse.getMsg();
                responseEntity.setMessage(msg);
            }

            // 类型
            try {
                // The kind must parse as a long and is stored in canonical form, so "007" becomes
                // "7". A null or non-numeric kind falls back to "0".
                String kind = String.valueOf(Long.parseLong(baseResponse.getKind()));
                responseEntity.setKind(kind);
            } catch (Exception e) {
                responseEntity.setKind("0");
            }

            // On failure, data is stored raw and never decrypted or converted, whether the failure
            // came from the server flag or was set earlier.
            if (responseEntity.getNetStatus() == ResponseEntity.ResponseStatus.RES_FAIL) {
                responseEntity.setResult(baseResponse.getData());
            } else {
                // 获取目标类
                Class<?> classBean = requestEntity.getClassBean();
                // With no target class set, no result is stored at all, even though the call
                // succeeded.
                if (null != classBean) {
                    String result = baseResponse.getData();
                    // This is the partial-decryption case: only the data field is decrypted, and
                    // only when isDecryptionAll is false, so the same text is never decrypted
                    // twice.
                    if (null != factory) {
                        if (factory.isDecryptionEnable()) {
                            if (!factory.isDecryptionAll()) {
                                result = factory.decryptionData(result);
                            }
                        }
                    }
                    // Shape is chosen by prefix. "{" gives an object of classBean. "[{" gives a
                    // list of classBean. A bare "[" gives a list only for the simple types below,
                    // otherwise it stays a string. Anything else, for example a plain number,
                    // stays a string.
                    if (null != result) {
                        // 检查是否需要转换JSON
                        // 判断数据是否能够转换成Classbean
                        responseEntity.setResult(!result.startsWith("{") ? !result.startsWith("[{")
                                ? !result.startsWith("[") ? result // 判断不是以"{"、"[{"及"["开头
                                : isSimpleClass(classBean) ? JSON.parseArray(result, classBean) // "["开头的且已知类型的结构
                                : result // "["开头的其他结构
                                : JSON.parseArray(result, classBean) // "[{"开头对象
                                : JSON.parseObject(result, classBean));// "{"开头的Bean对象
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is logged and not thrown again; the response is marked RES_FAIL so
            // callers see the failure.
            Log.e(TAG, String.valueOf(e.getMessage()));
            if (responseEntity != null) {
                responseEntity.setNetStatus(ResponseEntity.ResponseStatus.RES_FAIL);
            }
        }
    }

    /**
     * Only the exact classes String, Long, Integer, Float and Double count as simple. Primitive
     * types and subclasses do not match.
     */
    private boolean isSimpleClass(Class<?> classBean) {
        return classBean == String.class || classBean == Long.class || classBean == Integer.class
                || classBean == Float.class || classBean == Double.class;
    }
}
