/*
 * Encrypts strings with DESEncryptor under the constructor's key and returns the ciphertext as
 * Base64 text. Decryption runs the same steps in reverse: Base64 decode, DES decrypt, then bytes
 * to string. The context is handed to each new DESEncryptor.
 */
package com.wellebex.net.factory;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.wellebex.net.encryptor.DESEncryptor;
import com.wellebex.net.factory.base.DataSecurityFactory;

/**
 * 网络请求参数加解密DES实现
 */
public class DesDataSecurityFactory extends DataSecurityFactory {

    
    private static final String LOG_TAG = DesDataSecurityFactory.class.getSimpleName();
    
    private Context context;
    
    
    public DesDataSecurityFactory(String key,Context context){
        super.setKey(key);
        super.setNeedKey(true);
        this.context = context;
    }

    
    @Override
    public String encryptData(String data) {
        String result = null;
        try {
            // Both data and key become bytes through the default charset, so the other side must
            // use the same charset for the key to match.
            result = Base64.encodeToString(new DESEncryptor(context).encrypt(data.getBytes(), key.getBytes()), Base64.DEFAULT);
        } catch (Exception ex){
            Log.e(LOG_TAG,ex.getMessage());
        }
        return result;
    }

    
    @Override
    public String decryptionData(String data) {
        // Null comes back for any failure, including null input or bad Base64.
        String result = null;
        try {
            // Steps mirror encryptData in reverse order; decrypting before decoding would feed
            // Base64 text to the cipher.
            byte[] buf = Base64.decode(data, Base64.DEFAULT);
            byte[] bt = new DESEncryptor(context).decrypt(buf, key.getBytes());
            result = new String(bt);
        } catch (Exception ex){
            Log.e(LOG_TAG,ex.getMessage());
        }
        return result;
    }
}
