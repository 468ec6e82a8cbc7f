/*
 * Acts as one entry point for the SDK. Login, logout and resource-tree queries go to the
 * LoginBusiness and ResourceBusiness singletons. Live view, talk, PTZ and remote playback calls go
 * to LiveBusiness or PlaybackBusiness objects picked by a 1-based camera index. Each slot is
 * created on first use and kept for the life of the singleton, so later calls with the same index
 * reach the same object and its state. Local file playback goes through one shared
 * PlaybackController. Call init with the Application before any call that depends on
 * getApplication, such as the talk overload that takes no Activity.
 */
package com.hikvision.sdk;

import android.app.Activity;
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
import com.hikvision.sdk.net.business.PlaybackBusiness;
import com.hikvision.sdk.net.business.ResourceBusiness;
import com.hikvision.sdk.net.playback.PlaybackController;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

@Keep
public class VMSNetSDK {

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile VMSNetSDK mVMSNetSDK = null;

    /**
     * Holds the last Activity passed to the Activity overload of openLiveTalkOpt; only that method
     * writes it.
     */
    private Activity mContext;

    /**
     * Static, so every caller shares it; it stays null until init runs.
     */
    private static Application APPLICATION;


    // 直播业务
    private List<LiveBusiness> liveBusinessList = new LinkedList<>();
    // 回放业务
    private List<PlaybackBusiness> playBackBusinessesList = new LinkedList<>();

    /**
     * One controller serves every local-video method, whatever the camera index, so all those
     * calls act on the same player state.
     */
    private PlaybackController fileControl = new PlaybackController();

    private VMSNetSDK() {
    }

    /**
     * In the double-checked locking, the unlocked null test skips synchronization once the
     * instance exists. The second test inside the lock stops two threads that both saw null from
     * building two instances.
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
     * Must run before anything relies on getApplication; calling it again replaces the stored
     * Application.
     */
    public static void init(Application application) {
        APPLICATION = application;
    }

    public static Application getApplication() {
        return APPLICATION;
    }

    /**
     * @param sdkListener 登录回调
     */
    public void Login(String userId, String pwd, String loginAddr, String authCode, OnVMSNetSDKBusiness sdkListener) {
        LoginBusiness.getInstance().login(userId, pwd, loginAddr, authCode, sdkListener);
    }

    public void Logout(OnVMSNetSDKBusiness listener) {
        LoginBusiness.getInstance().logout(listener);
    }

    /**
     * 获取根目录信息
     *
     * @param sessionId      会话ID
     * @param currentPageNum 当前页
     * @param sysType        根目录类型
     * @param recordsPerPage 每页显示多少条数据
     */
    public void getRootCtrlCenterInfo(int sessionId, int currentPageNum, int sysType, int recordsPerPage, OnVMSNetSDKBusiness listener) {
        // Reorders the arguments into ResourceBusiness's order: page number, system type, then
        // page size.
        ResourceBusiness.getInstance().getRootCtrlCenterInfo(currentPageNum, sysType, recordsPerPage, listener);
    }

    /**
     * 根据系统编号列表获取各个子平台的根节点列表信息
     *
     * @param moduleType     模块类型
     * @param curPageNo      当前页
     * @param numberPerPage  每页条数，用于分页
     */
    public void getRootCtrlCenterInfo(int moduleType, int curPageNo,
                                      int numberPerPage, OnVMSNetSDKBusiness businesslistener) {
        // Reaches the same ResourceBusiness call as the overload above, with moduleType in the
        // system-type position; for example (moduleType=2, curPageNo=1, numberPerPage=20) becomes
        // getRootCtrlCenterInfo(1, 2, 20, listener).
        ResourceBusiness.getInstance().getRootCtrlCenterInfo(curPageNo,
                moduleType, numberPerPage, businesslistener);
    }

