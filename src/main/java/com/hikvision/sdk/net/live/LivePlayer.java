/*
 * Plays an RTSP live stream into a SurfaceView through a player library, and adds snapshot,
 * recording, audio and zoom on top of it. startLive creates an RTSP engine with two callbacks: the
 * data callback opens a player port from the type 1 stream head and feeds every other chunk into
 * that port, and the message callback tears down and restarts the session on message 258.
 * playState ties the steps together: startLive moves it from 0 to 1, the player's display callback
 * moves it to 2 on the first frame, and stopLive returns it to 0. capture, startRecord, the audio
 * calls and setDisplayRegion act only at 2. Recording registers this object as the player's
 * pre-record callback, so onPreRecord appends chunks to a file stream that is opened on first use
 * and closed by stopRecord.
 */
package com.hikvision.sdk.net.live;

import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalsabex.mcrsdk.rtsp.RtspClient;
import com.dalsabex.mcrsdk.rtsp.RtspClientCallback;
import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;
import com.hikvision.sdk.net.bean.CustomRect;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * <p>
 * 预览播放器
 * <p/>
 */
public class LivePlayer implements PlayerCallBack.PlayerPreRecordCB {
    /**
     * 预览状态标识(0-初始化，1-已开始预览，2-已显示画面)
     */
    private int playState = 0;

    /**
     * rtsp地址
     */
    private String rtspUrl = null;

    /**
     * rtsp用户名
     */
    private String rtspUser = "";

    /**
     * rtsp密码
     */
    private String rtspPassword = "";

    /**
     * 预览视频通道对应视频播放器
     */
    private SurfaceView surfaceView = null;

    /**
     * 预览 RTSP 引擎句柄
     */
    private int rtspClientHandle = -1;

    /**
     * 播放库播放句柄
     */
    public int playerPort = -1;

    /**
     * 播放库起始流头
     */
    private ByteBuffer streamHeadBuffer;


    /**
     * 录像状态标识
     */
    private boolean recording = false;

    /**
     * 录像文件对象
     */
    private File recordFile = null;

    /**
     * 录像文件流对象
     */
    private FileOutputStream recordStream = null;

    /**
     * RTSP重连次数
     */
    private int reconnectCount = 0;

    /**
     * 所需最小SD卡剩余空间
     */
    private int minRemainSize = 256 * 1024 * 1024;
    /**
     * 图片文件对象
     */
    private File pictureFile = null;
    /**
     * A new player starts idle, and only startLive moves playState away from 0, so every feature
     * gated on state 2 fails until a session has shown a frame.
     */
    public LivePlayer ()
    {
        super();
        playState = 0;
    }
    /**
     * 设置RTSP参数
     *
     * @param rtspUrl 拼接的RTSP url
     * @param user    设备登录用户
     * @param pwd     设备登录密码
     */
    public void setRtspParams(String rtspUrl, String user, String pwd) {
        // These values are read by startRtspProc in startLive and again on each automatic
        // reconnect, so they must be set before starting.
        this.rtspUrl = rtspUrl;
        this.rtspUser = user;
        this.rtspPassword = pwd;

    }

    /**
     * 获取预览状态
     *
     * @return 预览状态值
     */
    public int getPlayState() {
        // A caller can read this before capture, recording, audio or zoom, since each of those
        // returns a failure unless the value is 2.
        return playState;
    }



