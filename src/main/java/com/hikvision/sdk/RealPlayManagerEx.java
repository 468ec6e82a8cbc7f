package com.hikvision.sdk;

import android.support.annotation.Keep;
import android.view.SurfaceView;

import com.hikvision.sdk.net.business.LiveBusiness;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import java.util.LinkedList;
import java.util.List;

/**
 * 实况SDK公共接口，多窗口管理Ex提供扩展接口
 */
@Keep
public class RealPlayManagerEx {
    /**
     * Created lazily by getInstance; one instance per class loader holds the live players for
     * every window.
     */
    private static volatile RealPlayManagerEx mRealPlayManagerEx = null;

    /**
     * Slot n lives at index n - 1. getLiveBusiness adds entries, and nothing in this class removes
     * them.
     */
    private List<LiveBusiness> liveBusinessList = new LinkedList<LiveBusiness>();

    private RealPlayManagerEx() {

    }

    /**
     * 获取单实例对象
     */
    public static RealPlayManagerEx getInstance() {
        if (null == mRealPlayManagerEx) {
            synchronized (RealPlayManagerEx.class) {
                if (mRealPlayManagerEx == null) {
                    mRealPlayManagerEx = new RealPlayManagerEx();
                }
            }
        }
        return mRealPlayManagerEx;
    }

    /**
     * 实况启动
     *
     * @param streamType 实况流类型
     * @param cameraCode 监控点唯一标识
     * @param view       需要播放实况的view
     * @param businesslistener 播放操作异步接口回调
     */
    public void startRealPlay(int streamType, String cameraCode, SurfaceView view, OnVMSNetSDKBusiness businesslistener) {
        // Later stop, capture, record, audio and talk calls must use the same streamType, because
        // each value keeps its own LiveBusiness.
        getLiveBusiness(streamType).startPlay(cameraCode, view, businesslistener);
    }

    /**
     * 实况停止
     *
     * @param streamType
     *            实况流类型
     */
    public boolean stopRealPlay(int streamType) {
        return getLiveBusiness(streamType).stopLive();
    }

    /**
     * <p>
     * 实况图片抓拍
     * </p>
     *
     * @param streamType
     *            实况流类型
     * @param filePath
     *            文件路径
     * @param fileName
     *            文件名称
     */
    public int capture(int streamType, String filePath, String fileName) {
        return getLiveBusiness(streamType).capture(filePath, fileName);
    }

    /**
     * 开始录像
     *
     * @param streamType 实况流类型
     * @param filePath   录像文件路径
     * @param fileName   录像文件名称
     */
    public int startRecord(int streamType, String filePath, String fileName) {
        return getLiveBusiness(streamType).startRecord(filePath, fileName);
    }

    /**
     * 停止录像
     *
     * @param streamType
     *            实况流类型
     */
    public void stopRecord(int streamType) {
        getLiveBusiness(streamType).stopRecord();
    }

    /**
     * 开启音频。
     *
     * @param streamType
     *            实况流类型
     * @return 开启成功返回true，失败返回false。
     */
    public boolean openAudio(int streamType) {
        return getLiveBusiness(streamType).startAudio();
    }

    /**
     * 关闭音频。
     *
     * @param streamType
     *            实况流类型
     * @return 关闭音频成功返回true，关闭音频失败返回false。
     */
    public boolean turnoffAudio(int streamType) {
        return getLiveBusiness(streamType).stopAudio();
    }

    /**
     * <p>
     * 发送ptz（云台控制）
     * </p>
     *
     * @param cameraCode
     *            监控点ID
     * @param sysCode
     *            平台编号
     * @param action
     *            方向
     * @param command
     *            命令
     */
    public void ptzCommand(int streamType, String cameraCode, String sysCode, String action, int command,
                           boolean presetPointIndex, String extra, int PTZSpeed, OnVMSNetSDKBusiness businesslistener) {
        // A speed of zero or below selects the overload that takes no speed. Any positive value is
        // passed through unchanged.
        if (PTZSpeed <= 0) {
            getLiveBusiness(streamType).ptzControlByIndex(cameraCode, sysCode, action, command, presetPointIndex, extra, businesslistener);
        } else {
            getLiveBusiness(streamType).ptzPresetControlByIndex(cameraCode, sysCode, action, command, presetPointIndex, extra, PTZSpeed, businesslistener);
        }
    }

    /**
     * 开启对讲功能。
     *
     * @param streamType 实况流类型
     * @param cameraCode 摄像头Code
     * @param channelNum 通道号
     * @param businesslistener 开启对讲异步监听
     */
    public void startTalkingWithChannel(int streamType, String cameraCode, int channelNum, int audience, OnVMSNetSDKBusiness businesslistener) {
        getLiveBusiness(streamType).startAudioTalkByUser(cameraCode, channelNum, audience, businesslistener);

    }

    /**
     * 停止对讲功能。
     *
     * @param streamType
     *            实况流类型
     */
    public void stopTalking(int streamType) {
        getLiveBusiness(streamType).stopAudioTalk();
    }

    /**
     * Maps a 1-based slot to its LiveBusiness, creating any missing ones first. Example: on an
     * empty list, streamType 3 creates three instances and returns index 2. A later call with 2
     * reuses index 1 and creates nothing.
     */
    private LiveBusiness getLiveBusiness(int streamType) {
        // 按序号补齐实例，避免跳号时越界
        while (liveBusinessList.size() < streamType) {
            LiveBusiness business = new LiveBusiness();
            liveBusinessList.add(business);
        }
        // A streamType of 0 or below adds nothing, and get then throws IndexOutOfBoundsException,
        // so every public method here needs a value of at least 1.
        return liveBusinessList.get(streamType - 1);
    }

}
