/*
 * Encodes log text as Base64 before it is stored and decodes it when read back, returning null
 * instead of throwing on bad input.
 */
package com.wellebex.analytics.impl;

import android.util.Base64;

import com.wellebex.analytics.listener.LogDataSecurity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base64的日志采集数据加密算法
 */
public class LogDataBase64Security implements LogDataSecurity {
    @Override
    public String encrypt(String json) {
        String result = null;
        if(json != null){
            try {
                // Base64.DEFAULT breaks its output into lines; the newlines are removed because
                // the storage writes one record per line and reads records back with readLine, so
                // an embedded break would split a record.
                result = Base64.encodeToString(json.getBytes(), Base64.DEFAULT).replaceAll("\\n", "");
            } catch (Exception e) { }
        }
        return result;
    }

    @Override
    public String decrypt(String code) {
        String result = null;
        if(code != null){
            try {
                result = new String(Base64.decode(code, Base64.DEFAULT));
            } catch (Exception e) { }
        }
        return result;
    }

    @Override
    public List<String> decrypt(List<String> codes) {
        List<String> result = null;
        if(codes == null || codes.size() == 0){ return result; }
        result = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            String tmp = decrypt(codes.get(i));
            if(tmp != null) {
                result.add(tmp);
            }
        }
        result = result.size() == 0 ? null : result;
        return result;
    }
}