    /**
     * 获取子资源列表
     *
     * @param sysType        系统类型
     * @param currentPageNum 当前页
     * @param recordsPerPage 每页显示多少条数据
     * @param nodeType       treenode类型
     * @param treeNodeId     treenode ID
     */
    public void getSubResourceList(int sysType, int currentPageNum, int recordsPerPage, int nodeType, String treeNodeId, OnVMSNetSDKBusiness listener) {
        // Reorders the arguments: page and page size come before sysType, followed by node type
        // and tree node ID.
        ResourceBusiness.getInstance().getSubResourceList(currentPageNum, recordsPerPage, sysType, nodeType, treeNodeId, listener);
    }

    /**
     * 查询是否拥有预览权限
     *
     * @param info 数据节点
     */
    public boolean checkLivePermission(SubResourceNodeBean info) {
        return ResourceBusiness.getInstance().checkLive(info);
    }

    /**
     * 查询是否拥有云台权限
     *
     * @param info 数据节点
     */
    public boolean checkPtzPermission(SubResourceNodeBean info) {
        return ResourceBusiness.getInstance().checkPtz(info);
    }


    /**
     * 执行回放权限检测
     *
     * @param info 数据节点
     * @return 回放权限检测结果
     */
    public boolean checkPlayBackPermission(SubResourceNodeBean info) {
        return ResourceBusiness.getInstance().checkPlayBack(info);
    }


    /**
     * 开始预览
     *
     * @param cameraIndex 摄像头编号
     * @param cameraId    摄像头ID
     * @param streamMode  码流类型
     * @param mExtSurface 视频播放器窗口
     */
    public void startLiveOpt(int cameraIndex, String cameraId, SurfaceView mExtSurface, int streamMode,
                             final OnVMSNetSDKBusiness sdkListener) {
        // cameraIndex only picks the LiveBusiness slot; startLive gets the camera through
        // cameraId, with an empty string in its first position.
        getLiveBusiness(cameraIndex).startLive("", cameraId, mExtSurface, streamMode, sdkListener);
    }


    /**
     * 停止预览
     *
     * @param cameraIndex 摄像头编号
     */
    public boolean stopLiveOpt(int cameraIndex) {
        // Like every slot lookup, using an index never started first creates a new LiveBusiness
        // and then stops that one.
        return getLiveBusiness(cameraIndex).stopLive();
    }

    /**
     * 预览图像抓拍
     *
     * @param cameraIndex 摄像头编号
     * @param fileName    新建文件名
     * @param filePath    新建文件路径
     * @return 成功标识
     */
    public int captureLiveOpt(int cameraIndex, String fileName, String filePath) {

        // LiveBusiness.capture takes the path before the file name, the reverse of this method's
        // parameter order.
        return getLiveBusiness(cameraIndex).capture(filePath, fileName);
    }


    /**
     * 开始预览录像
     *
     * @param recordFlag     录像标识
     * @param streamFilePath 文件路径名
     * @param cameraIndex    摄像头编号
     */
    public int startLiveRecordOpt(int cameraIndex, String streamFilePath, String recordFlag) {


        // Arguments pass through in the same order, and the int result comes straight from
        // LiveBusiness.
        return getLiveBusiness(cameraIndex).startRecord(streamFilePath, recordFlag);
    }

    /**
     * 停止预览录像
     *
     * @param cameraIndex 摄像头编号
     */
    public void stopLiveRecordOpt(int cameraIndex) {

        getLiveBusiness(cameraIndex).stopRecord();


    }

    /**
     * 开始预览音频
     *
     * @param cameraIndex 摄像头编号
     */
    public boolean startLiveAudioOpt(int cameraIndex) {

        return getLiveBusiness(cameraIndex).startAudio();
    }

    /**
     * 停止预览音频
     *
     * @param cameraIndex 摄像头编号
     */
    public boolean stopLiveAudioOpt(int cameraIndex) {

        return getLiveBusiness(cameraIndex).stopAudio();
    }

    /**
     * 电子放大
     *
     * @param cameraIndex 摄像头编号
     * @param enable      是否开启电子放大
     * @param startRect   电子放大起点
     * @param endRect     电子放大终点
     */
    public boolean zoomLiveOpt(int cameraIndex, boolean enable, CustomRect startRect, CustomRect endRect) {

        return getLiveBusiness(cameraIndex).setDisplayRegion(enable, startRect, endRect);


    }

