/*
 * Builds an IM message that carries a consultation opinion: ctId, ctrId, the opinion text and a
 * list of ConsOpinionDiagnosisRes entries. toJsonString places these four under data, with the
 * inherited event and classType at the top level. The accessors store and return the values
 * exactly as given.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;
import java.util.List;

public class ConsOpinionMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -4133255216549524014L;

    /**
     * 会诊ID
     */
    private Long ctId;
    /**
     * 会诊接收ID
     */
    private Long ctrId;
    /**
     * 会诊意见
     */
    private String opinion;
    /**
     * 诊断信息
     * @see com.wellebex.multimedia.entity.im.ConsOpinionDiagnosisRes
     */
    private List<ConsOpinionDiagnosisRes> diagnosis;

    /**
     * Produces {event, classType, data:{ctId, ctrId, opinion, diagnosis}}.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject param = new BaseJSONObject();
        param.put("event", event);
        param.put("classType", classType);
        BaseJSONObject data = new BaseJSONObject();
        data.put("ctId", ctId);
        data.put("ctrId", ctrId);
        data.put("opinion", opinion);
        // The diagnosis list is handed to put as a whole, so how each ConsOpinionDiagnosisRes
        // entry is rendered is decided by BaseJSONObject.
        data.put("diagnosis", diagnosis);
        param.put("data", data);
        return param.toString();
    }

    public Long getCtId() {
        return ctId;
    }

    public void setCtId(Long ctId) {
        this.ctId = ctId;
    }

    public Long getCtrId() {
        return ctrId;
    }

    public void setCtrId(Long ctrId) {
        this.ctrId = ctrId;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public List<ConsOpinionDiagnosisRes> getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(List<ConsOpinionDiagnosisRes> diagnosis) {
        this.diagnosis = diagnosis;
    }

}
