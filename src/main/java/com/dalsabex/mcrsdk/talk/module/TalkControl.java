/*
 * Connects the native talk SDK to local audio: recorded PCM goes out through inputAudioData, and
 * PCM delivered by the SDK is written to playback. The constructor wires the AudioStreamManager
 * capture callback, initializes the native library and registers the error and PCM listeners, so
 * it must succeed before any other call. Callers then login, startTalk, stopTalk and logout; login
 * and startTalk first copy the module's info classes into the SDK's own types. startTalk opens
 * capture and playback with the same GatherParams and undoes them if a later step fails.
 */
package com.dalsabex.mcrsdk.talk.module;

import com.dalsabex.mcrsdk.talk.SDKTalkCallInfo;
import com.dalsabex.mcrsdk.talk.SDKTalkLoginInfo;
import com.dalsabex.mcrsdk.talk.TalkClientSDK;
import com.dalsabex.mcrsdk.talk.TalkErrorListener;
import com.dalsabex.mcrsdk.talk.TalkPCMDataLister;
import com.dalsabex.mcrsdk.util.CLog;

public class TalkControl {
	private static final String TAG = "TalkCtrl";
	private TalkClientSDK mTalkClientSDK;
	private AudioStreamManager mAudioStreamManager;
	private AudioStreamManager.AudioCallBack mAudioCallBack;

	private TalkPCMDataLister mTalkPCMDataLister;
	private TalkErrorListener mTalkErrorListener;

	public TalkControl() {
		CLog.e(TAG,"constructor");
		mTalkPCMDataLister = new TalkPCMDataLister() {
			@Override
			public void onTalkPCMDataListener(byte[] pcmData, int size, long userData) {
				// startTalk has started playback; inputPCMData drops data that comes without it.
				mAudioStreamManager.inputPCMData(pcmData, size);
				CLog.d(TAG,"inputPCMData pcmData.size:"+size);
			}
		};
		mTalkErrorListener = new TalkErrorListener() {
			@Override
			public void onTalkErrorListener(int errorCode, String msg, long userData) {
				CLog.e(TAG,"onTalkErrorListener errorCode:"+errorCode+" msg:"+msg+" userData:"+userData);
			}
		};
		mAudioCallBack = new AudioStreamManager.AudioCallBack() {
			@Override
			public void onPCMData(byte[] pcmData, int size) {
				CLog.d(TAG,"onPCMData pcmData.size:"+size);
				// Skips empty reads, so the native SDK receives only real audio.
				if (pcmData == null || size <= 0) {
					return;
				}
				// Runs on the recording thread with AudioStreamManager's reused buffer, so the
				// bytes are valid only during this call.
				mTalkClientSDK.inputAudioData(pcmData, size);
			}
		};
		mAudioStreamManager = AudioStreamManager.getInstance();
		// The manager is a singleton, so the callback of the newest TalkControl replaces any
		// earlier one.
		mAudioStreamManager.setCallBack(mAudioCallBack);
		mTalkClientSDK = TalkClientSDK.getInstance();
		boolean result = mTalkClientSDK.initLib();
		if (!result) {
			CLog.e(TAG,"initLib failed");
			// Error is unchecked, so construction fails without any declared exception when the
			// native library does not start.
			throw new Error("initLib failed");
		}
		mTalkClientSDK.addTalkErrorListener(mTalkErrorListener);
		mTalkClientSDK.addTalkPCMDataLister(mTalkPCMDataLister);
	}

	//登录
	public boolean login(TalkLoginInfo info) {
		CLog.d(TAG, "login");
		if (info == null) {
			CLog.e(TAG, "param error");
			boolean result = false;
			return result;
		}
		SDKTalkLoginInfo sdkTalkLoginInfo = getSDKTalkLoginInfo(info);
		// The 0 becomes the userData that mTalkErrorListener logs.
		boolean result = mTalkClientSDK.login(sdkTalkLoginInfo,0);
		if (!result) {
			CLog.e(TAG, "login failed");
		} else {
			CLog.d(TAG, "login sucess");
		}
		return result;
	}

	//登出
	public void logout() {
		CLog.d(TAG, "logout");
		mTalkClientSDK.logout();
	}

	//开始对讲
	public boolean startTalk(TalkCallInfo info) {
		CLog.d(TAG, "startTalk");
		if (info == null) {
			CLog.e(TAG, "param error");
			boolean result = false;
			return result;
		}
		SDKTalkCallInfo sdkTalkCallInfo = getSDKTalkCallInfo(info);
		if (sdkTalkCallInfo == null) {
			CLog.e(TAG, "param error");
			boolean result = false;
			return result;
		}
		// Capture and playback start before the native call. If that call fails, both are stopped
		// again so the recorder and the track are not left running.
		boolean result = mAudioStreamManager.startGather(mAudioStreamManager.getmGatherParams());
		if (!result) {
			CLog.e(TAG, "startGather failed");
			return result;
		}
		// PCM from the talk SDK is played in the format that is gathered.
		result = mAudioStreamManager.startPlay(mAudioStreamManager.getmGatherParams());
		if (!result) {
			CLog.e(TAG, "startPlay failed");
			mAudioStreamManager.stopGather();
			return result;
		}
		result = mTalkClientSDK.startTalk(sdkTalkCallInfo);
		if (!result) {
			CLog.e(TAG, "startTalk failed");
			// Capture is stopped first, so the recording thread stops feeding inputAudioData
			// before playback is released.
			mAudioStreamManager.stopGather();
			mAudioStreamManager.stopPlay();
			return result;
		}
		CLog.d(TAG, "startTalk success");
		return result;
	}

	//结束对讲
	public void stopTalk() {
		CLog.d(TAG, "stopTalk");
		// Stops the native talk first, then capture and playback; stopGather waits for the
		// recording thread to end.
		mTalkClientSDK.stopTalk();
		mAudioStreamManager.stopGather();
		mAudioStreamManager.stopPlay();
	}

	/**
	 * Copies each field unchanged; TalkLoginInfo's defaults give type TYPE_CU (1) and codecType
	 * TYPE_G711_A (2) unless the caller changes them.
	 */
	private SDKTalkLoginInfo getSDKTalkLoginInfo(TalkLoginInfo info) {
		SDKTalkLoginInfo sdkTalkLoginInfo = new SDKTalkLoginInfo();
		sdkTalkLoginInfo.servIP = info.servIP;
		sdkTalkLoginInfo.servPort = info.servPort;
		sdkTalkLoginInfo.userID = info.userID;
		sdkTalkLoginInfo.password = info.password;
		sdkTalkLoginInfo.type = info.type;
		sdkTalkLoginInfo.codecType = info.codecType;
		sdkTalkLoginInfo.puid = info.puid;
		return sdkTalkLoginInfo;

	}

	/**
	 * Always returns a new object with every field copied unchanged.
	 */
	private SDKTalkCallInfo getSDKTalkCallInfo(TalkCallInfo info) {
		SDKTalkCallInfo sdkTalkCallInfo = new SDKTalkCallInfo();
		sdkTalkCallInfo.fromUserID = info.fromUserID;
		sdkTalkCallInfo.toUserID = info.toUserID;
		sdkTalkCallInfo.deviceIndexCode = info.deviceIndexCode;
		sdkTalkCallInfo.deviceType = info.deviceType;
		sdkTalkCallInfo.channelNum = info.channelNum;
		return sdkTalkCallInfo;
	}
	
	
}
