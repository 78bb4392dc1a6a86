package com.wellebex.abs.param;

import com.wellebex.core.app.Ioc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object used for request bodies and screen parameters. put does not throw: a value that
 * cannot be stored (a NaN or infinite number) is logged and left out. Values are kept as given,
 * so a Parcelable or a list put here reaches the next screen as that object. The get methods do
 * not throw either: a missing key gives null (get, getString) or 0 (getInt, getLong).
 */
public class BaseJSONObject extends JSONObject {

    public BaseJSONObject() {
        super();
    }

    public BaseJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public BaseJSONObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            log(e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, double value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            log(e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            log(e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            log(e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            log(e);
        }
        return this;
    }

    /**
     * 取值,没有时为null
     */
    @Override
    public Object get(String name) {
        return opt(name);
    }

    /**
     * 字符串取值,没有或为JSON null时为null
     */
    @Override
    public String getString(String name) {
        Object value = opt(name);
        return (value == null || value == NULL) ? null : optString(name);
    }

    /**
     * 整数取值,没有或不是数字时为0
     */
    @Override
    public int getInt(String name) {
        return optInt(name);
    }

    /**
     * 长整数取值,没有或不是数字时为0
     */
    @Override
    public long getLong(String name) {
        return optLong(name);
    }

    private static void log(Exception e) {
        if (Ioc.getIoc().getLogger() != null) {
            Ioc.getIoc().getLogger().e(e);
        }
    }
}
