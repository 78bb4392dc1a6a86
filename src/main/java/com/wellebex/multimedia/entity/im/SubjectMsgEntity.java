/*
 * Holds a Long projectId plus seven string fields of names and URLs and turns them into JSON
 * through toJsonString. Setters fill the fields in any order. toJsonString reads them at call time
 * and nests all eight under data, with the event and classType inherited from the base class at
 * the top level.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class SubjectMsgEntity extends BaseCustomMessageEntity implements Serializable{

	private static final long serialVersionUID = 7678551857554508937L;
	
	/**
	 * The only numeric field; a boxed Long, so it is null until setProjectId is called.
	 */
	private Long projectId;
	private String projectName;
	private String docName;
	private String headPhotoUrl;
	private String sectName;
	private String mediLevel;
	private String hosName;
	private String shareUrl;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public String getMediLevel() {
		return mediLevel;
	}

	public void setMediLevel(String mediLevel) {
		this.mediLevel = mediLevel;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * 将消息体转化成 JSON
	 */
	public String toJsonString() {
		// Each key string is written by hand, so renaming a field leaves its key unchanged; only
		// the key text here decides the names in the output.
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("projectId", projectId);
		data.put("projectName", projectName);
		data.put("docName", docName);
		data.put("headPhotoUrl", headPhotoUrl);
		data.put("sectName", sectName);
		data.put("mediLevel", mediLevel);
		data.put("hosName", hosName );
		data.put("shareUrl", shareUrl );
		param.put("data", data);
		return param.toString();
	}
}
