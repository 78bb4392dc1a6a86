package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * Description ： 消息列表中的时间条目实体类
 */

public class MultimediaChatTimeEntity extends BaseCustomMessageEntity {
}
