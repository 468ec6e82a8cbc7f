package com.dalsabex.mcrsdk.talk;

/**
 * 调用语音对讲信息
 */
public class SDKTalkCallInfo {
    /**
     * 发送者用户ID。 String格式用户id，SDK内部用UTF-8做URI编码，最大长度64字节
     */
    public String fromUserID;
    /**
     * 目的用户ID。 String格式用户id，SDK内部用UTF-8做URI编码，最大长度64字节
     */
    public String toUserID;
    /**
     * 设备编码，可从平台api接口获取。 String格式用户id，SDK内部用UTF-8做URI编码，最大长度64字节
     */
    public String deviceIndexCode;
    /**
     * 设备本身类型，In-IPC设备(摄像头）类型，Out-解码设备（门口机）。
     */
    public int deviceType;
    /**
     * 设备本身通道号，由于设备本事类型是IPC，这里的通道号默认是0
     */
    public int channelNum;
}
