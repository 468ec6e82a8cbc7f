package com.hikvision.sdk;

import android.app.Application;
import android.support.annotation.Keep;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.sdk.consts.SDKConstant;
import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.CustomRect;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.business.LiveBusiness;
import com.hikvision.sdk.net.business.LoginBusiness;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.net.business.PlayBackBusiness;
import com.hikvision.sdk.net.business.ResourceBusiness;
import com.hikvision.sdk.net.playback.PlaybackController;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频监控服务公共SDK类，监控点列表获取，实况，回放等接口提供
 */
@Keep
public class VMSNetSDK {
    /**
     * Null until init is called. getApplication returns whatever was last passed, including null.
     */
    private static Application APPLICATION;
    private static VMSNetSDK mVMSNetSDK = null;

    /**
     * Live players, one per 1-based stream number. They are kept apart from the playback list, so
     * live stream 1 and playback stream 1 are different objects.
     */
    private List<LiveBusiness> liveBusinessList = new LinkedList<LiveBusiness>();

    /**
     * Playback players, indexed the same way as the live list and grown only by
     * getPlayBackBusiness.
     */
    private List<PlayBackBusiness> playBackBusinessesList = new LinkedList<PlayBackBusiness>();

    /**
     * A single controller serves every local file method, so play, pause, seek, capture and stop
     * all act on the same playback.
     */
    private PlaybackController fileControl = new PlaybackController();

    // 构造函数
    private VMSNetSDK() {

    }

    /**
     * 获取单实例对象；
     */
    public static VMSNetSDK getInstance() {
        if (null == mVMSNetSDK) {
            synchronized (VMSNetSDK.class) {
                if (mVMSNetSDK == null) {
                    mVMSNetSDK = new VMSNetSDK();
                }
            }
        }
        return mVMSNetSDK;
    }

    /**
     * 初始化SDK;
     *
     * @param application 上层应用
     */
    public static void init(Application application) {
        // Static rather than per instance, so it can be set before getInstance is first called. A
        // later call replaces the earlier value.
        APPLICATION = application;
    }

    public static Application getApplication() {
        return APPLICATION;
    }

    /* -----------------------系统管理模块--------------------------- */

    /**
     * 登陆接口
     *
     * @param loginIp   平台ip
     * @param port      平台端口号
     * @param userId    用户
     * @param passWord  密码
     * @param listener  请求异步结果监听
     */
    public void Login(String loginIp, String port, String userId,
                      String passWord, OnVMSNetSDKBusiness listener) {
        // Delegates to the LoginBusiness singleton, so every VMSNetSDK caller shares the same
        // login state.
        LoginBusiness.getInstance().login(loginIp, port, userId, passWord, listener);
    }

    /**
     * 登出接口，结果执行异步回调
     */
    public void Logout(OnVMSNetSDKBusiness businesslistener) {
        LoginBusiness.getInstance().logout(businesslistener);
    }

    /* -----------------------系统管理模块 over--------------------------- */

    /* -----------------------资源管理模块--------------------------- */

    /**
     * 根据系统编号列表获取各个子平台的根节点列表信息
     *
     * @param moduleType     模块类型
     * @param curPageNo      当前页
     * @param numberPerPage  每页条数，用于分页
     */
    public void getRootCtrlCenterInfo(int moduleType, int curPageNo,
                                      int numberPerPage, OnVMSNetSDKBusiness businesslistener) {
        ResourceBusiness.getInstance().getRootCtrlCenterInfo2(moduleType,
                curPageNo, numberPerPage, businesslistener);
    }

    /**
     * 根据父ID获取子节点列表信息
     *
     * @param parentType         父节点类型
     * @param parentID           父节点id
     * @param curPageNo          当前页
     * @param numberPerPage      每页条数
     * @param resourceTypeString 资源类型
     */
    public void getSubResourceList(int parentType, int curPageNo, int parentID, int numberPerPage,
                                   String resourceTypeString, OnVMSNetSDKBusiness businesslistener) {

        ResourceBusiness.getInstance().getSubResourceList2(parentType,
                curPageNo, parentID, numberPerPage, resourceTypeString, businesslistener);

    }

    /**
     * 权限判断，是否有实况权限
     *
     * @param nodeBean 节点bean
     * @return 是否有权限
     */
    public boolean checkLivePermission(SubResourceNodeBean nodeBean) {
        return ResourceBusiness.getInstance().hasCapability1(nodeBean);
    }

    /**
     * 权限判断，是有PTZ权限
     *
     * @param nodeBean 节点bean
     * @return 是否有权限
     */
    public boolean checkPtzPermission(SubResourceNodeBean nodeBean) {
        return ResourceBusiness.getInstance().hasCapability4(nodeBean);
    }

