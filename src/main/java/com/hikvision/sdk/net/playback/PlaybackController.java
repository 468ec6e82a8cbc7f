/*
 * Plays a local recorded video file on a SurfaceView through the shared Player instance, and
 * controls it with sound toggling, pause and resume, window change, seeking and JPEG capture to a
 * file. playVideo claims a free port, registers this object for file-index, play-end and display
 * callbacks, opens the file and starts play, and stores the port only when every step succeeded.
 * From then on the player drives the state: onDisplay reports success on the first frame, and
 * onPlayEnd sends status 256 and calls stopVideo. stopVideo stops, closes and frees the port, then
 * resets all playback fields. capture needs playState 2 and shares the pictureFile field with its
 * private helpers, in the order create, write, then delete on failure.
 */
package com.hikvision.sdk.net.playback;

import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.sdk.consts.SDKConstant.PlayBackSDKConstant;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 本地录像播控制类
 */
public class PlaybackController implements PlayerCallBack.PlayerDisplayCB, PlayerCallBack.PlayerFileRefCB,
        PlayerCallBack.PlayerPlayEndCB {
    /**
     * -1 means no active playback. Every public operation checks this first and fails without
     * touching the player.
     */
    private int playerPort;

    /**
     * 256 * 1024 * 1024 = 268,435,456. capture refuses when getSDCardRemainSize() is at or below
     * this value.
     */
    private int minFreeSpace; // 最小SD卡剩余空间
    /**
     * Points at the file of the latest capture. It is left set after a successful capture and
     * nulled when creation or writing fails.
     */
    private File pictureFile;
    /**
     * Callback of the current playback, set in playVideo and cleared by stopVideo. It receives
     * onSuccess from onDisplay and status 256 from onPlayEnd.
     */
    private OnVMSNetSDKBusiness callback;

    public PlaybackController() {
        this.playerPort = -1;
        this.minFreeSpace = 256 * 1024 * 1024;
        // playState: 0 is idle, 2 is playing (first frame shown or resumed), 4 is paused.
        this.playState = 0;
    }


    /**
     * 开始播放本地录像视频
     */
    public void playVideo(String videoFilePath, SurfaceView surfaceView, OnVMSNetSDKBusiness callback) {
        // This check runs before any port is taken, so failing here needs no cleanup.
        if ((TextUtils.isEmpty(videoFilePath)) || (null == surfaceView)) {
            CNetSDKLog.error("-->playVideo fail! videoPath or surfaceHolder is null");
            // The failure goes to the argument, because the field is not assigned until after the
            // port check.
            if (callback != null)
                callback.onFailure();
            return;
        }
        // A held port rejects a new start: playing, paused, or waiting for the first frame.
        if (-1 != this.playerPort) {
            CNetSDKLog.error("-->处于播放状态无法再次开始回放");
            // The field is only assigned after this check, so a rejected second start leaves the
            // active playback's callback in place.
            if (callback != null)
                callback.onFailure();
            return ;
        }
        this.callback = callback;

        // 获取空闲的ulPlaybackPort播放端口
        int playPort = Player.getInstance().getPort();
        // -1 means the player had no free port, so there is nothing to release.
        if (-1 == playPort) {
            CNetSDKLog.error("playVideo fail! Player getPort is -1");
            if (callback != null)
                callback.onFailure();

            return;
        }

        // 注册文件索引回调函数
        boolean isRet = Player.getInstance().setFileRefCB(playPort, this);
        if (!isRet) {
            // 获取播放器错误ErrorCode，输出日志
            int errorCode = Player.getInstance().getLastError(playPort);
            CNetSDKLog.error("playVideo failed! Port=" + playPort + " ,setFileRefCB() ErrorCode is = " + errorCode);
            // Up to openFile only the port is held, so freeing it is enough to undo this attempt.
            Player.getInstance().freePort(playPort);
            if (callback != null)
                callback.onFailure();

            return;
        }
        // 注册播放器播放完毕回调函数
        boolean isRef = Player.getInstance().setFileEndCB(playPort, this);
        if (!isRef) {
            // 获取播放器错误ErrorCode，输出日志
            int errorCode = Player.getInstance().getLastError(playPort);
            CNetSDKLog.error("playVideo failed! Port=" + playPort + " ,setFileEndCB() ErrorCode is = " + errorCode);
            Player.getInstance().freePort(playPort);
            if (callback != null)
                callback.onFailure();

            return;
        }
        // 设置视频文件
        isRet = Player.getInstance().openFile(playPort, videoFilePath);
        if (!isRet) {
            // 获取播放器错误ErrorCode，输出日志
            int errorCode = Player.getInstance().getLastError(playPort);
            CNetSDKLog.error("playVideo failed! Port=" + playPort + " ,openFile() ErrorCode is = " + errorCode);
            // openFile failed, so no file is open and only the port is released.
            Player.getInstance().freePort(playPort);
            if (callback != null)
                callback.onFailure();

            return;
        }

        // 软解码宏屏蔽的私有数据类型
        Player.getInstance().renderPrivateData(playPort, 1, 0);
        Player.getInstance().renderPrivateData(playPort, 2, 0);
        Player.getInstance().renderPrivateData(playPort, 4, 0);
        Player.getInstance().renderPrivateData(playPort, 8, 0);
        Player.getInstance().renderPrivateData(playPort, 16, 0);
        Player.getInstance().renderPrivateData(playPort, 32, 0);

        // 添加本地录像视频播放时间戳回调函数
        isRet = Player.getInstance().setDisplayCB(playPort, this);
        if (!isRet) {
            // 获取播放器错误ErrorCode，输出日志
            int errorCode = Player.getInstance().getLastError(playPort);
            CNetSDKLog.error("playVideo failed! Port=" + playPort + " ,setDisplayCB() ErrorCode is = " + errorCode);

            // 清理打开的文件引用与播放库端口号资源
            Player.getInstance().closeFile(playPort);
            Player.getInstance().freePort(playPort);
            if (callback != null)
                callback.onFailure();

            return;
        }

        // 本地录像视频在surfaceHolder上开始播放
        isRet = Player.getInstance().play(playPort, surfaceView.getHolder());
        if (!isRet) {
            // 获取播放器错误ErrorCode，输出日志
            int errorCode = Player.getInstance().getLastError(playPort);
            CNetSDKLog.error("playVideo failed! Port=" + playPort + " ,play() ErrorCode is = " + errorCode);

            // 清理资源
            Player.getInstance().closeFile(playPort);
            Player.getInstance().freePort(playPort);
            if (callback != null)
                callback.onFailure();

            return;
        }
        // The port is published only after every step succeeded. playState stays 0 until onDisplay
        // sees the first frame.
        playerPort = playPort;
        CNetSDKLog.info("接下来将由：PlayerPort=" + playerPort + "给您播放本地录像视频");
        return;
    }

    public boolean setAudioEnabled(boolean status) {
        // Each public method copies the field once, so the check and the player calls all use the
        // same port value.
        int mPort = playerPort;
        if (-1 == mPort) {
            CNetSDKLog.error("Current PlayerPort is -1, openAudio invalid!");
            return false;
        }

        boolean ok = false;
        if (status) {
            // Sound is switched on for this port only. A failure returns false without changing
            // any field.
            ok = Player.getInstance().playSound(mPort);
            if (!ok) {
                int errorCode = Player.getInstance().getLastError(mPort);
                CNetSDKLog.error("playSound failed! Port=" + mPort + "，ErrorCode = " + errorCode);
                return false;
            }
        } else {
            // stopSound takes no port. The port is only used for error lookup.
            ok = Player.getInstance().stopSound();
            if (!ok) {
                int errorCode = Player.getInstance().getLastError(mPort);
                CNetSDKLog.error("stopSound failed! Port=" + mPort + "，ErrorCode = " + errorCode);
                return false;
            }
        }
        // Both branches reach this line only on success.
        CNetSDKLog.info("声音操作 success! playerPort=" + mPort);
        return true;
    }

    public boolean pause() {
        int mPort = playerPort;
        if (-1 == mPort) {
            CNetSDKLog.error("Current PlayerPort is -1, pause invalid!");
            return false;
        }

        // A second argument of 1 pauses and 0 resumes (see resume).
        boolean isPause = Player.getInstance().pause(mPort, 1);
        if (!isPause) {
            int errorCode = Player.getInstance().getLastError(mPort);
            CNetSDKLog.error("MediaPlayer pause fail! playerPort=" + mPort + "pause() ErrorCode=" + errorCode);
            return false;
        }
        CNetSDKLog.error("MediaPlayer pausing play! playerPort=" + mPort);
        // State 4 is not 2, so capture refuses while paused. If a frame reaches onDisplay in this
        // state, it sets 2 and calls onSuccess again.
        this.playState = 4;
        return true;
    }

    public boolean resume() {
        int mPort = playerPort;
        if (-1 == mPort) {
            CNetSDKLog.error("Current PlayerPort is -1, resume invalid!");
            return false;
        }

        // Resuming is the same player call as pausing, with 0 as the second argument.
        boolean isResumed = Player.getInstance().pause(mPort, 0);
        if (!isResumed) {
            int errorCode = Player.getInstance().getLastError(mPort);
            CNetSDKLog.error("  resume fail! playerPort=" + mPort + "resume() ErrorCode=" + errorCode);
            return false;
        }
        // Setting 2 here means onDisplay does not report success again after a resume.
        this.playState = 2;
        CNetSDKLog.info("  resume play! playerPort=" + mPort);
        return true;
    }

    public boolean setVideoWindow(SurfaceHolder surfaceHolder) {
        int mPort = playerPort;
        if (-1 == mPort) {
            CNetSDKLog.error("Current PlayerPort is -1, setVideoWindow invalid!");
            return false;
        }

        // Moves rendering to another holder. The port and playState stay as they are.
        boolean isSet = Player.getInstance().setVideoWindow(mPort, 0, surfaceHolder);
        if (!isSet) {
            int errorCode = Player.getInstance().getLastError(mPort);
            CNetSDKLog.error("  setVideoWindow fail! playerPort=" + mPort + "setVideoWindow() ErrorCode=" + errorCode);
            return false;
        }
        return true;
    }

    public long getTotalTime() {
        int mPort = playerPort;
        if (-1 == mPort) {
            CNetSDKLog.error("Current PlayerPort is -1, getTotalTime invalid!");
            return -1L;
        }

        long totalTime = Player.getInstance().getFileTime(mPort);
        // -1 signals failure and is passed back unchanged, the same value returned when no port is
        // active.
        if (-1L == totalTime) {
            int errorCode = Player.getInstance().getLastError(mPort);
            CNetSDKLog.error("MediaPlayer getTotalTime fail! playerPort=" + mPort + "getFileTime() ErrorCode=" + errorCode);
        }
        return totalTime;
    }

    public boolean setPlayProgress(double progress) {
        int mPort = playerPort;
        if (-1 == mPort) {
            CNetSDKLog.error("Current PlayerPort is -1, setPlayTime invalid!");
            return false;
        }

        // 根据文件的总时长和播放进度可实现播放到指定时间点
        long time = (long)(progress * getTotalTime());
        if (time < 0L) {
            return false;
        }

        // 根据文件的总帧数和播放进度可实现播放到指定帧
        int totalFrames = Player.getInstance().getFileTotalFrames(mPort);
        // The seek is by frame, for example 0.5 × 3000 frames = frame 1500.
        int frameNum = (int)(progress * totalFrames);
        boolean isSet = Player.getInstance().setCurrentFrameNum(mPort, frameNum);
        if (!isSet) {
            int errorCode = Player.getInstance().getLastError(mPort);
            CNetSDKLog.error("MediaPlayer setCurrentFrameNum fail! playerPort=" + mPort + "setCurrentFrameNum() ErrorCode=" + errorCode);
            return false;
        }

        return true;
    }

    public int getPlayedTime() {
        if (-1 == playerPort) {
            CNetSDKLog.error("Current PlayerPort is -1, getPlayedTime invalid!");
            return -1;
        }

        // The player's value is returned unchanged. -1 means no active port.
        return Player.getInstance().getPlayedTime(playerPort);
    }
    /**
     * setFileRefCB in playVideo needs this object, but the end of file indexing triggers no action
     * here.
     */
    @Override
    public void onFileRefDone(int nPort) {
    }

    @Override
    public void onPlayEnd(int nPort) {
        // Ports other than the active one are ignored. Status 256 must be sent before stopVideo,
        // because stopVideo clears the callback.
        if (nPort == this.playerPort) {
            if (this.callback != null) {
                this.callback.onStatusCallback(256);
            }
            CNetSDKLog.info("PlayerPort=" + nPort + "的本地视频播放结束！");
            // After this call playerPort is -1, so later player callbacks and public calls are all
            // ignored or rejected.
            stopVideo();
        }
    }

    /**
     * Written by onDisplay, pause, resume and stopVideo. Read by onDisplay and capture.
     */
    private int playState;

    @Override
    public void onDisplay(int nPort, byte[] pData, int nSize, int nWidth, int nHeight, int nStamp, int nType, int nReserver) {
        // Success is reported once per start: the first displayed frame moves the state to 2, and
        // later frames skip this block.
        if ((nPort == this.playerPort) && (this.playState != 2)) {
            this.playState = 2;
            if (this.callback != null)
                this.callback.onSuccess(true);
            CNetSDKLog.info("PlayerPort=" + nPort + "正在为您播放本地视频中\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        }
    }

    /**
     * Every release step runs even if an earlier one failed. Failures are only logged, and the
     * fields are always reset at the end.
     */
    public void stopVideo() {
        int curPort = this.playerPort;
        if (-1 == curPort) {
            CNetSDKLog.error("Current PlayerPort is -1, stopVideo invalid!");
            return;
        }
        // Release runs in the reverse order of setup: stop playing, close the file, then free the
        // port.
        boolean isStop = Player.getInstance().stop(curPort);
        if (!isStop) {
            int i = Player.getInstance().getLastError(curPort);
            CNetSDKLog.error("stop() failed! 播放库端口号是" + curPort + ",mErrorCode is " + i);
        }

        boolean isClose = Player.getInstance().closeFile(curPort);
        if (!isClose) {
            int i = Player.getInstance().getLastError(curPort);
            CNetSDKLog.error("closeFile() failed! 播放库端口号是" + curPort + ",mErrorCode is " + i);
        }

        boolean mIsFree = Player.getInstance().freePort(curPort);
        if (!mIsFree) {
            int i = Player.getInstance().getLastError(curPort);
            CNetSDKLog.error("MediaPlayer freePort() failed! 播放库端口号是" + curPort + ",mErrorCode is " + i);
        }
        // This line runs whether or not freePort succeeded.
        CNetSDKLog.error("播放库端口号：" + curPort + "，释放成功");

        // Once the port is -1, any late onDisplay or onPlayEnd for the old port no longer matches
        // and is ignored, and clearing the callback ends notifications.
        this.playerPort = -1;
        this.playState = 0;
        this.callback = null;
    }

    /**
     * 获取JPEG图片字节数据
     */
    private byte[] captureJpegBytes() {
        // Every failure returns an empty array rather than null, so capture only has to check the
        // length.
        if (-1 == playerPort) {
            CNetSDKLog.error("Playback::getPictureOnJPEG()-->mPlayerPort is Unavailable");
            return new byte[0];
        }

        // Estimated at 3 bytes per pixel, for example 1920 × 1080 × 3 = 6,220,800 bytes.
        int bufSize = getPictureBufferSize();
        // 0 comes from a failed getPictureSize call. A zero width or height also gives 0.
        if (bufSize <= 0) {
            return new byte[0];
        }

        byte[] pictureBuffer;
        // A large frame can exhaust memory. That is reported as an empty result instead of
        // crashing.
        try {
            pictureBuffer = new byte[bufSize];
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return new byte[0];
        }

        Player.MPInteger jpegSize = new Player.MPInteger();
        // On success the player fills the buffer from its start and sets jpegSize.
        boolean succCapture = Player.getInstance().getJPEG(playerPort, pictureBuffer, bufSize, jpegSize);
        if (!succCapture) {
            int errorCode = Player.getInstance().getLastError(playerPort);
            CNetSDKLog.error("Playback::getPictureOnJPEG()-->getJPEG() return false，errorCode is P" + errorCode);
            return new byte[0];
        }

        // jpegSize holds the number of bytes the player actually wrote into the buffer.
        if(jpegSize.value <= 0) {
            return new byte[0];
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(pictureBuffer, 0, jpegSize.value);
        if(null == byteBuffer) {
            return new byte[0];
        }else {
            // Only the jpegSize.value bytes written by getJPEG; array() would keep the whole
            // size-bound buffer.
            byte[] picture = new byte[jpegSize.value];
            byteBuffer.get(picture);
            return picture;
        }
    }

    /**
     * 获取JPEG大小
     */
    private int getPictureBufferSize() {
        Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        // width and height are output parameters that the call fills with the current picture
        // size.
        boolean succeed = Player.getInstance().getPictureSize(playerPort, width, height);
        if (!succeed) {
            int errorCode = Player.getInstance().getLastError(playerPort);
            CNetSDKLog.error("Playback::getPictureSize()-->getPictureSize() return false，errorCode is P" + errorCode);
            return 0;
        }

        return width.value * height.value * 3; // 每像素按3字节估算
    }
    public int capture(String path, String fileName) {
        // Return codes: 1005 means the SD card is unusable, 1006 means too little space, 1008
        // means capture failed, 1009 means success.
        if (!FileUtils.isSDCardUsable()) {
            return PlayBackSDKConstant.SD_CARD_UN_USABLE;
        }

        if (FileUtils.getSDCardRemainSize() <= this.minFreeSpace) {
            return PlayBackSDKConstant.SD_CARD_SIZE_NOT_ENOUGH;
        }

        // Capture is only allowed once a frame has been displayed and playback is not paused.
        if (2 != playState) {
            CNetSDKLog.error("Playback::capture()-->非播放状态不能抓拍");
            return PlayBackSDKConstant.CAPTURE_FAILED;
        }

        // This comes after the state check, so no JPEG is requested before a frame has been shown
        // or while paused.
        byte[] pictureBuffer = captureJpegBytes();
        if ((pictureBuffer.length == 0)) {
            CNetSDKLog.error("Playback::capture()-->pictureBuffer is null or length 0");
            return PlayBackSDKConstant.CAPTURE_FAILED;
        }

        // 创建文件
        boolean bcreateFile = createPictureFile(path, fileName);
        if (!bcreateFile) {
            CNetSDKLog.error("Playback::capture()-->createPictureFile() return false");
            return PlayBackSDKConstant.CAPTURE_FAILED;
        }

        // 写文件
        boolean bWriteFile = writePictureToFile(pictureBuffer, pictureBuffer.length);
        if (!bWriteFile) {
            // pictureFile may already be null after a write error. deletePictureFile then returns
            // early.
            deletePictureFile();
            CNetSDKLog.error("Playback::capture()-->writePictureToFile() return false");
            return PlayBackSDKConstant.CAPTURE_FAILED;
        }

        return PlayBackSDKConstant.CAPTURE_SUCCESS;
    }
    private void deletePictureFile() {
        try {
            if (null == pictureFile) {
                return;
            }
            // The result of delete is ignored, and the field is cleared either way.
            pictureFile.delete();
            pictureFile = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes to the pictureFile field set by createPictureFile, so creation must come first.
     */
    private boolean writePictureToFile(byte[] pictureBuffer, int bufSize) {
        // Returns false for a null buffer or a length of zero or less.
        if ((null == pictureBuffer) || (bufSize <= 0)) {
            return false;
        }

        if (null == pictureFile) {
            return false;
        }

        try {
            // createPictureFile already made the file. This recreates it if it vanished in
            // between.
            if (!pictureFile.exists()) {
                pictureFile.createNewFile();
            }

            // Without append mode, an existing file is truncated and overwritten.
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                fos.write(pictureBuffer, 0, bufSize);
                fos.flush();
            } finally {
                // The stream is closed in finally even when write throws. The exception then
                // reaches the catch below.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is removed and the field nulled, which is why capture's later
            // deletePictureFile call returns early.
            pictureFile.delete();
            pictureFile = null;
            return false;
        }

        return true;
    }
    private boolean createPictureFile(String pictureDir, String pictureName) {
        // Either part being null or empty fails before any file system call.
        if ((null == pictureDir) || (null == pictureName) || (pictureDir.equals("")) || (pictureName.equals(""))) {
            return false;
        }

        // createDirectory returns an empty string on failure, which is checked next.
        String rtv = createDirectory(pictureDir);
        if (rtv.equals("")) {
            return false;
        }
        try {
            // pictureFile is the shared state that writePictureToFile and deletePictureFile act
            // on.
            pictureFile = new File(rtv + File.separator + pictureName);
            if (!pictureFile.exists()) {
                pictureFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            pictureFile = null;
            return false;
        }
        return true;
    }

    private String createDirectory(String pictureDir) {
        // An empty string is the failure value that createPictureFile checks for.
        String result = "";

        if ((null == pictureDir) || pictureDir.equals("")) {
            return result;
        }

        try {
            File captureFile = new File(pictureDir);
            if (!captureFile.exists()) {
                // Only the final path segment is created. If that fails, the error appears when
                // createNewFile throws in createPictureFile, which then returns false.
                captureFile.mkdir();
            }

            // The absolute path is returned even when mkdir failed. createNewFile then fails and
            // the capture fails.
            result = captureFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return result;
    }
}
