/*
 * Builds the HTTPS socket factory from two resource flags and a Base64-encoded keystore password.
 * It picks either the fixed default factory or an instance whose TLS context holds a client
 * keystore or a trust store from raw resources. When no trust store is given, the constructor
 * installs a trust manager that compares the server's leaf public key with the bundled server
 * certificate. createSocket and getHostnameVerifier prefer the inherited domain, with any ":port"
 * suffix stripped, over the host passed in.
 */
package com.wellebex.net.factory;

import android.content.Context;

import com.wellebex.net.R;
import com.wellebex.volley.BaseSSLSocketFactory;
import com.wellebex.volley.DefaultSSLSocketFactory;
import com.wellebex.volley.ssl.AllowAllHostnameVerifier;
import com.wellebex.volley.ssl.StrictHostnameVerifier;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 自定义证书的SSLSocketFactory
 */
public class WellebexSSLSocketFactory extends BaseSSLSocketFactory {

	/**
	 * The field initializer runs before the constructor body, so the context already exists when
	 * init is called below.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	private boolean isSSLTrust = false;
	
	
	public WellebexSSLSocketFactory(Context context,KeyStore keystore,String keystorePassword,KeyStore truststore,boolean isSSLTrust) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		
		this.isSSLTrust = isSSLTrust;
		
		TrustManagerFactory tmk = null;
    	KeyManagerFactory kmf = null;
    	
		// A null truststore leaves tmk null, which selects the key-comparing trust manager further
		// down.
		if(null != truststore) {
			tmk = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmk.init(truststore);
		}
		
		if(null != keystore) {
			kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    		// A null password reaches the key manager as a null char array.
    		kmf.init(keystore, keystorePassword == null?null:keystorePassword.toCharArray());
		}
		
    	// Null key managers leave the choice to the provider's default, and the final null uses
    	// the default SecureRandom.
    	sslContext.init(kmf != null ? kmf.getKeyManagers() : null ,
    			 tmk != null ? tmk.getTrustManagers() : new TrustManager[] { new X509TrustManager() {
                     public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                     }

                     // accept only a server whose public key matches the bundled certificate
                     public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    	 InputStream bais;
                    	try {
							// If the bundled certificate cannot be opened, the handshake is
							// rejected.
							bais = context.getResources().openRawResource(R.raw.sever);
						} catch (Exception e) {
							throw new CertificateException("Not trusted");
						}

 						X509Certificate Cert;
 						try {
 							CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
 							Cert = (X509Certificate)certificatefactory.generateCertificate(bais);
 						} finally {
 							try {
 								bais.close();
 							} catch (IOException e) {
 								e.printStackTrace();
 							}
 						}
 						PublicKey pk = Cert.getPublicKey();
 						// Both keys become hex strings of their full encoding; signum 1 keeps the
 						// value non-negative, and leading zero bytes are dropped the same way on
 						// both sides, so equal keys give equal strings.
 						String  publicKey = new BigInteger(1,pk.getEncoded()).toString(16);
 						
 						// Only the leaf certificate is compared; the rest of the chain is not
 						// examined here.
 						PublicKey pubkey = chain[0].getPublicKey();
                   	    String encoded = new BigInteger(1,pubkey.getEncoded()).toString(16);
                   	    
                   	    boolean expected = publicKey.equalsIgnoreCase(encoded);
                   	    
                   	 
                   	    if(!expected) {
                   	    	throw new CertificateException("Not trusted");
                   	    }
                     }

                     public X509Certificate[] getAcceptedIssuers() {
                         return null;
                     }
                 } }, null);
	}

	/**
	 * Returns null when the resource cannot be read, because exceptions are only printed.
	 */
	private static KeyStore getTrustKeyStore(Context context,int resId) {
		KeyStore trustStore = null;
		
		InputStream cert = null;
		try {
			cert = context.getResources().openRawResource(resId);
			trustStore = getKeystoreOfCA(cert);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cert != null) {
				try {
					cert.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return trustStore;
	}	
	

	/**
	 * Wraps one X.509 certificate in an in-memory PKCS12 store from the BC provider under the
	 * alias "trust", returning null if the store cannot be built.
	 */
	private static KeyStore getKeystoreOfCA(InputStream cert) {
		// We'll store the keystore in memory.
		InputStream caInput = null;

		Certificate ca = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			caInput = new BufferedInputStream(cert);
			ca = cf.generateCertificate(caInput);
			
		} catch (CertificateException e2) {
			e2.printStackTrace();
		} finally {
			try {
				// Closing the buffered wrapper also closes the underlying resource stream.
				caInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		

		KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance("PKCS12", "BC");
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", ca);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return keyStore;
	}

	// the bundled client keystore is DES encrypted
	private static KeyStore getClientKeyStore(Context context,int resId,String psw) {
		String nativeKey =  "CHANGEME";
	
		KeyStore ks = null;

		InputStream ksIs = null;
		CipherInputStream cis = null;
		
		try {
			ks = KeyStore.getInstance("PKCS12");
			ksIs = context.getResources().openRawResource(resId);
			// The same bytes serve as both the DES key and the CBC IV.
			SecretKey secretKey = new SecretKeySpec(nativeKey.getBytes("UTF-8"), "DES");
			IvParameterSpec iv = new IvParameterSpec(nativeKey.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);  
			// The stream decrypts the resource as load reads it; on failure the exception is only
			// printed and the keystore may come back unloaded.
			cis = new CipherInputStream(ksIs, cipher);
			ks.load(cis , psw == null?null:psw.toCharArray());
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (ksIs != null) {
				try {
					ksIs.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			if(cis != null) {
				try {
					cis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return ks;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,boolean autoClose) throws IOException {
	
		Socket sslSocket = null;
		// Example: a domain of "svc:8443" connects with host "svc", but the port argument is still
		// used, not 8443.
		if(domain != null && domain.length() > 0) {
			if(domain.contains(":")) {
				try {
					sslSocket = sslContext.getSocketFactory().createSocket(socket, domain.substring(0,domain.indexOf(":")), port, autoClose);
			    } catch(Exception ex) {
			    	// If creation with the stripped host throws, it is retried once with the full
			    	// domain string.
			    	sslSocket = sslContext.getSocketFactory().createSocket(socket, domain, port, autoClose);
			    }
			} else {
				sslSocket = sslContext.getSocketFactory().createSocket(socket, domain, port, autoClose);
			}
		}else {
			sslSocket = sslContext.getSocketFactory().createSocket(socket, host,port, autoClose);
		}
		
        return sslSocket;
    }
	
	public static BaseSSLSocketFactory getWellebexSSLSocketFactory(Context context) {
        String keyStorePsw = null;
        // These defaults apply if a resource read throws, and they lead to the fixed default
        // factory.
        boolean isSSLTrust = true;
        boolean isSSLMutual = false;
        try {
            isSSLTrust = context.getResources().getBoolean(R.bool.wellebex_app_net_ssl_trust);
            isSSLMutual =  context.getResources().getBoolean(R.bool.wellebex_app_net_ssl_mutual);
            keyStorePsw = context.getResources().getString(R.string.wellebex_app_net_ssl_mutual_psw);
            // The stored password is Base64 text and is decoded here; on bad input decryptionData
            // returns null rather than throwing.
            keyStorePsw = new Base64DataSecurityFacyory().decryptionData(keyStorePsw);
        } catch (Exception ex) {
        	
        }
        
        BaseSSLSocketFactory socketFactory = null;
        try {
        	// trust only → fixed default factory; trust and mutual → client keystore with key
        	// comparison; neither → truststore from the server certificate; mutual only → client
        	// keystore and isSSLTrust false.
        	if(isSSLTrust && !isSSLMutual ) {
        		socketFactory = DefaultSSLSocketFactory.getFixedSocketFactory();
        	} else if(isSSLTrust && isSSLMutual ) {
        		socketFactory = new WellebexSSLSocketFactory(context,getClientKeyStore(context,R.raw.client,keyStorePsw),keyStorePsw,null,isSSLTrust);
        	} else if(!isSSLTrust && !isSSLMutual ) {
        		socketFactory = new WellebexSSLSocketFactory(context,null,null,getTrustKeyStore(context,R.raw.sever),isSSLTrust);
        	} else {
        		socketFactory = new WellebexSSLSocketFactory(context,getClientKeyStore(context,R.raw.client,keyStorePsw),keyStorePsw,null,isSSLTrust);
        	}     
        } catch (Exception e) {
        	// Any checked setup exception is rethrown unchecked with the cause attached.
        	throw new IllegalStateException("SSL socket factory setup failed", e);
        }
        
        return socketFactory;
    }
    
    
    @Override
    public HostnameVerifier getHostnameVerifier() {
    	HostnameVerifier hostnameVerifier = null;
    	// The port is stripped here exactly as in createSocket, so both check the same host name.
    	if(isSSLTrust) {
    		hostnameVerifier = new AllowAllHostnameVerifier();
    	} else {
    		if(domain != null && domain.length() > 0) {
    			//strip the port if it's present
    			if(domain.contains(":")) {
    				hostnameVerifier = new StrictHostnameVerifier(domain.substring(0,domain.indexOf(":")));
    		    } else {
    		    	hostnameVerifier = new StrictHostnameVerifier(domain);
    		    }
    		} else {
    			hostnameVerifier = new StrictHostnameVerifier(null);
    		}
    	}
        return hostnameVerifier;
    }
}
