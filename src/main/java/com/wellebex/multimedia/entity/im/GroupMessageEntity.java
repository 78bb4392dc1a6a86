/*
 * Sends a title inside data beside the inherited event and classType. The title can be given at
 * construction or through setTitle.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 
* @Description: 群消息参数
 */
public class GroupMessageEntity extends BaseCustomMessageEntity implements Serializable{

    private static final long serialVersionUID = -718948172884848674L;

    /**
     * The no-argument form leaves title null until setTitle is called.
     */
    public GroupMessageEntity() {}
    
    public GroupMessageEntity(String title) {
    	this.title=title;
    }
    
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
	public String toJsonString() {
		// A new envelope is built on each call, so a title changed after one call shows up in the
		// next.
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("title", this.title);
		param.put("data", data);
		return param.toString();
	}
}
