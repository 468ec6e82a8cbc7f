package com.dalsabex.mcrsdk.talk;

/**
 * 错误监听接口
 */
public interface TalkErrorListener {
	/**
	 * 错误回调
	 * @param errorCode 错误码
	 * @param msg 错误信息
	 * @param userData 用户参数
	 */
	void onTalkErrorListener(int errorCode, String msg, long userData);
}
