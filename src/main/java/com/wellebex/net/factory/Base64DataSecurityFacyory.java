/*
 * Encodes and decodes strings with Android Base64 and uses no key.
 */
package com.wellebex.net.factory;

import android.util.Base64;
import android.util.Log;

import com.wellebex.net.factory.base.DataSecurityFactory;

/**
 * 网络请求参数加解密Base64实现
 */
public class Base64DataSecurityFacyory extends DataSecurityFactory {

    private static final String LOG_TAG = Base64DataSecurityFacyory.class.getSimpleName();

    @Override
    public String encryptData(String data) {
        String result = null;
        try {
            // getBytes and new String use the platform default charset; the DEFAULT flag wraps
            // output lines at 76 characters and adds a trailing newline.
            result = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        } catch (Exception ex){
            Log.e(LOG_TAG,ex.getMessage());
        }
        return result;
    }

    @Override
    public String decryptionData(String data) {
        // Null input or malformed Base64 throws inside the try, so the result is null.
        String result = null;
        try {
            result = new String(Base64.decode(data,Base64.DEFAULT));
        } catch (Exception ex){
            Log.e(LOG_TAG,ex.getMessage());
        }
        return result;
    }
}
