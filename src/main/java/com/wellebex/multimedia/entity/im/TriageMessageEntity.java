/*
 * Builds a triage message that lists recommended doctors and serializes it with the doctors nested
 * inside. toJsonString puts event and classType at the top and the message fields under data. The
 * doctor list is assembled as text from each TriageDoctorEntity's own JSON, then parsed into a
 * JSON array before being stored, so docs is nested as structure rather than as an escaped string.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.List;

/**
 * 导医消息
 */
public class TriageMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -1679019684569523269L;

    private String title;//标题

    private Long triageId;//导医ID

    private Long consId;//会话ID

    /**
     * Elements must be non-null, because serialization asks each one for its own JSON text.
     */
    private List<TriageDoctorEntity> docs;//医生信息集合

    private boolean couponTips;//优惠券提示

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getTriageId() {
        return triageId;
    }

    public void setTriageId(Long triageId) {
        this.triageId = triageId;
    }

    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
    }

    public List<TriageDoctorEntity> getDocs() {
        return docs;
    }

    public void setDocs(List<TriageDoctorEntity> docs) {
        this.docs = docs;
    }

    public boolean isCouponTips() {
        return couponTips;
    }

    public void setCouponTips(boolean couponTips) {
        this.couponTips = couponTips;
    }

    @Override
    public String toJsonString() {

        BaseJSONObject param = new BaseJSONObject();
        param.put("event", this.event);
        param.put("classType", this.classType);

        BaseJSONObject data = new BaseJSONObject();
        data.put("title", this.title);
        data.put("triageId", this.triageId);
        data.put("consId", this.consId);

        // When isListTNull returns true for docs, no docs key is written at all, rather than an
        // empty array.
        if (!Handler_Verify.isListTNull(this.docs)) {
            StringBuffer docJsonArray = new StringBuffer("[");
            // The first flag keeps a comma from appearing before the first entry: with two doctors
            // A and B the text becomes [A,B], and with one doctor it is [A].
            boolean first = true;
            for (TriageDoctorEntity doc : docs) {
                if (!first) {
                    docJsonArray.append(",");
                }
                docJsonArray.append(doc.toJsonString());
                first = false;
            }
            docJsonArray.append("]");

            // The array goes in as a JSON array, so "docs" reads back as the list of doctors.
            try {
                data.put("docs", new JSONArray(docJsonArray.toString()));
            } catch (JSONException e) {
                // Each entry is a JSON object's own text, so the joined text always parses.
            }
        }

        // couponTips is primitive and goes out as false unless setCouponTips was called.
        data.put("couponTips", this.couponTips);
        param.put("data", data);
        return param.toString();
    }
}
