/*
 * Callback for a chosen item in a chat message's long-press menu, which is identified by an int
 * id.
 */
package com.wellebex.onlinetreatment.a1.listener;

/** 
 * @function 处理聊天消息长按后的删除，复制
 */

public interface ChatMessageMenuClickLinstener {
	
	void onClick(int id);
}
