package com.dalsabex.mcrsdk.talk;

/**
 * 语音对讲的登录信息
 */
public class SDKTalkLoginInfo {
    /**
     * 对讲服务的IP地址
     */
    public String servIP;
    /**
     * 对讲服务的端口号
     */
    public int servPort;
    /**
     * 用户的名称，最大长度64，只能数字字母及"-"和"_"
     */
    public String userID;
    /**
     * 用户密码,接口返回的puid串
     */
    public String password;
    /**
     * puid
     */
    public String puid;
	/**
	 * 用户类型(普通用户、设备用户、组用户)
	 * 取值参考{@link TalkClientSDK#TYPE_MPU}、{@link TalkClientSDK#TYPE_CU}、{@link TalkClientSDK#TYPE_TD}
	 */
	public short type = 1;
	/**
	 * 音频编码类型
	 * TalkClientSDK中TYPE_G711_U、TYPE_G711_A、TYPE_G722、TYPE_G726、TYPE_AAC、TYPE_MP3中的一种
	 */
	public int codecType = 2;
}