    /**
     * 发送PTZ控制消息
     *
     * @param cameraIndex 摄像头编号
     * @param isPTZ       是否是PTZ
     * @param code        控制编号
     * @param speed       控制速度
     * @param command     控制命令
     */
    public void sendPTZCtrlCommand(int cameraIndex, boolean isPTZ, String code,
                                   int command, int speed,
                                   final OnVMSNetSDKBusiness listener) {

        // isPTZ picks one of two calls. When true, only code and command go to ptzControl; when
        // false, ptzPresetControl also receives speed.
        if (isPTZ) {
            getLiveBusiness(cameraIndex).ptzControl(code, command, listener);
        } else {
            getLiveBusiness(cameraIndex).ptzPresetControl(code, command, speed, listener);

        }
    }

    /**
     * 发送三维点击消息
     *
     * @param cameraIndex 摄像头编号
     * @param pnt_X       当前窗口中x轴位置
     * @param pnt_Y       当前窗口中y轴位置
     * @param srcRect_w   当前窗口宽度
     * @param srcRect_y   当前窗口高度
     */
    public void ptzThirdEnlargeControl(int cameraIndex, int pnt_X, int pnt_Y,
                                       int srcRect_w, int srcRect_y, final OnVMSNetSDKBusiness listener) {

        // The click point and window size go to ptzControlWithParams unchanged.
        getLiveBusiness(cameraIndex).ptzControlWithParams(pnt_X, pnt_Y, srcRect_w, srcRect_y, listener);
    }

    /**
     * 获取视频对讲通道
     *
     * @param cameraIndex 摄像头编号
     */
    public int getTalkChannelsOpt(int cameraIndex) {

        return getLiveBusiness(cameraIndex).getTalkChannelCount();


    }

    /**
     * 开始实况对讲
     *
     * @param cameraIndex    摄像头编号
     * @param currentChannel 当前通道
     */
    public void openLiveTalkOpt(Activity activity, int cameraIndex, int currentChannel,
                                final OnVMSNetSDKBusiness listener) {

        // Stores the Activity in mContext before the talk starts.
        mContext = activity;

        getLiveBusiness(cameraIndex).startAudioTalk(activity,currentChannel, listener);
    }

    /**
     * 开启对讲功能。
     */
    public void openLiveTalkOpt(int streamNumber, int channelNum,
                                OnVMSNetSDKBusiness businesslistener) {
        // streamNumber picks the live slot the way cameraIndex does elsewhere. The Application
        // stored by init is passed where the other overload passes an Activity, so it is null if
        // init never ran.
        getLiveBusiness(streamNumber).startAudioTalk(getApplication(), channelNum,
                businesslistener);
    }

    /**
     * 开始语音对讲
     *
     * @param cameraIndex 摄像头编号
     * @param deviceID    设备ID
     * @param talkIndex   设备对讲编号
     * @param idxCode     对讲编码
     * @param talkNo      语音对讲账户
     */
    public void startVoiceIntercomWithDeviceID(int cameraIndex, String deviceID,
                                               int talkIndex, String idxCode,
                                               int talkNo, final OnVMSNetSDKBusiness listener) {

        getLiveBusiness(cameraIndex).startTalkDevice(deviceID, talkIndex,
                idxCode, talkNo, listener);

    }

    /**
     * 切换对讲通道
     *
     * @param currentIndex 当前通道
     */
    public void setChangeChannel(int currentIndex) {

        // Always acts on live slot 1, whichever slot the talk was opened on.
        getLiveBusiness(1).setTalkChannel(currentIndex);

    }

    /**
     * 关闭实况对讲
     *
     * @param cameraIndex 摄像头编号
     */
    public void closeLiveTalkOpt(int cameraIndex) {

        getLiveBusiness(cameraIndex).stopAudioTalk();

    }

    /**
     * 释放语音对讲资源
     *
     * @param cameraIndex 摄像头编号
     */
    public void closeNoLiveTalk(int cameraIndex, final OnVMSNetSDKBusiness listener) {

        // Acts on the live slot 1 business.
        getLiveBusiness(1).releaseTalk(listener);
    }

