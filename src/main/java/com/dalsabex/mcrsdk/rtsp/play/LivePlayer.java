/*
 * Abstract player for live monitoring whose subclasses report their current LiveState.
 */
package com.dalsabex.mcrsdk.rtsp.play;

/**
 * 监控播放器父类，定义视频监控播放器公用属性和接口
 */
public abstract class LivePlayer extends MediaPlayer{
	public abstract LiveState GetState();
}
