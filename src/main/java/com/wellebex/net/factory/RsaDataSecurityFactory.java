/*
 * Both methods return null for any input, the same value the other factories return when an
 * operation fails.
 */
package com.wellebex.net.factory;

import com.wellebex.net.factory.base.DataSecurityFactory;

/**
 * 网络请求参数加解密RSA实现
 */
public class RsaDataSecurityFactory extends DataSecurityFactory {

    @Override
    public String encryptData(String data) {
        return null;
    }

    @Override
    public String decryptionData(String data) {
        return null;
    }
}
