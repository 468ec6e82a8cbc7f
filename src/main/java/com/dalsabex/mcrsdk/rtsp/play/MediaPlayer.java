package com.dalsabex.mcrsdk.rtsp.play;

/**
 * 播放器父类
 */
public abstract class MediaPlayer {
}
