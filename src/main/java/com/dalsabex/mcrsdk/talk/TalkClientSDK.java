package com.dalsabex.mcrsdk.talk;

/**
 * Java side of the native talk library; only the constants and the singleton accessor are written
 * in Java.
 */
public class TalkClientSDK {
	//用户类型
	//普通用户
	public static final int TYPE_MPU = 0;
	//设备用户
	public static final int TYPE_CU = 1;
	//组用户
	public static final int TYPE_TD = 2;
	//音频编码类型
	public static final int TYPE_G711_U = 1;
	/**
	 * Codec values start at 1; TYPE_G711_A (2) is the default codecType in both login info
	 * classes.
	 */
	public static final int TYPE_G711_A = 2;
	public static final int TYPE_G722 = 3;
	public static final int TYPE_G726 = 4;
	public static final int TYPE_AAC = 5;
	public static final int TYPE_MP3 = 6;
	//编解码错误定义
	public static final int AUDIOCODEC_ERR_SUCCESS = 0;							//－操作成功
	/**
	 * Codec error codes; only 0 means success.
	 */
	public static final int AUDIOCODEC_ERR_NOT_SUPPORT_ENCODE = 1;    //－不支持编码
	public static final int AUDIOCODEC_ERR_NOT_SUPPORT_DECODE = 2;   //－不支持解码

	private static TalkClientSDK mTalkClientSDK = null;

	private TalkClientSDK() {
	}

	/**
	 * Creates the single instance on the first call; the private constructor makes this the only
	 * way to get one.
	 */
	public static TalkClientSDK getInstance() {
		if (mTalkClientSDK == null) {
			mTalkClientSDK =  new TalkClientSDK();
		}
		return mTalkClientSDK;
	}
	/**
	 * 加载本地库，初始化SDK
	 * @return 初始化成功或失败布尔值。
	 */

	public static native boolean initLib();
	/**
	 * 释放SDK
	 */
	public static native void finiLib();

	/**
	 * 登录，将指定用户名和密码登录到指定的服务端
	 * @param info 登录指定服务端的信息参数实现类
	 * @param errorListenerUserData 返回给errorListener的用户参数
	 * @return 登录成功或失败
	 */
	public native boolean login(SDKTalkLoginInfo info, long errorListenerUserData);
	/**
	 * 注销，如果当前已登录，则注销当前登录的用户
	 */
	public native void logout();
	/**
	 * 对讲音频输入
	 * @param pcmData 采集到的音频流
	 * @param size    音频大小
 	 * @return 是否成功
	 */
	public native boolean inputAudioData(byte[] pcmData, int size);
	/**
	 * 发起对讲
	 * @param info  对讲的目的用户参数实现类
	 * @return 发起对讲的结果
	 */
	public native boolean startTalk(SDKTalkCallInfo info);
	/**
	 * 停止对讲
	 */
	public native void stopTalk();
	/**
	 * 获取设备音频采集编码方式
	 * @return 0，语音对讲发送PCM数据，SDK进行编码。 不为0，语音对讲发送音频编码数据
	 */
	public native int getDeviceEncodeType();
	/**
	 * 加入到组播频道
	 * @param info  加入组播频道发送的参数实现类
	 * @return 是否加入成功
	 */
	public native boolean joinGroup(SDKTalkGroupJoinInfo info);

	/**
	 * 退出组播，退出当前已加入的组播频道
	 * @return 是否退出成功
	 */
	public native boolean quitGroup();
	/**
	 * 开始组播对讲, 需要在加入组播之后开始对讲
	 * @return 开始组播对讲的结果
	 */
	public native boolean startGroupTalk();
	/**
	 * 停止组播对讲
	 */
	public native void stopGroupTalk();
	/**
	 * 发送消息
	 * @param info 发送消息参数实现类
	 * @return 发送消息结果
	 */
	public native boolean sendMsg(SDKTalkMsgInfo info);
	/**
	 * 发送组消息
	 * @param info 发送组消息参数实现类
	 * @return 发送组消息结果
	 */
	public native boolean sendGroupMsg(SDKTalkGroupMsgInfo info);
	/**
	 * 音频监听接口。采集SDK对讲的音频数据，可以从该接口返回
	 * @param listener 回调函数实现类
	 * @return 添加成功或失败
	 */
	public native boolean addTalkPCMDataLister(TalkPCMDataLister listener);
	/**
	 * 添加消息监听接口
	 * @param listener 消息监听实现类
	 * @return 添加成功或失败
	 */
	public native boolean addTalkMsgListener(TalkMsgListener listener);
	/**
	 * 添加错误监听接口
	 * @param listener 错误监听实现类
	 * @return 添加成功或失败
	 */
	public native boolean addTalkErrorListener(TalkErrorListener listener);
	/**
	 * 获取SDK错误码
	 * @return 错误码
	 */
	public native int getErrorCode();
	
	
	
    
}