    /**
     * 开始预览(RTSP协议)
     */
    public void startLive(SurfaceView sv,final OnVMSNetSDKBusiness callback) {
        // A null view fails before any state changes, because startPlayer later needs the view's
        // holder to start playback.
        if (null == sv) {
            CNetSDKLog.error("Live::startLive()-->surfaceView为空");
            callback.onFailure();
            return;
        }

        // The view is stored before the state check, so a second call that is rejected still
        // replaces the view that startPlayer and setDisplayRegion use afterwards.
        surfaceView = sv;

        // Started or showing: a second engine would be left running without a handle.
        if (0 != playState) {
            CNetSDKLog.error("Live::startLive()-->处于播放状态无法再次开始预览");
            callback.onFailure();
            return;
        }
        // Each call creates a fresh engine whose callbacks carry the whole data path: stream heads
        // open the player, other chunks are fed to it, and messages drive reconnects and status
        // reports.
        rtspClientHandle = RtspClient.getInstance().createRtspClientEngine(new RtspClientCallback() {
            @Override
            public void onDataCallBack(int iRtspHandle, int iDataType, byte[] pDataBuffer,
                                       int iDataSize, int extra1, int extra2, int extra3) {
                // The head must arrive before media chunks, because inputData writes to
                // playerPort, which only a head opens.
                switch (iDataType) {
                    // 流头数据
                    case 1:
                        if ((null == pDataBuffer) || (0 == iDataSize)) {
                            CNetSDKLog.error("Live::onDataCallBack()-->data为空或length为零");
                            callback.onFailure();
                            return;
                        }
                        // Type 1 carries the stream head, which must open the player stream before
                        // any data chunk can be fed. startPlayer closes any port left from a
                        // previous head, so a repeated head, such as after a reconnect, reopens
                        // cleanly.
                        if (!startPlayer(pDataBuffer, iDataSize)) {
                            CNetSDKLog.error("Live::onDataCallBack()-->开启播放库失败");
                            callback.onFailure();
                            return;
                        }
                        // The head is kept because startRecord refuses to record until one has
                        // been received.
                        streamHeadBuffer = ByteBuffer.allocate(iDataSize);
                        for (int i = 0; i < iDataSize; i++) {
                            streamHeadBuffer.put(pDataBuffer[i]);
                        }
                        break;
                    default:
                        // Every data type other than 1 is treated as media and fed to the current
                        // port.
                        if ((null == pDataBuffer) || (0 == iDataSize)) {
                            CNetSDKLog.error("Live::onDataCallBack()-->data为空或length为零");
                            callback.onFailure();
                            return;
                        }
                        if (!Player.getInstance().inputData(playerPort, pDataBuffer, iDataSize)) {
                            // A chunk the player rejects is not retried; the callback waits 10 ms
                            // and returns, so that chunk is dropped.
                            SystemClock.sleep(10);
                        }
                        break;
                }

            }

            @Override
            public void onMessageCallBack(int iRtspHandle, int iMessage, int extra1, int extra2, int extra3) {
                // RTSP连接异常
                if (iMessage == 258) {
                    // stopLive tears down the engine, player and any recording, and resets
                    // playState to 0, which the following startLive needs to pass its state check.
                    stopLive();
                    CNetSDKLog.error("Live::onMessageCallBack()-->RTSP 连接异常");
                    // reconnectCount persists across calls. With the > 3 test, the counts 0, 1, 2
                    // and 3 each trigger a reconnect, four in all. On the next error the count is
                    // 4, so the session is left stopped and the counter is reset to 0.
                    if (reconnectCount > 3) {
                        CNetSDKLog.error("Live::onMessageCallBack()-->RTSP 连接超过3次");
                        reconnectCount = 0;
                    } else {
                        // The reconnect reuses the stored view and the same caller callback, and
                        // startLive rereads rtspUrl, rtspUser and rtspPassword, so the retry
                        // reports through the original onSuccess or onFailure.
                        startLive(surfaceView, callback);
                        reconnectCount++;
                    }
                }
                // Every message is forwarded to the caller, including 258, and only after any stop
                // and reconnect work has run.
                callback.onStatusCallback(iMessage);
            }
        }, 3);
        // A negative handle means the engine could not be created; apart from the stored view,
        // nothing has changed yet.
        if (rtspClientHandle < 0) {
            CNetSDKLog.error("Live::startLive()-->createRtspClientEngine:errorCode is R:"
                    + RtspClient.getInstance().getLastError());
            callback.onFailure();
            return;
        }

        // Starting the session uses the values from setRtspParams; if it fails, the engine just
        // created is released before the failure is reported.
        if (!RtspClient.getInstance().startRtspProc(rtspClientHandle, rtspUrl, rtspUser, rtspPassword)) {
            RtspClient.getInstance().releaseRtspClientEngineer(rtspClientHandle);
            CNetSDKLog.error("Live::startLive()-->startRtspProc:errorCode is R:"
                    + RtspClient.getInstance().getLastError());
            callback.onFailure();
            return;
        }

        // State 1 only means the session started. The display callback sets 2 when a frame is
        // drawn, so onSuccess here does not yet mean video is visible.
        playState = 1;
        callback.onSuccess(true);
    }

