package com.wellebex.multimedia.entity;

/**
 * 咨询聊天记录中的一条消息：与接口层的 ChatMsgRes 是同一条记录。
 */
public class ChatMsgRes extends com.wellebex.netbus.a1.response.onlinetreat.ChatMsgRes {
}
