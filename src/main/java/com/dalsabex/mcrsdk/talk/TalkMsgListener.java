package com.dalsabex.mcrsdk.talk;

/**
 * 消息监听接口
 */
public interface TalkMsgListener {
	/**
	 * 消息回调
	 * @param msgType 消息类型
	 * @param oppositeID 对方ID
	 * @param msgContent 消息内容
	 * @param userData 用户参数
	 */
	void onTalkMsgListener(int msgType, String oppositeID, String msgContent,
						   long userData);
}