    /**
     * rtsp预览数据回调
     *
     * @param data       码流数据
     * @param dataLength 数据长度
     * @return 写人结果(true-写入成功，false-写入失败)
     */
    private boolean writeRecordData(byte[] data, int dataLength) {
        // 参数检查
        if ((null == data) || (dataLength <= 0)) {
            return false;
        }

        // Once stopRecord or deleteRecordFile has cleared recordFile, chunks that still arrive are
        // ignored and nothing is written.
        if (null == recordFile) {
            return false;
        }

        try {
            // The stream is opened only on the first chunk, and FileOutputStream truncates an
            // existing file of that name. Later chunks go through the same open stream, so they
            // append until stopRecord closes it.
            if (null == recordStream) {
                recordStream = new FileOutputStream(recordFile);
            }

            // 写文件
            recordStream.write(data, 0, dataLength);

            return true;
        } catch (Exception e) {
            // The error is only printed, and onPreRecord ignores the returned false, so a failed
            // chunk is skipped without any report.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开启播放库
     *
     * @param streamHeadData     起始流头数据
     * @param streamHeadDataSize 起始流头数据长度
     * @return 开启结果(true-开启成功，false-开启失败)
     */
    private boolean startPlayer(byte[] streamHeadData, int streamHeadDataSize) {
        // A port left from an earlier head is stopped and freed first, so each stream head starts
        // playback on a fresh port.
        if (-1 != this.playerPort) {
            closePlayer();
        }

        if ((null == streamHeadData) || (0 == streamHeadDataSize)) {
            CNetSDKLog.error("Live::startPlayer()-->data为空或length为零");
            return false;
        }

        // A result of -1 means no port could be obtained; playerPort is left at -1, so closePlayer
        // has nothing to free.
        this.playerPort = Player.getInstance().getPort();
        if (-1 == this.playerPort) {
            CNetSDKLog.error("Live::startPlayer()-->mPlayerPort为-1");
            return false;
        }

        // The open mode is set before openStream. If this fails, the port is freed at once and
        // reset to -1, so closePlayer will not free it a second time.
        if (!Player.getInstance().setStreamOpenMode(this.playerPort, 0)) {
            Player.getInstance().freePort(this.playerPort);
            this.playerPort = -1;
            CNetSDKLog.error("Live::startPlayer()-->setStreamOpenMode failed! errorCode is P"
                    + Player.getInstance().getLastError(this.playerPort));
            return false;
        }

        // The head opens the stream, and the last argument is 2 * 1024 * 1024 = 2,097,152 bytes.
        if (!Player.getInstance().openStream(this.playerPort, streamHeadData, streamHeadDataSize, 2 * 1024 * 1024)) {
            CNetSDKLog.error("Live::startPlayer()-->openStream failed!Port: "
                    + this.playerPort
                    + "ErrorCode is P "
                    + Player.getInstance().getLastError(this.playerPort));
            // From this point a failure leaves playerPort assigned, so closePlayer frees it on
            // stop or on the next stream head.
            return false;
        }

        // Each bit flag from 1 to 32 is set on its own to 0 on the newly opened port, before the
        // display callback is set and before play.
        Player.getInstance().renderPrivateData(this.playerPort, 1, 0);
        Player.getInstance().renderPrivateData(this.playerPort, 2, 0);
        Player.getInstance().renderPrivateData(this.playerPort, 4, 0);
        Player.getInstance().renderPrivateData(this.playerPort, 8, 0);
        Player.getInstance().renderPrivateData(this.playerPort, 16, 0);
        Player.getInstance().renderPrivateData(this.playerPort, 32, 0);

        // 设置显示回调对象
        if (!Player.getInstance().setDisplayCB(this.playerPort, new PlayerCallBack.PlayerDisplayCB() {
            // The first drawn frame moves playState to 2, where it stays until stopLive resets it
            // to 0; that value unlocks capture, recording, audio and zoom.
            @Override
            public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp,
                                  int nType, int nReserved) {
                // 回调第一帧
                if (2 != playState) {
                    playState = 2;
                }
            }
        })) {
            CNetSDKLog.error("Live::startPlayer()-->setDisplayCB() failed errorCode is P"
                    + Player.getInstance().getLastError(this.playerPort));
            return false;
        }

        // play needs the holder of the view set in startLive, so a head arriving before
        // startLive stores the view cannot start playback.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (null == surfaceHolder) {
            CNetSDKLog.error("Live::startPlayer()-->surfaceHolder为空");
            return false;
        }
        // play draws onto the holder of the view stored by startLive, so the view must be set
        // before the first stream head arrives.
        if (!Player.getInstance().play(this.playerPort, surfaceHolder)) {
            CNetSDKLog.error("Live::startPlayer()-->paly failed!Port: "
                    + this.playerPort + "PlayView Surface: " + surfaceHolder
                    + "errorCode is P"
                    + Player.getInstance().getLastError(this.playerPort));
            return false;
        }
        return true;
    }

