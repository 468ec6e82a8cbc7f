package com.dalsabex.mcrsdk.rtsp.play;

/**
 * Stages of a live player, from INIT through RELEASE, with no pause stage.
 */
public enum LiveState {
	
	INIT,			///初始化状态
	STREAM,  		///视频流输入状态
	DISPLAY, 		///显示状态
	RELEASE	///释放状态，停止状态
}
