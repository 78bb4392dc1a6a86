/*
 * Checks certificate names against a host. A host name fixed at construction replaces the host the
 * connection reports; otherwise the reported host is used.
 */
package com.wellebex.volley.ssl;

import javax.net.ssl.SSLException;

/***
 *  自定义主机域名验证
 */
public class StrictHostnameVerifier extends AbstractVerifier {
    private String hostName;

    /***
     *
     * @param hostName 规定的域名
     */
    public StrictHostnameVerifier(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        // A null fixed name falls back to the host passed in. Both branches call the inherited
        // four-argument verify with true as the last argument.
        if (hostName!=null)
        {
            verify( hostName,cns,subjectAlts, true );
        }else {
            verify( host,cns,subjectAlts, true );
        }

    }
}
