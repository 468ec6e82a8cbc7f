package com.dalsabex.mcrsdk.talk;

/**
 * 音频数据回调监听
 */
public interface TalkPCMDataLister {
	/**
	 * 音频数据回调
	 * @param pcmData 音频数据
	 * @param size 音频数据长度
	 * @param userData 用户数据
	 */
	void onTalkPCMDataListener(byte[] pcmData, int size, long userData);
}
