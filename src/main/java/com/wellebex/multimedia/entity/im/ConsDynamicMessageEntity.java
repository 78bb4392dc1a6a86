/*
 * Builds an IM message for a consultation update with ctId, ctrId, title, abstractxt and
 * consDirection. toJson returns a flat BaseJSONObject with classType and the five fields but no
 * event. toJsonString nests the five fields under data, with classType and event at the top level.
 * Both read the same fields, so a field added to one method has to be added to the other as well.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class ConsDynamicMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 7842349575546132863L;

    private Long ctId;
    private Long ctrId;
    private String title;
    private String abstractxt;
    /**
     * A boxed Integer whose values are not interpreted in this class; it stays null until set and
     * is copied into both outputs as it is.
     */
    private Integer consDirection;

    /**
     * Flat form: for example ctId 5 and ctrId 9 give {classType, title, abstractxt, consDirection,
     * ctId:5, ctrId:9}, returned as an object so that it can be embedded elsewhere.
     */
    public BaseJSONObject toJson() {
        BaseJSONObject json = new BaseJSONObject();
        json.put("classType", classType);
        json.put("title", title);
        json.put("abstractxt", abstractxt);
        json.put("consDirection", consDirection);
        json.put("ctId", ctId);
        json.put("ctrId", ctrId);

        return json;
    }

    /**
     * Nested form: the same values give {classType, event, data:{title, abstractxt, consDirection,
     * ctId:5, ctrId:9}}.
     */
    @Override
    public String toJsonString() {
        BaseJSONObject json = new BaseJSONObject();
        json.put("classType", classType);
        json.put("event", event);
        BaseJSONObject data = new BaseJSONObject();
        data.put("title", title);
        data.put("abstractxt", abstractxt);
        data.put("consDirection", consDirection);
        data.put("ctId", ctId);
        data.put("ctrId", ctrId);
        json.put("data", data);

        return json.toString();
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractxt() {
        return abstractxt;
    }

    public void setAbstractxt(String abstractxt) {
        this.abstractxt = abstractxt;
    }

    public Integer getConsDirection() {
        return consDirection;
    }

    public void setConsDirection(Integer consDirection) {
        this.consDirection = consDirection;
    }


}