    /**
     * 权限判断，是有回放权限
     *
     * @param nodeBean 节点bean
     * @return 是否有权限
     */
    public boolean checkPlayBackPermission(SubResourceNodeBean nodeBean) {
        return ResourceBusiness.getInstance().hasCapability2(nodeBean);
    }
    /* -----------------------资源管理模块 over--------------------------- */

    /* -----------------------实况模块--------------------------- */

    /**
     * 启动实况;
     *
     * @param streamNumber         流号
     * @param cameraCode 监控点唯一标识
     * @param surfaceView          需要播放实况的view
     * @param streamType           码流类型，参见LiveSDKConstant
     * @param businesslistener     请求异步结果监听
     */
    public void startLiveOpt(int streamNumber, String cameraCode,
                             SurfaceView surfaceView, int streamType,
                             OnVMSNetSDKBusiness businesslistener) {
        // The stream number picks the player and streamType picks the stream from LiveSDKConstant.
        // The first argument is always an empty string.
        getLiveBusiness(streamNumber).startPlayWithType("", cameraCode,
                surfaceView, streamType, businesslistener);
    }

    /**
     * 停止实况;
     */
    public boolean stopLiveOpt(int streamNumber) {
        return getLiveBusiness(streamNumber).stopPlay();
    }

    /**
     * 实况图片抓拍
     *
     * @param streamNumber 流号
     * @param filePath     文件路径
     * @param fileName     文件名称
     */
    public int captureLiveOpt(int streamNumber, String filePath,
                              String fileName) {
        return getLiveBusiness(streamNumber).capture(filePath, fileName);
    }

    /**
     * 启动录像
     *
     * @param streamNumber 流号
     * @param filePath     录像文件路径
     * @param fileName     录像文件名称
     */
    public int startLiveRecordOpt(int streamNumber, String filePath,
                                  String fileName) {
        return getLiveBusiness(streamNumber)
                .startRecord(filePath, fileName);
    }

    /**
     * 停止录像;
     *
     * @param streamNumber 流号
     */
    public void stopLiveRecordOpt(int streamNumber) {
        getLiveBusiness(streamNumber).stopRecord();
    }

    /**
     * 打开音频
     *
     * @param streamNumber 流号
     * @return 开启成功返回true，失败返回false。
     */
    public boolean startLiveAudioOpt(int streamNumber) {
        return getLiveBusiness(streamNumber).openAudio();
    }

    /**
     * 关闭音频功能
     */
    public boolean stopLiveAudioOpt(int streamNumber) {
        return getLiveBusiness(streamNumber).closeAudio();
    }

    /**
     * 电子放大实况图像
     *
     * @param streamNumber 流号
     * @param clear        是否清除
     * @param startPoint   起始点
     * @param endPoin      终止点
     * @return 操作结果
     */
    public boolean zoomLiveOpt(int streamNumber, boolean clear,
                               CustomRect startPoint, CustomRect endPoin) {

        return getLiveBusiness(streamNumber).zoom(clear, startPoint,
                endPoin);

    }

    /**
     * 云台控制
     *
     * @param streamNumber         流号
     * @param startOrStop          开始或者停止操作
     * @param operationCode        操作命令名称
     * @param PTZSpeed             速度
     * @param presetPointIndex     预置点
     * @param businesslistener     请求异步结果监听
     */
    public void sendPTZCtrlCommand(int streamNumber, boolean startOrStop,
                                   String operationCode, int PTZSpeed,
                                   int presetPointIndex,
                                   OnVMSNetSDKBusiness businesslistener) {
        // true calls the overload without presetPointIndex, so the index reaches the player only
        // when startOrStop is false.
        if (startOrStop) {
            getLiveBusiness(streamNumber).sendPtz(operationCode,
                    PTZSpeed, businesslistener);
        } else {
            getLiveBusiness(streamNumber).sendPtz(operationCode,
                    PTZSpeed, presetPointIndex, businesslistener);
        }
    }

    /**
     * 获得开启对讲需要的一些条件。
     */
    public int getTalkChannelsOpt(int streamNumber) {
        return getLiveBusiness(streamNumber).getTalkChannels();
    }

    /**
     * 开启对讲功能。
     */
    public void openLiveTalkOpt(int streamNumber, int channelNum,
                                OnVMSNetSDKBusiness businesslistener) {
        getLiveBusiness(streamNumber).openTalk(channelNum,
                businesslistener);
    }

    /**
     * 停止对讲功能。
     */
    public void closeLiveTalkOpt(int streamNumber) {
        getLiveBusiness(streamNumber).stopTalking();
    }

