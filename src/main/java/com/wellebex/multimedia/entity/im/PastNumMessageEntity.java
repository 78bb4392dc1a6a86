/*
 * Adds no fields or methods of its own, so every member it has comes from BaseCustomMessageEntity.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 更新患者报到人数
 */
public class PastNumMessageEntity extends BaseCustomMessageEntity implements
		Serializable {

	private static final long serialVersionUID = 1062517072600668735L;
}
