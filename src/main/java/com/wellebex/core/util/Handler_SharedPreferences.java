/*
 * Stores Serializable objects in the app's private SharedPreferences files. saveObject
 * Java-serializes the value and writes it as a single-line Base64 string, readObject reverses
 * that, and both reach the Application through the Ioc container. Failures are logged through the
 * Ioc logger and never thrown, so a failed save leaves the stored value unchanged and a failed
 * read yields null.
 */
package com.wellebex.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.wellebex.core.app.Ioc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 按文件名读写SharedPreferences中的对象:对象序列化后以Base64字符串保存
 */
public class Handler_SharedPreferences {

    private static SharedPreferences getPreferences(String fileName) {
        // Needs the Ioc container to already hold the Application before any method of this class
        // runs.
        return Ioc.getIoc().getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 保存对象;null时删除该键。对象须可序列化,否则不保存并记录日志
     */
    public static void saveObject(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(fileName).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Serializable) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                // The object stream is closed before toByteArray so that its buffered
                // serialization data reaches the byte array.
                out.close();
                // NO_WRAP keeps the encoded value on one line, and readObject decodes with the
                // same flag.
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
                // Returning here skips commit, so the key keeps whatever value it had before this
                // call.
                return;
            }
        } else {
            Ioc.getIoc().getLogger().e("不可序列化的对象:" + key);
            return;
        }
        // commit writes synchronously, and it is reached only for a removal or a successful
        // encoding.
        editor.commit();
    }

    /**
     * 读取对象,没有或读取失败时为null
     */
    public static Object readObject(String fileName, String key) {
        String data = getPreferences(fileName).getString(key, null);
        if (data == null) {
            return null;
        }
        try {
            // Corrupt Base64, or a stored class that has changed or no longer exists, throws here
            // or in readObject, and every such case ends in null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
            return null;
        }
    }

    /**
     * 删除某个键
     */
    public static void removeSharedPreferences(String fileName, String key) {
        getPreferences(fileName).edit().remove(key).commit();
    }
}
