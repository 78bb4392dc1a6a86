package com.wellebex.volley.ssl;

/**
 * 绕过域名验证实例
 * 
 */
public class AllowAllHostnameVerifier extends AbstractVerifier {

    /**
     * 空实现
     */
    @Override
    public final void verify(final String host, final String[] cns, final String[] subjectAlts) {
        // Allow everything - so never blowup.
    }

}