    /**
     * 关闭预览
     *
     * @return 关闭结果(true-关闭成功，false-关闭失败)
     */
    public boolean stopLive() {
        // Calling stop while idle returns false without touching the RTSP handle or the player
        // port.
        if (0 == playState) {
            CNetSDKLog.error("Live::stopLive()-->初始化阶段无需停止");
            return false;
        }

        // A running recording is closed first, while playerPort is still valid, because stopRecord
        // clears the pre-record callback and flag on that port.
        if (recording) {
            stopRecord();
            recording = false;
        }

        // The engine is stopped and then released, and the handle is set to -1, so a repeated stop
        // skips this block.
        if (-1 != rtspClientHandle) {
            // RTSP断开连接
            RtspClient.getInstance().stopRtspProc(rtspClientHandle);
            // 关闭流
            RtspClient.getInstance().releaseRtspClientEngineer(rtspClientHandle);
            rtspClientHandle = -1;
        }
        // The player is closed last and playState is reset to 0, which lets startLive run again;
        // the reconnect path in onMessageCallBack depends on that.
        closePlayer();
        playState = 0;
        return true;

    }

    /**
     * 关闭播放库
     */
    private void closePlayer() {
        // stop, closeStream and freePort run in that order, each even if an earlier one failed,
        // with failures only logged; the port is then always reset to -1.
        if (-1 != playerPort) {
            if (!Player.getInstance().stop(playerPort)) {
                CNetSDKLog.error("Live::closePlayer()-->stop failed! errorCode is P"
                        + Player.getInstance().getLastError(playerPort));
            }
            if (!Player.getInstance().closeStream(playerPort)) {
                CNetSDKLog.error("Live::closePlayer()-->closeStream failed! errorCode is P"
                        + Player.getInstance().getLastError(playerPort));
            }
            if (!Player.getInstance().freePort(playerPort)) {
                CNetSDKLog.error("Live::closePlayer()-->freePort failed! errorCode is P"
                        + Player.getInstance().getLastError(playerPort));
            }
            playerPort = -1;
        }
    }

    /**
     * 预览抓拍
     * <p>
     * 详见：JPEG格式
     *
     * @param path 文件绝对路径
     * @param name 文件名称
     * @return 错误码
     */
    public int capture(String path, String name) {
        // SD卡可用检测
        if (!FileUtils.isSDCardUsable()) {
            // The checks run in order: storage usable, enough free space, then playback state, and
            // each failure returns its own code.
            return LiveSDKConstant.SD_CARD_UN_USABLE;
        }

        // 判断SD卡剩余空间
        long remainSize = FileUtils.getSDCardRemainSize();
        // Free space must be strictly greater than minRemainSize, 256 * 1024 * 1024 = 268,435,456
        // bytes, so exactly 256 MiB free is rejected.
        if (remainSize <= minRemainSize) {
            return LiveSDKConstant.SD_CARD_SIZE_NOT_ENOUGH;
        }
        // 检测预览状态
        if (2 != playState) {
            CNetSDKLog.error("Live::capture()-->非播放状态不能抓拍");
            return LiveSDKConstant.CAPTURE_FAILED;
        }
        // getJpegPicture returns an empty array on every failure path rather than null, so the
        // length test below catches all of them.
        byte[] pictureBuffer = getJpegPicture();

        if ((null == pictureBuffer) || (0 == pictureBuffer.length)) {
            CNetSDKLog.error("Live::capture()-->pictureBuffer is null or length 0");
            return LiveSDKConstant.CAPTURE_FAILED;
        }
        // 生成图片文件
        if (!createPictureFile(path, name)) {
            CNetSDKLog.error("Live::capture()-->createPictureFile() return false");
            return LiveSDKConstant.CAPTURE_FAILED;
        }

        // 写入图片文件
        if (!writePictureFile(pictureBuffer, pictureBuffer.length)) {
            // Removes the file created by createPictureFile so a failed write leaves no empty
            // picture behind.
            deletePictureFile();
            CNetSDKLog.error("Live::capture()-->writePictureToFile() return false");
            return LiveSDKConstant.CAPTURE_FAILED;
        }
        return LiveSDKConstant.CAPTURE_SUCCESS;
    }

