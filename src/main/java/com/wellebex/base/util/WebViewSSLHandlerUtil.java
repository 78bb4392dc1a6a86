/*
 * Maps the primary error code of a WebView SSL failure to the resource id of its message. Any code
 * not listed returns 0, so a caller must check for 0 before passing the id to getString.
 */
package com.wellebex.base.util;

import android.net.http.SslError;

import com.wellebex.R;

/**
 * WebView证书错误的提示
 */
public class WebViewSSLHandlerUtil {

    /**
     * 证书错误(SslError.getPrimaryError())对应的提示文字资源id,未知错误为0
     */
    public static int getSSLErrorMsg(int primaryError) {
        switch (primaryError) {
            case SslError.SSL_NOTYETVALID:
                return R.string.wellebex_ssl_error_notyetvalid;
            case SslError.SSL_EXPIRED:
                return R.string.wellebex_ssl_error_expired;
            case SslError.SSL_IDMISMATCH:
                return R.string.wellebex_ssl_error_idmismatch;
            case SslError.SSL_UNTRUSTED:
                return R.string.wellebex_ssl_error_untrusted;
            case SslError.SSL_DATE_INVALID:
                return R.string.wellebex_ssl_error_date_invalid;
            case SslError.SSL_INVALID:
                return R.string.wellebex_ssl_error_invalid;
            default:
                return 0;
        }
    }
}
