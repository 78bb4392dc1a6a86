/*
 * Holds one message identity record, with an @Id-annotated int key and a getter/setter pair for
 * each field. parseToObject fills ciden, cid, clg and cn from a JSON string and patid from its
 * argument. It leaves the key, sessionId, dcbId and orderId at their defaults.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.annotation.Id;

import org.json.JSONException;

public class MessageIdentityResDB {
    @Id
    private int idenyityId;
    private String ciden;
    private Long cid;
    private String clg;
    private String cn;
    private Long patid;
    private String sessionId;
    private String dcbId;
    private String orderId;

    public int getIdenyityId() {
        return idenyityId;
    }

    public void setIdenyityId(int idenyityId) {
        this.idenyityId = idenyityId;
    }

    public String getCiden() {
        return ciden;
    }

    public void setCiden(String ciden) {
        this.ciden = ciden;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getClg() {
        return clg;
    }

    public void setClg(String clg) {
        this.clg = clg;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public Long getPatid() {
        return patid;
    }

    public void setPatid(Long patid) {
        this.patid = patid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }

    /**
     * Builds a new object on every call. Any JSONException raised while parsing str or reading the
     * four keys is logged through the Ioc logger, and the method then returns null. Callers
     * therefore get either a filled object or null, never a half-filled one.
     */
    public static MessageIdentityResDB parseToObject(String str, Long patid) {
        MessageIdentityResDB dbMessageIdentityResDB = null;
        try {
            dbMessageIdentityResDB = new MessageIdentityResDB();
            BaseJSONObject messageIdentityJSON = new BaseJSONObject(str);
            dbMessageIdentityResDB.setCiden(messageIdentityJSON.getString("ciden"));
            dbMessageIdentityResDB.setCid(messageIdentityJSON.getLong("cid"));
            // patid comes from the caller, not the JSON, so a null argument leaves it null.
            dbMessageIdentityResDB.setPatid(patid);
            dbMessageIdentityResDB.setClg(messageIdentityJSON.getString("clg"));
            dbMessageIdentityResDB.setCn(messageIdentityJSON.getString("cn"));
        } catch (JSONException e) {
            Ioc.getIoc().getLogger().e(e);
            // Fields set before the failure are discarded with the object. For example, if reading
            // clg fails after ciden and cid were set, the result is still null.
            dbMessageIdentityResDB = null;
        }
        return dbMessageIdentityResDB;
    }
}
