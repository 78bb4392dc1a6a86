/*
 * Encrypts and decrypts parameter strings with AESEncryptor, using the key passed to the
 * constructor. The constructor also marks this factory as one that needs a key. Both operations
 * share the same failure rule.
 */
package com.wellebex.net.factory;

import android.util.Log;

import com.wellebex.net.encryptor.AESEncryptor;
import com.wellebex.net.factory.base.DataSecurityFactory;

/**
 * 网络请求参数加解密AES实现
 */
public class AesDataSecurityFactory extends DataSecurityFactory {

    
    private static final String LOG_TAG = AesDataSecurityFactory.class.getSimpleName();

    
    public AesDataSecurityFactory(String key){
        super.setKey(key);
        super.setNeedKey(true);
    }

    @Override
    public String encryptData(String data) {
        // Any exception is logged and null is returned, so callers must treat null as failure.
        String result = null;
        try {
            // A new encryptor is created per call, so no cipher state is shared between calls.
            result = new AESEncryptor().encrypt(data,key);
        } catch(Exception ex){
            Log.e(LOG_TAG,ex.getMessage());
        }
        return result;
    }

    @Override
    public String decryptionData(String data) {
        String result = null;
        try {
            result = new AESEncryptor().decrypt(data,key);
        } catch(Exception ex){
            Log.e(LOG_TAG,ex.getMessage());
        }
        return result;
    }
}
