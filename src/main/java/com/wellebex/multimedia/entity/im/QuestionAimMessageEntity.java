/*
 * Holds a title and a questionId and serialises them: toJsonString puts both under a data key,
 * with the event and classType inherited from the base class at the top level.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 表明所聊的患者提交的问题的消息体
 */
public class QuestionAimMessageEntity extends BaseCustomMessageEntity implements Serializable{

	private static final long serialVersionUID = -3005516909414524058L;
	private String title;
	private Long questionId;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Long getQuestionId() {
		return questionId;
	}
	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}

	/**
	 * 将消息体转化成 JSON
	 */
	public String toJsonString() {
		// Values are read only when this runs, so setTitle and setQuestionId must be called first;
		// a field left unset is handed to put as null.
		BaseJSONObject param = new BaseJSONObject();
		param.put("event", event);
		param.put("classType", classType);
		BaseJSONObject data = new BaseJSONObject();
		data.put("title", title);
		data.put("questionId", questionId);
		param.put("data", data);
		return param.toString();
	}
}