    /**
     * 结束语音对讲
     */
    public void stopVoiceIntercom() {

        // Stops audio talk on live slot 1, the same target as setChangeChannel and
        // closeNoLiveTalk.
        getLiveBusiness(1).stopAudioTalk();

    }

    /**
     * 获取录像回放设备信息
     */
    public void getPlayBackCameraInfo(int cameraIndex, String cameraId, final OnVMSNetSDKBusiness listener) {

        // Playback slots live in their own list, so index 1 here is a different object from live
        // slot 1; an empty string fills the first argument.
        getPlayBackBusiness(cameraIndex).queryCameraInfo("", cameraId,listener);
    }

    /**
     * 获取实况取流所需参数
     *
     * @return CameraInfo bean
     */
    public CameraInfo getLiveCameraInfo(int streamNumber) {
        // Returns the CameraInfo held by the slot's LiveBusiness, creating the slot if needed.
        return getLiveBusiness(streamNumber).getCameraInfo();
    }


    /**
     * 请求录像回放片段
     */
    public void queryRecordSegment(int cameraIndex, CameraInfo cameraInfo, Calendar startTime, Calendar endTime, int quality, String cameraId, final OnVMSNetSDKBusiness listener) {

        // The SDK version constant is converted with Double.valueOf and passed first, ahead of the
        // camera info, time range, quality and camera ID.
        getPlayBackBusiness(cameraIndex).queryRecordInfo(Double.valueOf(SDKConstant.VERSION),
                cameraInfo, startTime, endTime, quality, cameraId, listener);
    }


    /**
     * Passes surface, URL, start time and end time unchanged to the slot's PlaybackBusiness.
     */
    public void startPlayBackOpt(int cameraIndex, SurfaceView mPlaybackSurface, String mUrl, Calendar mPlaybackTime, Calendar mEndTime, final OnVMSNetSDKBusiness listener) {
        getPlayBackBusiness(cameraIndex).startPlayback(mPlaybackSurface,mUrl,mPlaybackTime,mEndTime,listener);
    }


    /**
     * 暂停当前回放
     *
     * @param cameraIndex 摄像头编码
     * @return true:暂停成功 false:暂停失败
     */
    public boolean pausePlayBackOpt(int cameraIndex) {

        return getPlayBackBusiness(cameraIndex).pause();
    }

    /**
     * 恢复当前暂停的回放
     *
     * @param cameraIndex 摄像头编码
     * @return true:恢复成功 false:恢复失败
     */
    public boolean resumePlayBackOpt(int cameraIndex) {

        return getPlayBackBusiness(cameraIndex).resume();
    }


    /**
     * 设置回放播放器win控件
     *
     * @param cameraIndex 摄像头编码
     * @param surface     播放器窗口
     */
    public boolean setVideoWindowOpt(int cameraIndex, SurfaceHolder surface) {
        // Takes a SurfaceHolder, whereas startPlayBackOpt takes a SurfaceView.
        return getPlayBackBusiness(cameraIndex).setSurfaceHolder(surface);
    }

    /**
     * 停止回放播放
     *
     * @param cameraIndex 摄像头编码
     */
    public boolean stopPlayBackOpt(int cameraIndex) {

        return getPlayBackBusiness(cameraIndex).stop();
    }


    /**
     * 回放抓图
     *
     * @param cameraIndex 摄像头编码
     * @param fileName    抓图文件名称
     * @return 成功标识
     */
    public int capturePlaybackOpt(int cameraIndex, String fileName, String filePath) {

        // Here the file name goes before the path, matching this method's own parameters; the live
        // and local capture calls pass the path first.
        return getPlayBackBusiness(cameraIndex).capture(fileName, filePath);
    }


    /**
     * 开始回放录像
     *
     * @param fileName    录像视频名称
     * @param filePath    录像文件存储路径
     * @param cameraIndex 摄像头编码
     */
    public int startPlayBackRecordOpt(int cameraIndex, String fileName, String filePath) {

        return getPlayBackBusiness(cameraIndex).startRecord(fileName, filePath);
    }

