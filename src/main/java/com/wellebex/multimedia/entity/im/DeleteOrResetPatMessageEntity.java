/*
 * Serializes three string fields, delete, docContent and userContent, under a nested data object
 * beside the inherited event and classType. The class only holds and formats values: callers set
 * them first and then call toJsonString.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 从一个患者有名合并为另一患者或新建患者后的txt通知
 */
public class DeleteOrResetPatMessageEntity extends BaseCustomMessageEntity
		implements Serializable {
	private static final long serialVersionUID = -3842403595620193299L;

	/**
	 * A String, not a boolean, written as-is under the key delete. No parsing or validation
	 * happens here.
	 */
	private String delete;

	private String docContent;

	private String userContent;

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String getDocContent() {
		return docContent;
	}

	public void setDocContent(String docContent) {
		this.docContent = docContent;
	}

	public String getUserContent() {
		return userContent;
	}

	public void setUserContent(String userContent) {
		this.userContent = userContent;
	}

	@Override
	public String toJsonString() {
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", this.event);
		param.put("classType", this.classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("delete", this.delete);
		data.put("docContent", this.docContent);
		data.put("userContent", this.userContent);
		param.put("data", data);
		return param.toString();
	}
}