    // 获取回放取流所需参数
    public void getPlayBackCameraInfo(int streamNumber, String cameraCode,
                                      OnVMSNetSDKBusiness businesslistener) {
        // Goes to the playback player for this stream number, not the live one. The first argument
        // is an empty string.
        getPlayBackBusiness(streamNumber).queryCameraInfo("", cameraCode,
                businesslistener);
    }

    /**
     * 获取实况取流所需参数
     *
     * @return CameraInfo bean
     */
    public CameraInfo getLiveCameraInfo(int streamNumber) {
        // Reads from the live player of this stream number, not from the one getPlayBackCameraInfo
        // fills.
        return getLiveBusiness(streamNumber).getCameraInfo();
    }

    /* -----------------------实况模块 over--------------------------- */

    /* -----------------------回放模块--------------------------- */

    /**
     * 查询录像的时间段。
     */
    public void queryRecordSegment(int streamNumber, CameraInfo cameraInfo,
                                   Calendar startTime, Calendar endTime, int recordTypeInteger,
                                   String cascadeIndexCode,
                                   OnVMSNetSDKBusiness businesslistener) {
        // VERSION is parsed on every call, so "2.6" gives 2.6. Non-numeric text throws
        // NumberFormatException, and null throws NullPointerException, before the query is made.
        getPlayBackBusiness(streamNumber).queryRecordSegment(
                Double.valueOf(SDKConstant.VERSION).doubleValue(), cameraInfo,
                startTime, endTime, recordTypeInteger, cascadeIndexCode,
                businesslistener);
    }

    /**
     * 开启回放。
     *
     * @param streamNumber    流水号
     * @param surfaceView     显示view
     * @param cameraCode      监控点ID
     * @param timeTobePlayed  播放时间
     * @param businesslistener 播放状态返回
     */
    public void startPlayBackOpt(int streamNumber, SurfaceView surfaceView,
                                 String cameraCode, Calendar timeTobePlayed,
                                 Calendar syncTime, OnVMSNetSDKBusiness businesslistener) {
        // Pause, resume, seek, capture and stop must later use the same stream number, because
        // each number keeps its own PlayBackBusiness.
        getPlayBackBusiness(streamNumber).startPlayBack(surfaceView, cameraCode,
                timeTobePlayed, syncTime, businesslistener);
    }

    /**
     * 暂停实时回放。
     *
     * @return 成功返回true，失败返回false。
     */
    public boolean pausePlayBackOpt(int streamNumber) {
        return getPlayBackBusiness(streamNumber).pausePlayBack();
    }

    /**
     * 恢复实时回放。
     *
     * @return 成功返回true，失败返回false
     */
    public boolean resumePlayBackOpt(int streamNumber) {
        return getPlayBackBusiness(streamNumber).resumePlayBack();
    }

    /**
     * 设置回放surfaceView。
     *
     * @param surfaceHolder 输入surfaceHolder
     * @return 成功返回true，否则返回false
     */
    public boolean setVideoWindowOpt(int streamNumber,
                                     SurfaceHolder surfaceHolder) {
        return getPlayBackBusiness(streamNumber).setVideoWindow(
                surfaceHolder);
    }

    /**
     * 停止实时回放。
     *
     * @return 成功返回true，失败返回false。
     */
    public boolean stopPlayBackOpt(int streamNumber) {
        return getPlayBackBusiness(streamNumber).stopPlayBack();
    }

    /**
     * <p>
     * 回放图片抓拍
     * </p>
     *
     * @param streamNumber 流号
     * @param filePath     文件路径
     * @param fileName     文件名称
     */
    public int capturePlaybackOpt(int streamNumber, String filePath,
                                  String fileName) {
        return getPlayBackBusiness(streamNumber).capture(filePath, fileName);
    }

    /**
     * 开启录像
     *
     * @param streamNumber 流号
     * @param filePath     录像文件路径
     * @param fileName     录像文件名称
     */
    public int startPlayBackRecordOpt(int streamNumber, String filePath,
                                      String fileName) {
        return getPlayBackBusiness(streamNumber).startRecord(filePath,
                fileName);
    }

    /**
     * 停止录像
     *
     * @param streamNumber 流号
     */
    public void stopPlayBackRecordOpt(int streamNumber) {
        getPlayBackBusiness(streamNumber).stopRecord();
    }

    /**
     * 打开音频的功能。
     *
     * @param streamNumber 流号
     * @return 开启成功返回true，失败返回false。
     */
    public boolean startPlayBackAudioOpt(int streamNumber) {
        return getPlayBackBusiness(streamNumber).openAudio();
    }

