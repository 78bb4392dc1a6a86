package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * Description  : 自定义通用文字消息体
 */

public class MultimediaChatTextEntity extends BaseCustomMessageEntity {
}