    /**
     * 结束回放录像
     *
     * @param cameraIndex 摄像头编码
     */
    public void stopPlayBackRecordOpt(int cameraIndex) {

        getPlayBackBusiness(cameraIndex).stopRecord();
    }

    /**
     * 开始回放音频
     *
     * @param cameraIndex 摄像头编码
     */
    public boolean startPlayBackAudioOpt(int cameraIndex) {

        return getPlayBackBusiness(cameraIndex).startAudio();
    }


    /**
     * 停止回放音频
     *
     * @param cameraIndex 摄像头编码
     */
    public boolean stopPlayBackAudioOpt(int cameraIndex) {

        return getPlayBackBusiness(cameraIndex).stopAudio();
    }


    /**
     * 回放电子放大
     *
     * @param cameraIndex 摄像头编码
     */
    public boolean zoomPlayBackOpt(int cameraIndex, boolean enable, CustomRect oRect, CustomRect rect) {

        return getPlayBackBusiness(cameraIndex).setDisplayRegion(enable, oRect, rect);
    }

    /**
     * 设置回放速度
     *
     * @param cameraIndex   摄像头编码
     * @param playbackSpeed 回放速度
     */
    public void setPlaybackSpeed(int cameraIndex, int playbackSpeed) {

        getPlayBackBusiness(cameraIndex).setPlaySpeed(playbackSpeed);
    }

    /**
     * 获取回放OSD时间
     *
     * @param cameraIndex 摄像头编码
     */
    public long getOSDTimeOpt(int cameraIndex) {

        return getPlayBackBusiness(cameraIndex).getPlaybackTime();
    }


    /**
     * Looks up a slot by 1-based id and creates a missing slot only when it is the next one.
     * Starting empty, id 1 gives size 0 < 1, so it adds at index 0 and returns get(0); id 2 then
     * adds at index 1. A gap, such as id 3 while size is 1, makes add(2, ...) throw
     * IndexOutOfBoundsException. For id 0 or below, creation is skipped and get(id - 1) throws.
     */
    private LiveBusiness getLiveBusiness(int id) {
        if (liveBusinessList.size() < id) {
            LiveBusiness business = new LiveBusiness();
            liveBusinessList.add(id - 1, business);
        }
        // id - 1 maps the 1-based camera index onto the 0-based list.
        return liveBusinessList.get(id - 1);
    }

    /**
     * Uses the same lazy 1-based scheme as getLiveBusiness, on a separate list, so live and
     * playback slots never share objects.
     */
    private PlaybackBusiness getPlayBackBusiness(int id) {
        if (playBackBusinessesList.size() < id) {
            PlaybackBusiness business = new PlaybackBusiness();
            playBackBusinessesList.add(id - 1, business);
        }
        return playBackBusinessesList.get(id - 1);
    }


    /**
     * Local playback skips camera slots and drives the shared fileControl.
     */
    public void playLocalVideo(String path,SurfaceView videoHolder, OnVMSNetSDKBusiness listener){
        fileControl.playVideo(path,videoHolder,listener);
    }

    public void stopLocalVideo(){
        fileControl.stopVideo();
    }


    public boolean pauseLocalVideo(){
        return fileControl.pause();
    }
    public boolean resumeLocalVideo(){
        return fileControl.resume();
    }

    public long getLocalTotalTime(){
        return fileControl.getTotalTime();
    }

    public long getLocalPlayedTime(){
        return fileControl.getPlayedTime();
    }

    public boolean setLocalAudio(boolean enable){
        return fileControl.setAudioEnabled(enable);
    }

    /**
     * rate goes straight to setPlayProgress; PlaybackController decides what range it accepts.
     */
    public boolean setLocalCurrentFrame(double rate){
        return fileControl.setPlayProgress(rate);
    }

    /**
     * The call to PlaybackController.capture puts the path before the file name.
     */
    public int localCapture(String fileName, String filePath){
        return fileControl.capture(filePath, fileName);
    }

    public void setLocalVideoHolder(SurfaceHolder holder){
        fileControl.setVideoWindow(holder);
    }

}
