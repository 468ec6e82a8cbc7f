/*
 * Plays recorded video through LivePlayer's live-view path, adding pause, resume, speed and an
 * on-screen clock. startPlayback turns the start time into epoch milliseconds, hands the RTSP URL
 * and credentials to the parent and starts the stream. The other calls act on the native Player at
 * the parent's playerPort. Capture and record results arrive as LiveSDKConstant codes and are
 * mapped to PlayBackSDKConstant codes.
 */
package com.hikvision.sdk.net.live;

import android.view.SurfaceHolder;

import com.dalsabex.mcrsdk.rtsp.ABS_TIME;
import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;
import com.hikvision.sdk.consts.SDKConstant.PlayBackSDKConstant;
import com.hikvision.sdk.net.bean.PlayBackParams;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import java.util.Calendar;

import org.MediaPlayer.PlayM4.Player;

/**
 * <p>
 * 回放播放器：以RTSP回放地址取流，在预览播放器之上增加暂停、恢复、倍速与OSD时间
 * <p/>
 */
public class PlayerWrapper extends LivePlayer {
    /**
     * 回放开始时间(毫秒)
     */
    private long startTime;

    /**
     * 播放状态(0-初始化，1-已开始回放，2-已显示画面)
     */
    public int getState() {
        return getPlayState();
    }

    public void startPlayback(PlayBackParams params, OnVMSNetSDKBusiness callback) {
        // Fields are set in the default time zone. Calendar months start at 0, so ABS_TIME month 3
        // becomes index 2, which is March.
        Calendar begin = Calendar.getInstance();
        ABS_TIME time = params.startTime;
        begin.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(),
                time.getMinute(), time.getSecond());
        // Clearing the milliseconds left over from getInstance keeps startTime on a whole second.
        begin.set(Calendar.MILLISECOND, 0);
        startTime = begin.getTimeInMillis();
        // startTime is fixed before streaming starts, so getPlaybackTime has its base as soon as
        // frames play.
        setRtspParams(params.url, params.name, params.password);
        startLive(params.surfaceView, callback);
    }

    public boolean stop() {
        return stopLive();
    }

    /**
     * 暂停回放
     */
    public boolean pause() {
        // pause and resume both use Player.pause: flag 1 pauses and flag 0 resumes.
        return Player.getInstance().pause(playerPort, 1);
    }

    /**
     * 恢复回放
     */
    public boolean resume() {
        return Player.getInstance().pause(playerPort, 0);
    }

    public boolean setSurfaceHolder(SurfaceHolder surfaceHolder) {
        return Player.getInstance().setVideoWindow(playerPort, 0, surfaceHolder);
    }

    /**
     * 回放抓图，返回PlayBackSDKConstant错误码
     */
    public int capturePlayback(String fileName, String filePath) {
        // The arguments go to capture path first, then name.
        return toPlaybackCode(capture(filePath, fileName));
    }

    /**
     * 开始回放录像，返回PlayBackSDKConstant错误码
     */
    public int startPlaybackRecord(String fileName, String filePath) {
        return toPlaybackCode(startRecord(filePath, fileName));
    }

    /**
     * OSD时间(毫秒)：回放开始时间加已播放时长，未播放时为-1
     */
    public long getPlaybackTime() {
        if (-1 == playerPort) {
            return -1;
        }
        // For example, a start of 10:00:00 plus 90000 ms played reads 10:01:30.
        return startTime + Player.getInstance().getPlayedTime(playerPort);
    }

    /**
     * 设置回放倍速
     */
    public void setPlaySpeed(int speed) {
        Player.getInstance().setPlaySpeed(playerPort, speed);
    }

    private static int toPlaybackCode(int liveCode) {
        // The failure codes and CAPTURE_SUCCESS map one to one. Any other code, RECORD_SUCCESS
        // included, becomes PlayBackSDKConstant.RECORD_SUCCESS.
        switch (liveCode) {
            case LiveSDKConstant.SD_CARD_UN_USABLE:
                return PlayBackSDKConstant.SD_CARD_UN_USABLE;
            case LiveSDKConstant.SD_CARD_SIZE_NOT_ENOUGH:
                return PlayBackSDKConstant.SD_CARD_SIZE_NOT_ENOUGH;
            case LiveSDKConstant.CAPTURE_FAILED:
                return PlayBackSDKConstant.CAPTURE_FAILED;
            case LiveSDKConstant.CAPTURE_SUCCESS:
                return PlayBackSDKConstant.CAPTURE_SUCCESS;
            case LiveSDKConstant.RECORD_FAILED:
                return PlayBackSDKConstant.RECORD_FAILED;
            default:
                return PlayBackSDKConstant.RECORD_SUCCESS;
        }
    }
}