    /**
     * 删除图片文件
     */
    private void deletePictureFile() {
        // pictureFile is cleared in finally, so the next capture does not see a stale file even if
        // delete throws.
        try {
            // 图片文件不存在
            if (null == pictureFile) {
                return;
            }

            // 删除图片文件
            pictureFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pictureFile = null;
        }
    }

    /**
     * 写入图片文件
     *
     * @param data       图片文件流
     * @param dataLength 图片文件流长度
     * @return 写入结果(true-写入成功，false-写入失败)
     */
    private boolean writePictureFile(byte[] data, int dataLength) {
        // 参数检查
        if ((null == data) || (dataLength <= 0) || (data.length > dataLength)) {
            // Besides null and a non-positive length, a dataLength shorter than the array is
            // refused. capture passes pictureBuffer.length, so the whole buffer is always written.
            return false;
        }

        // 判断图片文件是否存在
        if (null == pictureFile) {
            return false;
        }

        try {
            // 判断图片文件是否存在，如果存在跳过，不存在新建
            if (!pictureFile.exists()) {
                pictureFile.createNewFile();
            }

            // 写图片文件流
            FileOutputStream fout = new FileOutputStream(pictureFile);
            // The stream opened above truncates any existing file of that name, and close runs in
            // finally so the handle is released even when write throws.
            try {
                fout.write(data, 0, dataLength);
                fout.flush();
            } finally {
                fout.close();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partial file is deleted and pictureFile is cleared; capture's later
            // deletePictureFile then finds null and returns.
            pictureFile.delete();
            pictureFile = null;
        }
        return false;
    }
    /**
     * 创建图片文件
     *
     * @param path    存储路径
     * @param fileName 图片文件名称
     * @return Boolean 图片文件创建状态(true-创建成功，false-创建失败)
     */
    private boolean createPictureFile(String path, String fileName) {
        // 参数检查
        if ((null == path) || (null == fileName) ||
                (path.equals("")) || (fileName.equals(""))) {
            return false;
        }

        // 生成文件存储路径
        String augeCamDirPath = ensureDirectory(path);
        // ensureDirectory returns an empty result only for an empty path or when checking or
        // creating the folder throws.
        if (augeCamDirPath.equals("")) {
            return false;
        }

        // 新建空白文件
        try {
            // The name is joined to the absolute folder path; for example, folder /sdcard/pics and
            // name a.jpg give /sdcard/pics/a.jpg.
            pictureFile = new File(augeCamDirPath + File.separator + fileName );
            // 判断所在文件夹是否存在，如果存在跳过，不存在新建
            if (!pictureFile.exists()) {
                // An existing file is reused as it is, and writePictureFile then overwrites its
                // contents.
                pictureFile.createNewFile();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            pictureFile = null;
        }
        return false;
    }

    /**
     * 确保文件夹存在
     *
     * @return 文件绝对路径
     */
    private String ensureDirectory(String path) {

        File augeCamFile = null;

        // 判断路径是否正确
        if ((null == path) || (path.equals(""))) {
            return "";
        }

        // 文件夹检测与创建
        try {
            // mkdirs also creates any missing parent folders, so a nested path can be given in one
            // call.
            augeCamFile = new File(path);
            if (!augeCamFile.exists()) {
                augeCamFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // The absolute form is returned, so a relative path resolves against the process working
        // directory.
        return augeCamFile.getAbsolutePath();
    }

    /**
     * 获取[jpeg]图片流
     *
     * @return jpeg图片流
     */
    private byte[] getJpegPicture() {
        if (-1 == playerPort) {
            CNetSDKLog.error("Live::getPictureOnJPEG()-->mPlayerPort is Unavailable");
            return new byte[0];
        }

        // The buffer is sized from the current picture dimensions (see getPictureBufferSize); a
        // size of 0 means that query failed.
        int size = getPictureBufferSize();
        if (size <= 0) {
            return new byte[0];
        }

        byte[] buffer;
        try {
            // A large frame can make this allocation fail, and catching OutOfMemoryError turns
            // that into a plain capture failure.
            buffer = new byte[size];
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return new byte[0];
        }

        // outSize receives how many bytes of the buffer getJPEG actually filled.
        Player.MPInteger outSize = new Player.MPInteger();

        if (!Player.getInstance().getJPEG(playerPort, buffer, size, outSize)) {
            CNetSDKLog.error("Live::getPictureOnJPEG()-->getJPEG() return false，errorCode is P"
                    + Player.getInstance().getLastError(playerPort));
            return new byte[0];
        }
        // Only the first value bytes are copied out. For example, a 1920x1080 frame allocates
        // 6,220,800 bytes, but a 300,000-byte JPEG yields a 300,000-byte array.
        int value = outSize.value;
        if (value <= 0) {
            return new byte[0];
        }
        ByteBuffer bb = ByteBuffer.wrap(buffer, 0, value);
        if (null != bb) {
            // 只取有效的jpeg数据
            byte[] picture = new byte[value];
            bb.get(picture);
            return picture;
        } else {
            return new byte[0];
        }
    }
    /**
     * 获取抓拍缓存数据大小
     *
     * @return 缓存大小
     */
    private int getPictureBufferSize() {


        Player.MPInteger pWidth = new Player.MPInteger();
        Player.MPInteger pHeight = new Player.MPInteger();

        // A failed size query returns 0, which getJpegPicture treats as a failure and answers with
        // an empty array.
        if (!Player.getInstance().getPictureSize(playerPort, pWidth, pHeight)) {
            CNetSDKLog.error("Live::getPictureSize()-->getPictureSize() return false，errorCode is P"
                    + Player.getInstance().getLastError(playerPort));
            return 0;
        }

        // The capture buffer allows 3 bytes per pixel of the current picture; for example,
        // 1280x720 gives 921,600 * 3 = 2,764,800 bytes.
        return pWidth.value * pHeight.value * 3;
    }
    /**
     * 开启音频
     *
     * @return 开启音频结果(true-开启音频成功，false-开启音频失败)
     */
    public boolean startAudio() {
        // Audio needs a displayed frame; playSound is given this player's port.
        if (2 != playState) {
            CNetSDKLog.error("Live::startAudio()-->非播放状态不能开启音频");
            return false;
        }
        return Player.getInstance().playSound(playerPort);
    }

    /**
     * 关闭音频
     *
     * @return 关闭音频结果(true-成功，false-失败)
     */
    public boolean stopAudio() {
        if (2 != playState) {
            CNetSDKLog.error("Live::stopAudio()-->非播放状态不能关闭音频");
            return false;
        }

        // Unlike playSound, stopSound takes no port argument.
        return Player.getInstance().stopSound();
    }

    /**
     * 开始录像
     *
     * @param fileDir 文件存储路径
     * @param fileName 录像文件名称
     * @return 错误码
     */
    public int startRecord(String fileDir, String fileName) {
        // SD卡可用检测
        if (!FileUtils.isSDCardUsable()) {
            return LiveSDKConstant.SD_CARD_UN_USABLE;
        }

        // 判断SD卡剩余空间
        long dSRemainSize = FileUtils.getSDCardRemainSize();
        // The same free-space rule as capture applies: more than 268,435,456 bytes must remain.
        if (dSRemainSize <= minRemainSize) {
            return LiveSDKConstant.SD_CARD_SIZE_NOT_ENOUGH;
        }

        // 检测预览状态
        if (2 != playState) {
            CNetSDKLog.error("Live::startRecord()-->非播放状态不能录像");
            return LiveSDKConstant.RECORD_FAILED;
        }

        // Unlike capture, the folder is not created here, so fileDir must already exist. A missing
        // folder makes createNewFile throw, and RECORD_FAILED is returned.
        if (!createRecordFile(fileDir, fileName)) {
            CNetSDKLog.error("Live::startRecord()-->createPictureFile() return false");
            return LiveSDKConstant.RECORD_FAILED;
        }
        // When no stream head has arrived yet, the file just created is deleted, so no empty
        // recording is left behind.
        if ((null == recordFile) || (null == streamHeadBuffer)) {
            deleteRecordFile();
            CNetSDKLog.error("Live::startRecord()-->writeStreamHead() return false");
            return LiveSDKConstant.RECORD_FAILED;
        }
        // Once both the flag and the callback are set on the live port, data arrives through
        // onPreRecord on this object; recording is set only after both calls succeed.
        if (!Player.getInstance().setPreRecordFlag(playerPort, true)) {
            return LiveSDKConstant.RECORD_FAILED;
        }
        if (!Player.getInstance().setPreRecordCallBack(playerPort, this)) {
            return LiveSDKConstant.RECORD_FAILED;
        }
        recording = true;
        return LiveSDKConstant.RECORD_SUCCESS;


    }

    /**
     * 停止录像
     */
    public void stopRecord() {
        // Calling stop when not recording returns at once, so stopLive and callers may call it
        // freely.
        if (!recording) {
            return;
        }

        recording = false;
        // The callback and the flag are cleared on the port before the file stream is flushed and
        // closed.
        Player.getInstance().setPreRecordCallBack(playerPort, null);
        Player.getInstance().setPreRecordFlag(playerPort, false);

        // The stream is only opened on the first chunk written: with none, there is nothing to close.
        if (null == recordStream) {
            recordFile = null;
            return;
        }

        try {
            // 关闭Stream
            recordStream.flush();
            recordStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both fields are cleared in finally, so the next startRecord opens a new stream even
            // if close threw.
            recordStream = null;
            recordFile = null;
        }
    }
    /**
     * 创建录像文件
     *
     * @param path     文件存放路径
     * @param fileName 录像文件名称
     * @return 创建结果(true-成功，false-失败)
     */
    private boolean createRecordFile(String path, String fileName) {
        // 参数检查
        if ((null == path) || path.equals("") || (null == fileName) || fileName.equals("")) {
            return false;
        }

        // 生成视频文件
        try {
            // Unlike createPictureFile, the path is used as given and is not made absolute or
            // created.
            recordFile = new File(path + File.separator + fileName);

            // 判断视频文件是否存在，如果存在跳过，不存在新建
            if (!recordFile.exists()) {
                // An existing file is kept here, but it is truncated when writeRecordData opens
                // its stream for the first chunk.
                recordFile.createNewFile();
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            recordFile = null;
        }
        return false;
    }

    /**
     * 删除录像文件
     */
    private void deleteRecordFile() {
        // In this code it is called only by startRecord, to drop a file created before any stream
        // head was available.
        try {
            // 录像文件不存在
            if (null == recordFile) {
                return;
            }

            // 删除录像文件
            recordFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recordFile = null;
        }
    }

    /**
     * 设置播放区域
     *
     * @param isFullScreen 是否全屏
     * @param originalRect 初始播放区域大小
     * @param currentRect  当前播放区域大小
     * @return 设置结果(true-设置成功，false-设置失败)
     */
    public boolean setDisplayRegion(boolean isFullScreen, CustomRect originalRect, CustomRect currentRect) {
        // Zoom needs an open port and a displayed frame, since the picture size is read from the
        // player.
        if ((-1 == this.playerPort) || (2 != this.playState)) {
            CNetSDKLog.error("Live::setDisplayRegion()-->非播放状态不能电子放大");
            return false;
        }

        if (null == surfaceView) {
            CNetSDKLog.error("Live::setDisplayRegion()-->mSurfaceView为空");
            return false;
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // 默认电子放大
        if (!isFullScreen) {
            // When isFullScreen is false, no rectangle is passed and the two rect arguments are
            // not checked at all.
            return Player.getInstance().setDisplayRegion(this.playerPort, 0, null, surfaceHolder, 1);
        }
        // 参数检查
        if ((originalRect == null) || (currentRect == null)) {
            CNetSDKLog.error("Live::setDisplayRegion()-->original或current为空");
            return false;
        }
        // 获取图片大小
        Player.MPInteger pictureWidth = new Player.MPInteger();
        Player.MPInteger pictureHeight = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(this.playerPort, pictureWidth,
                pictureHeight)) {
            CNetSDKLog.error("Live::setDisplayRegion()-->getPictureSize return false");
            return false;
        }
        // 初始播放区域与当前播放区域长宽比值
        float widthRatio = (float) (originalRect.getWidth() * 1.0 / currentRect.getWidth());
        // SDK图像放大区域大小
        float magnifyWidth = widthRatio * pictureWidth.value;
        // The height is also scaled by the width ratio, so the zoom rect keeps the picture's
        // aspect. For example, original width 1000, current width 2000 and picture 1920x1080 give
        // ratio 0.5 and a 960x540 rect.
        float magnifyHeight = widthRatio * pictureHeight.value;
        // SDK图像放大起始点
        float startX = (float) (pictureWidth.value * Math.abs(currentRect.getLeft() - originalRect.getLeft()) * 1.0 / currentRect
                .getWidth());
        // Offsets use the absolute distance between the two views' left and top edges, scaled from
        // view pixels to picture pixels. Continuing the example with current left -500, top -250
        // and height 1000: startX = 1920*500/2000 = 480 and startY = 1080*250/1000 = 270, so the
        // rect runs from 480,270 to 1440,810.
        float startY = (float) (pictureHeight.value * Math.abs(currentRect.getTop() - originalRect.getTop()) * 1.0 / currentRect
                .getHeight());

        float stopX = magnifyWidth + startX;
        float stopY = magnifyHeight + startY;

        // 校正区域
        Player.MPRect realRect = new Player.MPRect();
        realRect.left = 0;
        realRect.top = 0;
        realRect.right = pictureWidth.value;
        realRect.bottom = pictureHeight.value;

        // 显示区域
        Player.MPRect showRect = new Player.MPRect();
        // The float bounds are truncated toward zero by the cast before the rect is clamped.
        showRect.left = (int) startX;
        showRect.top = (int) startY;
        showRect.right = (int) stopX;
        showRect.bottom = (int) stopY;
        // 修正区域
        clampRect(realRect, showRect);
        return Player.getInstance().setDisplayRegion(this.playerPort, 0, showRect, surfaceHolder, 1);
    }

    /**
     * 放大显示区域修正
     *
     * @param limitMPRect  图片原始区域
     * @param improveRect 放大区域
     */
    private void clampRect(Player.MPRect limitMPRect, Player.MPRect improveRect) {
        // If the zoom rect is larger than the picture on either axis, it becomes the whole
        // picture. Otherwise it is shifted, keeping its size, until it lies inside. For example,
        // limit 0..1920 and show 1500..2100 (width 600) end as right 1920 and left 1320.
        int realWidth = limitMPRect.right - limitMPRect.left;
        int realHeight = limitMPRect.bottom - limitMPRect.top;

        int showWidth = improveRect.right - improveRect.left;
        int showHeight = improveRect.bottom - improveRect.top;

        // 图片缩小处理
        if ((showWidth > realWidth) || (showHeight > realHeight)) {
            improveRect.left = limitMPRect.left;
            improveRect.right = limitMPRect.right;
            improveRect.top = limitMPRect.top;
            improveRect.bottom = limitMPRect.bottom;
            return;
        }

        // Left and top are clamped first and right and bottom recomputed from the saved size, then
        // right and bottom are pulled back. Because the size fits, the second pass can never push
        // left or top out again.
        if (improveRect.left < limitMPRect.left)
            improveRect.left = limitMPRect.left;
        improveRect.right = improveRect.left + showWidth;

        if (improveRect.top < limitMPRect.top)
            improveRect.top = limitMPRect.top;
        improveRect.bottom = improveRect.top + showHeight;

        if (improveRect.right > limitMPRect.right) {
            improveRect.right = limitMPRect.right;
            improveRect.left = improveRect.right - showWidth;
        }

        if (improveRect.bottom > limitMPRect.bottom) {
            improveRect.bottom = limitMPRect.bottom;
            improveRect.top = improveRect.bottom - showHeight;
        }
    }

    /**
     * 录像回调函数
     *
     * @param port       播放库句柄
     * @param dataBuffer 数据流
     * @param size       数据流長度
     */
    @Override
    public void onPreRecord(int port, byte[] dataBuffer, int size) {
        // The player calls this with recording data while the pre-record flag and callback are set
        // by startRecord; the write result is ignored.
        writeRecordData(dataBuffer, size);
    }
}