    /**
     * 关闭音频。
     *
     * @return 成功返回true，失败返回false。
     */
    public boolean stopPlayBackAudioOpt(int streamNumber) {
        return getPlayBackBusiness(streamNumber).closeAudio();
    }

    /**
     * 电子放大播放图像
     *
     * @param streamNumber 流号
     * @param clear        是否清除
     * @param startPoint   起始点
     * @param endPoin      终止点
     * @return 操作结果
     */
    public boolean zoomPlayBackOpt(int streamNumber, boolean clear,
                                   CustomRect startPoint, CustomRect endPoin) {
        return getPlayBackBusiness(streamNumber).zoom(clear, startPoint,
                endPoin);
    }

    /**
     * 回放倍速
     */
    public void setPlaybackSpeed(int streamNumber, int mode) {
        // mode is passed through unchanged; its range is not checked here.
        getPlayBackBusiness(streamNumber).setSpeed(mode);
    }

    /**
     * 获取OSD时间。
     */
    public long getOSDTimeOpt(int streamNumber) {
        return getPlayBackBusiness(streamNumber).getOsdTime();
    }

    /* -----------------------回放模块 over--------------------------- */

    /**
     * 获取实况每个码流的实例
     * @param streamNumber 流水号
     */
    private LiveBusiness getLiveBusiness(int streamNumber) {
        // 按序号补齐实例，避免跳号时越界
        while (liveBusinessList.size() < streamNumber) {
            LiveBusiness business = new LiveBusiness();
            liveBusinessList.add(business);
        }
        // Example: with two players already created, streamNumber 4 adds two more and returns
        // index 3. Zero or a negative number adds nothing, and get throws
        // IndexOutOfBoundsException.
        return liveBusinessList.get(streamNumber - 1);
    }

    /**
     * 获取回放每个码流的实例
     * @param streamTyoe 流水号
     */
    private PlayBackBusiness getPlayBackBusiness(int streamTyoe) {
        // 按序号补齐实例，避免跳号时越界
        while (playBackBusinessesList.size() < streamTyoe) {
            PlayBackBusiness business = new PlayBackBusiness();
            playBackBusinessesList.add(business);
        }
        // Same growth rule as the live list but counted separately. Creating playback stream 3
        // creates no live player.
        return playBackBusinessesList.get(streamTyoe - 1);
    }

    /* -----------------------文件播放模块--------------------------- */

    /**
     * 播放本地录像文件
     *
     * @param filePath  文件路径
     * @param surfaceView  显示view
     * @param listener     异步回调
     */
    public void playLocalVideo(String filePath, SurfaceView surfaceView, OnVMSNetSDKBusiness listener) {
        // Starts playback on the shared controller. The stop, pause, resume and seek methods take
        // no file argument and act on whatever this started.
        fileControl.playVideo(filePath, surfaceView, listener);
    }

    /**
     * 结束播放录像
     *
     */
    public void stopLocalVideo() {
        fileControl.stopVideo();
    }

    /**
     * 暂停播放录像
     */
    public boolean pauseLocalVideo() {
        return fileControl.pause2();
    }

    /**
     * 继续播放录像
     */
    public boolean resumeLocalVideo() {
        return fileControl.resume2();
    }

    /**
     * 获取录像文件总时长。
     *
     * @return 返回文件总时长。
     */
    public long getLocalTotalTime() {
        return fileControl.getTotalTime();
    }

    /**
     * 获取录像文件当前已播放时长。
     *
     * @return 已播放时长
     */
    public long getLocalPlayedTime() {
        return fileControl.getPlayedTime2();
    }

    /**
     * 设置录像文件播放时是否开启声音。
     *
     * @param enable 是否开启声音，true开启，false关闭
     * @return 操作成功返回true
     */
    public boolean setLocalAudio(boolean enable) {
        return fileControl.setAudioEnabled(enable);
    }

    /**
     * 本地录像设置当前进度。
     *
     * @param currentFrame 录像进度起始点
     * @return 操作成功返回true，失败返回false。
     */
    public boolean setLocalCurrentFrame(double currentFrame) {
        return fileControl.setPlayProgress(currentFrame);
    }

    /**
     * 获取视频图片
     * @param filePath 文件路径
     * @param fileName 文件名称加后缀
     */
    public int localCapture(String filePath, String fileName) {
        return fileControl.capture2(filePath, fileName);
    }

    /**
     * 设置播放视频的surface Holder；
     */
    public void setLocalVideoHolder(SurfaceHolder surfaceHolder) {
        // Replaces the drawing surface of the shared controller without restarting playback from
        // this class.
        fileControl.setVideoWindow2(surfaceHolder);
    }

    /* -----------------------文件播放模块 over--------------------------- */

}
