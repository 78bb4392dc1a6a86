/*
 * Static helpers that query the running app and device through the Application held by Ioc. They
 * cover dip conversion, the package version, label and manifest meta-data, connectivity, the API
 * level, the signing certificate fingerprint, and reading or hashing entries inside an APK zip.
 * Lookups that go through PackageManager, the connectivity service or zip files catch exceptions
 * and return null or false. The two zip readers share readAll and close, which release the entry
 * stream and the ZipFile whatever the outcome.
 */
package com.wellebex.core.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.wellebex.core.app.Ioc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 系统信息相关
 */
public class Handler_System {

    private static Application app() {
        return Ioc.getIoc().getApplication();
    }

    /**
     * dip转像素(四舍五入)
     */
    public static int dip2px(float dipValue) {
        // Uses PixValue.m, so the result follows whichever DisplayMetrics were last assigned
        // there. Adding 0.5 before the cast rounds to the nearest value for non-negative input:
        // 7dip at density 1.5 is 10.5, plus 0.5 is 11.0, which gives 11. For negative input the
        // cast truncates toward zero.
        return (int) (dipValue * PixValue.m.density + 0.5f);
    }

    /**
     * 应用的版本名(versionName),取不到时为null
     */
    public static String getAppVersionNumber() {
        try {
            Application app = app();
            // Flags 0 requests no extra package data, and a manifest without a versionName passes
            // null straight through.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 应用名称
     */
    public static String getAppName() {
        try {
            Application app = app();
            // String.valueOf turns the CharSequence label into a String, and any exception gives
            // null.
            return String.valueOf(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取manifest中application的meta-data,键名为该字符串资源的值;没有时为null
     */
    public static String getAppMetaData(int keyResId) {
        try {
            Application app = app();
            // The meta-data key is itself read from a string resource, and an unknown resource id
            // throws, which is caught below as null.
            String key = app.getString(keyResId);
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            // Meta-data values can be integers or booleans as well as strings, so String.valueOf
            // converts them: an integer 5 becomes "5".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            // A null context throws NullPointerException here, which is caught and answered with
            // false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only an active network that reports isConnected counts, so no active network or one
            // still connecting gives false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 系统版本是否在4.1(Jelly Bean)及以上
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 安装包签名证书的SHA1指纹,大写十六进制、以":"分隔(如 "AB:CD:..."),取不到时为null
     */
    public static String getCertificateSHA1Fingerprint(Context context, String packageName) {
        try {
            // GET_SIGNATURES fills info.signatures, and only the first signature is used.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            // The signature bytes are parsed as an X.509 certificate so that the digest covers the
            // certificate's DER encoding.
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signatures[0]
                    .toByteArray()));
            // SHA-1 gives 20 bytes, so the result has 20 hex pairs joined by 19 colons.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(cert.getEncoded());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Masking with 0xff makes the byte unsigned, so byte -1 becomes "FF" instead of
                // "FFFFFFFF". Single hex digits get a leading zero, so 0x0A prints as "0A".
                String hex = Integer.toHexString(digest[i] & 0xff).toUpperCase();
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * apk中META-INF/MANIFEST.MF的全文,读不到时为null
     */
    public static String getMANIFESTInfo(String apkPath) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            ZipEntry entry = zipFile.getEntry("META-INF/MANIFEST.MF");
            if (entry == null) {
                return null;
            }
            // readAll closes the entry stream, and the manifest bytes are decoded as UTF-8.
            return new String(readAll(zipFile.getInputStream(entry)), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after the return value is built, so the entry is fully read before the zip
            // closes.
            close(zipFile);
        }
    }

    /**
     * apk中某个文件按algorithm(如"SHA1"、"SHA-256")计算的摘要,Base64编码(与MANIFEST.MF中的写法相同);
     * 文件不存在或读取失败时为null
     */
    public static String getFileShaDigestInApk(String apkPath, String entryName, String algorithm) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            // An unknown algorithm name throws NoSuchAlgorithmException, which ends in null like
            // any read failure.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            InputStream in = zipFile.getInputStream(entry);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // The entry is streamed through an 8 KB buffer, so a large file is never held in
                // memory whole.
                while ((len = in.read(buffer)) != -1) {
                    md.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // Encoded without line breaks: SHA1's 20 bytes become a 28-character string ending in
            // one '='.
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        } finally {
            close(zipFile);
        }
    }

    /**
     * Reads a stream to its end and always closes it, and exceptions propagate to the caller's
     * catch.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Closes quietly so that a close failure never replaces the result already chosen.
     */
    private static void close(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
            }
        }
    }
}
