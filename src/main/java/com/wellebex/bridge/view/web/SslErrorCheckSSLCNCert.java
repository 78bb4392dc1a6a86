/*
 * Builds an in-memory key store from two embedded PEM certificates and a DSA private key,
 * serializes it to bytes, and compares those bytes with the SHA-256 digest of the certificate
 * inside an Android SslCertificate. checkSSLCNCert drives the path: it first calls
 * creatCertificate, which reads the certificate streams held in fields and calls getPrivateKey,
 * then extracts the DER bytes of the incoming certificate through SslCertificate.saveState, parses
 * them, digests them and compares. Every exception along the way is turned into a false result.
 */
package com.wellebex.bridge.view.web;

import android.net.http.SslCertificate;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class SslErrorCheckSSLCNCert {
    /**
     * First embedded PEM certificate; creatCertificate stores it alone under alias1 and also as
     * element 0 of the chain attached to the key entry.
     */
    String certificate = "-----BEGIN CERTIFICATE-----\n" +
            "MIICZTCCAdICBQL3AAC2MA0GCSqGSIb3DQEBAgUAMF8xCzAJBgNVBAYTAlVTMSAw\n" +
            "HgYDVQQKExdSU0EgRGF0YSBTZWN1cml0eSwgSW5jLjEuMCwGA1UECxMlU2VjdXJl\n" +
            "IFNlcnZlciBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTAeFw05NzAyMjAwMDAwMDBa\n" +
            "Fw05ODAyMjAyMzU5NTlaMIGWMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZv\n" +
            "cm5pYTESMBAGA1UEBxMJUGFsbyBBbHRvMR8wHQYDVQQKExZTdW4gTWljcm9zeXN0\n" +
            "ZW1zLCBJbmMuMSEwHwYDVQQLExhUZXN0IGFuZCBFdmFsdWF0aW9uIE9ubHkxGjAY\n" +
            "BgNVBAMTEWFyZ29uLmVuZy5zdW4uY29tMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCB\n" +
            "iQKBgQCofmdY+PiUWN01FOzEewf+GaG+lFf132UpzATmYJkA4AEA/juW7jSi+LJk\n" +
            "wJKi5GO4RyZoyimAL/5yIWDV6l1KlvxyKslr0REhMBaD/3Z3EsLTTEf5gVrQS6sT\n" +
            "WMoSZAyzB39kFfsB6oUXNtV8+UKKxSxKbxvhQn267PeCz5VX2QIDAQABMA0GCSqG\n" +
            "SIb3DQEBAgUAA34AXl3at6luiV/7I9MN5CXYoPJYI8Bcdc1hBagJvTMcmlqL2uOZ\n" +
            "H9T5hNMEL9Tk6aI7yZPXcw/xI2K6pOR/FrMp0UwJmdxX7ljV6ZtUZf7pY492UqwC\n" +
            "1777XQ9UEZyrKJvF5ntleeO0ayBqLGVKCWzWZX9YsXCpv47FNLZbupE=\n" +
            "-----END CERTIFICATE-----\n";

    /**
     * The stream is built once per instance from the PEM text using the platform default charset,
     * and generateCertificate reads from it.
     */
    ByteArrayInputStream certArray = new ByteArrayInputStream(
            certificate.getBytes());

    /**
     * CA root
     */

    String certificate2 = "-----BEGIN CERTIFICATE-----\n"
            +"MIICZzCCAdCgAwIBAgIBGzANBgkqhkiG9w0BAQUFADBhMQswCQYDVQQGEwJVUzEY\n"
            +"MBYGA1UEChMPVS5TLiBHb3Zlcm5tZW50MQwwCgYDVQQLEwNEb0QxDDAKBgNVBAsT\n"
            +"A1BLSTEcMBoGA1UEAxMTRG9EIFBLSSBNZWQgUm9vdCBDQTAeFw05ODA4MDMyMjAy\n"
            +"MjlaFw0wODA4MDQyMjAyMjlaMGExCzAJBgNVBAYTAlVTMRgwFgYDVQQKEw9VLlMu\n"
            +"IEdvdmVybm1lbnQxDDAKBgNVBAsTA0RvRDEMMAoGA1UECxMDUEtJMRwwGgYDVQQD\n"
            +"ExNEb0QgUEtJIE1lZCBSb290IENBMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKB\n"
            +"gQDbrM/J9FrJSX+zxFUbsI9Vw5QbguVBIa95rwW/0M8+sM0r5gd+DY6iubm6wnXk\n"
            +"CSvbfQlFEDSKr4WYeeGp+d9WlDnQdtDFLdA45tCi5SHjnW+hGAmZnld0rz6wQekF\n"
            +"5xQaa5A6wjhMlLOjbh27zyscrorMJ1O5FBOWnEHcRv6xqQIDAQABoy8wLTAdBgNV\n"
            +"HQ4EFgQUVrmYR6m9701cHQ3r5kXyG7zsCN0wDAYDVR0TBAUwAwEB/zANBgkqhkiG\n"
            +"9w0BAQUFAAOBgQDVX1Y0YqC7vekeZjVxtyuC8Mnxbrz6D109AX07LEIRzNYzwZ0w\n"
            +"MTImSp9sEzWW+3FueBIU7AxGys2O7X0qmN3zgszPfSiocBuQuXIYQctJhKjF5KVc\n"
            +"VGQRYYlt+myhl2vy6yPzEVCjiKwMEb1Spu0irCf+lFW2hsdjvmSQMtZvOw==\n"
            +"-----END CERTIFICATE-----\n";

    /**
     * Stream over the second PEM certificate, read by creatCertificate as element 1 of the chain.
     */
    ByteArrayInputStream certArray2 = new ByteArrayInputStream(
            certificate2.getBytes());

    String certificate3 = "-----BEGIN CERTIFICATE-----\n"
            +"MIIDXDCCAsWgAwIBAgIBSjANBgkqhkiG9w0BAQUFADBWMQswCQYDVQQGEwJVUzEY\n"
            +"MBYGA1UEChMPVS5TLiBHb3Zlcm5tZW50MQwwCgYDVQQLEwNEb0QxDDAKBgNVBAsT\n"
            +"A1BLSTERMA8GA1UEAxMITWVkIENBLTEwHhcNOTgwODAyMTgwMjQwWhcNMDEwODAy\n"
            +"MTgwMjQwWjB0MQswCQYDVQQGEwJVUzEYMBYGA1UEChMPVS5TLiBHb3Zlcm5tZW50\n"
            +"MQwwCgYDVQQLEwNEb0QxDDAKBgNVBAsTA1BLSTENMAsGA1UECxMEVVNBRjEgMB4G\n"
            +"A1UEAxMXR3VtYnkuSm9zZXBoLjAwMDAwMDUwNDQwgZ8wDQYJKoZIhvcNAQEBBQAD\n"
            +"gY0AMIGJAoGBALT/R7bPqs1c1YqXAg5HNpZLgW2HuAc7RCaP06cE4R44GBLw/fQc\n"
            +"VRNLn5pgbTXsDnjiZVd8qEgYqjKFQka4/tNhaF7No2tBZB+oYL/eP0IWtP+h/W6D\n"
            +"KR5+UvIIdgmx7k3t9jp2Q51JpHhhKEb9WN54trCO9Yu7PYU+LI85jEIBAgMBAAGj\n"
            +"ggEaMIIBFjAWBgNVHSAEDzANMAsGCWCGSAFlAgELAzAfBgNVHSMEGDAWgBQzOhTo\n"
            +"CWdhiGUkIOx5cELXppMe9jAdBgNVHQ4EFgQUkLBJl+ayKgzOp/wwBX9M1lSkCg4w\n"
            +"DgYDVR0PAQH/BAQDAgbAMAwGA1UdEwEB/wQCMAAwgZ0GA1UdHwSBlTCBkjCBj6CB\n"
            +"jKCBiYaBhmxkYXA6Ly9kcy0xLmNoYW1iLmRpc2EubWlsL2NuJTNkTWVkJTIwQ0El\n"
            +"MmQxJTJjb3UlM2RQS0klMmNvdSUzZERvRCUyY28lM2RVLlMuJTIwR292ZXJubWVu\n"
            +"dCUyY2MlM2RVUz9jZXJ0aWZpY2F0ZVJldm9jYXRpb25MaXN0JTNiYmluYXJ5MA0G\n"
            +"CSqGSIb3DQEBBQUAA4GBAFjapuDHMvIdUeYRyEYdShBR1JZC20tJ3MQnyBQveddz\n"
            +"LGFDGpIkRAQU7T/5/ne8lMexyxViC21xOlK9LdbJCbVyywvb9uEm/1je9wieQQtr\n"
            +"kjykuB+WB6qTCIslAO/eUmgzfzIENvnH8O+fH7QTr2PdkFkiPIqBJYHvw7F3XDqy\n"
            +"-----END CERTIFICATE-----\n";


    ByteArrayInputStream certArray3 = new ByteArrayInputStream(
            certificate3.getBytes());

    /**
     * Password used both to protect the alias2 key entry and to protect the stored key store as a
     * whole.
     */
    final char[] pssWord = new char[] { 'c', 'h', 'a', 'n', 'g', 'e', 'i', 't' };

    /**
     * create keyStore
     */
    private byte[] creatCertificate() throws Exception {
        // X.509 factory accepts the PEM text with its BEGIN and END lines and returns parsed
        // certificates.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // The same array is used as the chain for the key entry, so element 0 is the certificate
        // paired with the private key and element 1 follows it.
        X509Certificate cert[] = new X509Certificate[2];
        cert[0] = (X509Certificate) cf.generateCertificate(certArray);
        cert[1] = (X509Certificate) cf.generateCertificate(certArray2);

        // Initialize a key store
        KeyStore keyTest = KeyStore
                .getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store; a KeyStore must be loaded before
        // entries are set, or setCertificateEntry throws KeyStoreException.
        keyTest.load(null, null);

        keyTest.setCertificateEntry("alias1", cert[0]);
        // The private key comes from getPrivateKey, so every key store built in the same process
        // carries the same key.
        keyTest.setKeyEntry("alias2", getPrivateKey(), pssWord, cert);
        keyTest.setCertificateEntry("alias3", cert[1]);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bytes are written in the format of the platform default key store type and protected
        // with pssWord; they are the value checkSSLCNCert compares against.
        keyTest.store(out, pssWord);
        out.close();
        return out.toByteArray();
    }

    private static PrivateKey PRIVATE_KEY;

    /**
     * Generates a 1024-bit DSA key pair on the first call and keeps only the private half in the
     * static field; later calls return the cached key, and the public half is discarded.
     */
    private static PrivateKey getPrivateKey() throws Exception {
        if (PRIVATE_KEY == null) {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator
                    .getInstance("DSA");
            keyPairGenerator.initialize(1024, new SecureRandom());
            KeyPair keyPair = keyPairGenerator.genKeyPair();
            PRIVATE_KEY = keyPair.getPrivate();
        }
        return PRIVATE_KEY;
    }

    /**
     * Returns true only when Arrays.equals finds the digest byte-for-byte equal to the bytes from
     * creatCertificate; every other path, including any exception, ends in false.
     */
    public boolean checkSSLCNCert(SslCertificate cert) {
        try {
            // Built before the certificate is read, so a failure here, such as no DSA or key store
            // provider, goes to the outer catch and returns false.
            byte[] MySSLCNSHA256 = creatCertificate();
            // saveState puts the certificate's encoded form into the bundle under the
            // x509-certificate key only when the SslCertificate holds an X509Certificate; for a
            // null cert it returns null and the next line throws into the outer catch.
            Bundle bundle = SslCertificate.saveState(cert);
            byte[] bytes = bundle.getByteArray("x509-certificate");
            // No encoded certificate means there is nothing to digest, so the check fails at once.
            if (bytes == null) {
                return false;
            } else {
                Certificate ca;
                ByteArrayInputStream inStream = null;
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    inStream = new ByteArrayInputStream(bytes);
                    ca = cf.generateCertificate(inStream);
                    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                    // The digest covers the DER encoding from getEncoded, not the PEM text.
                    byte[] key = sha256.digest(ca.getEncoded());
                    return Arrays.equals(key, MySSLCNSHA256);
                } catch (Exception ex) {
                    return false;
                } finally {
                    if (inStream != null) {
                        inStream.close();
                    }
                }

            }

        } catch (Throwable e) {
            // Failures from building the key store or reading the bundle are printed and then fall
            // through to false.
            e.printStackTrace();
        }
        return false;
    }

}
