/*
 * Runs one camera's live view, its pan-tilt commands and two-way audio talk against a platform
 * reached over HTTP. startLive chains three requests (camera info, then device info, then an auth
 * token), and each reply fills fields that buildPlayUrl and the shared LivePlayer read when the
 * stream starts. The PTZ methods build an XML command and post it either straight to the media
 * gateway or, encrypted, through the login address, and every one of them requires the player to
 * be in state 2. The talk methods log in to a talk library on a worker thread and open the call.
 * Listeners carry microphone capture and received audio in both directions, and talkState records
 * how far each start or stop has got.
 */
package com.hikvision.sdk.net.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.dalsabex.mcrsdk.talk.SDKTalkCallInfo;
import com.dalsabex.mcrsdk.talk.SDKTalkLoginInfo;
import com.dalsabex.mcrsdk.talk.TalkClientSDK;
import com.dalsabex.mcrsdk.talk.TalkErrorListener;
import com.dalsabex.mcrsdk.talk.TalkPCMDataLister;
import com.dalsabex.mcrsdk.talk.module.AudioStreamManager;
import com.dalsabex.mcrsdk.talk.module.GatherParams;
import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.session.LoginSession;
import com.hikvision.sdk.consts.SDKConstant;
import com.hikvision.sdk.consts.SDKConstant.CascadeFlag;
import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;
import com.hikvision.sdk.net.http.HttpRequestManager;
import com.hikvision.sdk.net.http.ResponseCallback;
import com.hikvision.sdk.net.bean.AuthTokenParser;
import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.CameraInfoBody;
import com.hikvision.sdk.net.bean.CustomRect;
import com.hikvision.sdk.net.bean.DeviceInfo;
import com.hikvision.sdk.net.bean.DeviceInfoBody;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.MAGServer;
import com.hikvision.sdk.net.bean.TalkState;
import com.hikvision.sdk.net.live.LivePlayer;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.SDKUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.Header;

/**
 * @ClassName: LiveBusiness
 * @Description: TODO(直播业务管理类)
 */
@SuppressLint("DefaultLocale")
public class LiveBusiness extends BaseBusiness {
	/**
	 * Set only from a successful getCameraInfo reply in startLive and never cleared. buildPlayUrl,
	 * startRealPlay and the PTZ methods that are not ByIndex read it, so after a later startLive
	 * whose first request fails they still act on the previous camera.
	 */
	private CameraInfo cameraInfo;
	/**
	 * Set only from a successful getDeviceInfo reply. The talk methods read its index code, user
	 * capability and voice channel count, and startAudioTalkByUser uses a fallback target when it
	 * is null.
	 */
	private DeviceInfo deviceInfo;
	/**
	 * Never null: the constructor, the empty-token case and every failure path store "".
	 * buildPlayUrl therefore writes an empty token= parameter rather than the text null.
	 */
	private String authToken;
	/**
	 * RTSP credentials that startRealPlay and startPlay hand to the player. requestDeviceInfo
	 * resets both to "" on each of its failure paths, and it also maps a missing value or the
	 * literal NULLnull to "".
	 */
	private String userName;
	private String password;
	/**
	 * One player serves every start and stop of this instance. startRealPlay and startPlay stop
	 * it first when it is in state 2.
	 */
	private LivePlayer player = new LivePlayer();
	/**
	 * Kept because startRealPlay runs at the end of the request chain, inside a callback, and
	 * needs the view the caller gave to startLive or startPlay.
	 */
	private SurfaceView surfaceView;
	/**
	 * Passed to buildPlayUrl as its stream selector, so it chooses between the main and sub stream
	 * names and the transcode flag.
	 */
	private int channelNo;
	/**
	 * Set by startTalkDevice to the local MAC text or a random six-digit number, and used there as
	 * login id, puid and fromUserID.
	 */
	private String talkUserId;
	/**
	 * The start methods set starting, then onPostExecute sets started or stoped on the main
	 * thread. stopAudioTalk moves started to stoping and then to stoped. releaseTalk and
	 * setTalkChannel never change it.
	 */
	private TalkState talkState;
	/** The call that openAudioTalk started the talk with: setTalkChannel restarts it on another channel. */
	private SDKTalkCallInfo talkCallInfo;

	/**
	 * Non-null only from startAudioTalk's audio setup until stopTalkStreams closes it.
	 * pcmDataListener chooses its playback route by testing this field.
	 */
	private AudioEngine audioEngine;
	/**
	 * Static, so it is shared by every instance; startAudioTalk writes the codec type it
	 * configures into it, which is 0.
	 */
	public static int codecType = 0;

	/**
	 * Starts with empty credentials and token, so the first setRtspParams call and URL see empty
	 * strings, and with the talk stopped, so the start methods accept their first call.
	 */
	public LiveBusiness() {
		userName = "";
		password = "";
		authToken = "";
		talkState = TalkState.stoped;
	}

	/**
	 * Entry point of live playback. Any failure of the first request reports onFailure here. A
	 * failed device-info or token step does not fail the call: play still starts with empty
	 * credentials or token, and the final report comes from startRealPlay or from the player it
	 * hands businessCallback to.
	 */
	public void startLive(String cameraID, String sysCode, SurfaceView sv,
			int channelNo, final OnVMSNetSDKBusiness businessCallback) {
		this.surfaceView = sv;
		this.channelNo = channelNo;
		// loginAddress and sessionId come from the base class. Without them no request can be
		// addressed, so the caller gets onFailure at once.
		if (isLoginInfoEmpty()) {
			CNetSDKLog.error("Live::startLive()-->\u8bf7\u6c42mLoginAddress\u6216mSessionId\u4e3a\u7a7a");
			businessCallback.onFailure();
			return;
		}
		try {
			String httpUrl = String.format("%s/msp/mobile/getCameraInfo",
					loginAddress);
			String params = String.format(
					"sessionID=%s&cameraID=%s&sysCode=%s", sessionId, cameraID,
					sysCode);
			StringBuilder url = new StringBuilder();
			CNetSDKLog.info("Live::startLive()-->url:" + httpUrl + "?" + params);
			url.append(httpUrl).append("?").append(params);
			ResponseCallback httpCallBack = new ResponseCallback() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String result) {
					// The reply is XML. All three conditions must hold: a parsed body with a
					// non-200 status or without params gives no camera to play.
					CameraInfoBody cameraInfoBody = SDKUtil.parseXML(result,
							CameraInfoBody.class);
					if (null != cameraInfoBody
							&& 200 == cameraInfoBody
									.getStatus()
							&& null != cameraInfoBody.getParams()) {
						cameraInfo = cameraInfoBody.getParams();
						// Device info is requested before the token. It fills userName and
						// password, which startRealPlay gives to the player once requestAuthToken
						// finishes. requestDeviceInfo returns nothing and reports no failure.
						requestDeviceInfo(cameraInfo.getDeviceID());
						requestAuthToken(businessCallback);
					} else {
						CNetSDKLog
								.error("Live::startLive()-->http\u8fd4\u56de\u4e3a\u7a7a\u6216\u72b6\u6001\u7801\u975e200");
						businessCallback.onFailure();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					businessCallback.onFailure();
					CNetSDKLog.error("Live::startLive()-->\u7f51\u7edc\u8fde\u63a5\u5931\u8d25:[status:"
							+ statusCode + " msg:" + responseString + "]");
				}

			};
			// A new SyncHttpClient is passed for each request. With a synchronous client the
			// callbacks, and with them the whole chain down to startRealPlay, run on the calling
			// thread before get returns.
			HttpRequestManager.getInstance().get(url.toString(), httpCallBack,
					new SyncHttpClient());
		} catch (Exception e) {
			// Any exception while the request is built or sent ends the attempt with onFailure.
			CNetSDKLog.error("Live::startLive()-->http\u8bf7\u6c42\u5f02\u5e38:[" + e.getMessage()
					+ "]");
			businessCallback.onFailure();
		}
	}

	/**
	 * @Title: requestDeviceInfo
	 * @Description: TODO(获取设备信息)
	 * @param: @param deviceId
	 * @return: void
	 * @throws
	 */
	private void requestDeviceInfo(String deviceId) {
		// No caller is told about any outcome here: every early exit and failure only clears the
		// credentials, and the stream is then tried without them.
		if (isLoginInfoEmpty()) {
			userName = "";
			password = "";
			CNetSDKLog.error("Live::getDeviceInfo()-->\u8bf7\u6c42mLoginAddress\u6216mSessionId\u4e3a\u7a7a");
			return;
		}
		// A camera whose device id is empty gets no device request, and play goes ahead without
		// credentials.
		if (SDKUtil.isEmpty(deviceId)) {
			userName = "";
			password = "";
			return;
		}
		try {
			String httpUrl = String.format("%s/msp/mobile/getDeviceInfo",
					loginAddress);
			String params = String.format("sessionID=%s&deviceID=%s",
					sessionId, deviceId);
			StringBuilder url = new StringBuilder();
			CNetSDKLog.info("Live::getDeviceInfo()-->url:" + httpUrl + "?"
					+ params);
			url.append(httpUrl).append("?").append(params);
			ResponseCallback httpCallBack = new ResponseCallback() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String result) {
					DeviceInfoBody deviceInfoBody = SDKUtil.parseXML(result,
							DeviceInfoBody.class);
					if (deviceInfoBody != null
							&& null != deviceInfoBody.getParams()
							&& 200 == deviceInfoBody
									.getStatus()) {
						deviceInfo = deviceInfoBody.getParams();
						// A missing value and the literal NULLnull both become "", so the player
						// never receives that text as a user name or password.
						if (SDKUtil.isEmptyString(deviceInfo.getUserName())
								|| deviceInfo.getUserName().equals("NULLnull")) {
							userName = "";
						} else {
							userName = deviceInfo.getUserName();
						}
						if (SDKUtil.isEmptyString(deviceInfo.getPassword())
								|| deviceInfo.getPassword().equals("NULLnull")) {
							password = "";
						} else {
							password = deviceInfo.getPassword();
						}
					} else {
						CNetSDKLog.error("Live::getDeviceInfo()-->http\u8fd4\u56de\u4e3a\u7a7a\u6216\u72b6\u6001\u7801\u975e200");
						userName = "";
						password = "";
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					userName = "";
					password = "";
					CNetSDKLog.error("Live::getDeviceInfo()-->\u7f51\u7edc\u8fde\u63a5\u5931\u8d25:[status:"
							+ statusCode + " msg:" + responseString + "]");
				}

			};
			HttpRequestManager.getInstance().get(url.toString(), httpCallBack,
					new SyncHttpClient());
		} catch (Exception e) {
			CNetSDKLog.error("Live::getDeviceInfo()-->http\u8bf7\u6c42\u5f02\u5e38:["
					+ e.getMessage() + "]");
			userName = "";
			password = "";
		}
	}

	/**
	 * @Title: requestAuthToken
	 * @Description: TODO(获取取流认证token)
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	private void requestAuthToken(final OnVMSNetSDKBusiness businessCallback) {
		// Every exit of this method, including the exception branch, ends by calling
		// startRealPlay. A missing token therefore only leaves the token parameter empty and never
		// stops playback.
		if (isLoginInfoEmpty()) {
			authToken = "";
			CNetSDKLog.error("Live::getAuthorityToken()-->\u8bf7\u6c42mLoginAddress\u6216mSessionId\u4e3a\u7a7a");
			startRealPlay(businessCallback);
			return;
		}
		try {
			String httpUrl = String.format("%s/msp/mobile/getAuthToken",
					loginAddress);
			CNetSDKLog.info("Live::getAuthorityToken()-->url:" + httpUrl);
			// Unlike the other two steps, this one is a POST with the form fields sessionID and
			// mimeType=json, and its reply is parsed as JSON with Gson, not as XML.
			RequestParams params = new RequestParams();
			params.put("sessionID", sessionId);
			params.put("mimeType", "json");
			ResponseCallback httpCallback = new ResponseCallback() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String result) {
					// This local named authToken shadows the field, which is why the token is
					// stored through LiveBusiness.this.authToken below. onFailure declares no such
					// local, so the authToken it assigns is the field.
					AuthTokenParser authToken = new Gson().fromJson(result,
							AuthTokenParser.class);
					if (authToken != null && null != authToken.getParams()
							&& 200 == authToken.getStatus()) {
						String token = authToken.getParams().getToken();
						// A null or zero-length token is stored as "", which keeps the field
						// non-null.
						if (null != token && token.length() > 0) {
							LiveBusiness.this.authToken = token;
						} else {
							LiveBusiness.this.authToken = "";
						}
					} else {
						CNetSDKLog
								.error("Live::getAuthorityToken()-->http\u8fd4\u56de\u4e3a\u7a7a\u6216\u72b6\u6001\u7801\u975e200");
						LiveBusiness.this.authToken = "";
					}
					startRealPlay(businessCallback);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					authToken = "";
					CNetSDKLog
							.error("Live::getAuthorityToken()-->\u7f51\u7edc\u8fde\u63a5\u5931\u8d25:[status:"
									+ statusCode + " msg:" + responseString + "]");
					startRealPlay(businessCallback);
				}

			};
			HttpRequestManager.getInstance().post(httpUrl, params, httpCallback,
					new SyncHttpClient());
		} catch (Exception e) {
			e.printStackTrace();
			CNetSDKLog.error("Live::getAuthorityToken()-->http\u8bf7\u6c42\u5f02\u5e38:["
					+ e.getMessage() + "]");
			authToken = "";
			startRealPlay(businessCallback);
		}
	}

	/**
	 * This is the final step of startLive and needs the cameraInfo returned by getCameraInfo. The
	 * player is reused: if it is in state 2 it is stopped first. Only a player back in state 0 is
	 * started, and any other state reports onFailure.
	 */
	private void startRealPlay(OnVMSNetSDKBusiness businessCallback) {
		if (null != cameraInfo) {
			// buildPlayUrl returns "" when the login data or the MAG server is missing, and that
			// empty URL is still handed to the player.
			String url = buildPlayUrl(cameraInfo, channelNo);
			player.setRtspParams(url, userName, password);
			// The state is read again after the stop rather than assumed. A stop that leaves the
			// player outside state 0 is therefore reported as onFailure.
			if (2 == player
					.getPlayState()) {
				player.stopLive();
			}
			if (0 != player
					.getPlayState()) {
				CNetSDKLog.error("Live::startRealLive()-->\u975e\u521d\u59cb\u5316\u72b6\u6001\u65e0\u6cd5\u5f00\u542f\u64ad\u653e\u5e93");
				businessCallback.onFailure();
			} else {
				player.startLive(surfaceView, businessCallback);
			}
		} else {
			CNetSDKLog.error("Live::startRealLive()-->\u76d1\u63a7\u70b9\u8be6\u60c5\u4e3a\u7a7a");
			businessCallback.onFailure();
		}
	}

	/**
	 * @Title: startPlay
	 * @Description: TODO(启动播放库)
	 * @param: @param url
	 * @param: @param sv
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	public void startPlay(String url, SurfaceView sv,
			OnVMSNetSDKBusiness businessCallback) {
		// Plays a caller-supplied URL without the request chain. cameraInfo and deviceInfo keep
		// whatever an earlier startLive loaded, and the credentials are those the last device
		// reply or the constructor left, so the PTZ and talk methods act on that earlier camera
		// and device.
		this.surfaceView = sv;
		player.setRtspParams(url, userName, password);
		if (2 == player.getPlayState()) {
			player.stopLive();
		}
		if (0 != player.getPlayState()) {
			CNetSDKLog.error("Live::startRealLive()-->\u975e\u521d\u59cb\u5316\u72b6\u6001\u65e0\u6cd5\u5f00\u542f\u64ad\u653e\u5e93");
			businessCallback.onFailure();
		} else {
			player.startLive(surfaceView, businessCallback);
		}
	}

	/**
	 * @Title: buildPlayUrl
	 * @Description: TODO(获取播放地址)
	 * @param: @param cameraInfo
	 * @param: @param stream
	 * @return: String
	 * @throws
	 */
	private String buildPlayUrl(CameraInfo cameraInfo, int stream) {
		// Each missing input gives "" instead of null, so callers always get a string.
		if (null == cameraInfo) {
			CNetSDKLog.error("Live::getPlayUrl()-->\u76d1\u63a7\u70b9\u8be6\u60c5\u4e3a\u7a7a");
			return "";
		}
		LoginData loginData = LoginSession.getInstance().getLoginData();
		if (null == loginData) {
			CNetSDKLog.error("Live::getPlayUrl()-->\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
			return "";
		}
		MAGServer magServer = loginData.getMAGServer();
		if (null == magServer) {
			CNetSDKLog.error("Live::getPlayUrl()-->MAG\u4fe1\u606f\u4e3a\u7a7a");
			return "";
		}
		String magAddress = magServer.getMAGAddr();
		// Numeric values become text by concatenating with "", so a port of 554 becomes "554".
		String magStreamPort = magServer.getMAGStreamSerPort() + "";
		String sysCode = cameraInfo.getSysCode();
		String appNetId = loginData.getAppNetID() + "";
		String deviceNetId = cameraInfo.getDeviceNetID() + "";
		String userAuth = loginData.getUserAuthority() + "";
		String gbSysCode = cameraInfo.getGbSysCode();

		StringBuilder url = new StringBuilder();
		// MAIN_HIGH_STREAM and any value not listed use the main stream name. SUB_STANDARD_STREAM
		// and SUB_STREAM both use the sub stream name and differ only in the transcode flag added
		// below.
		String str = LiveSDKConstant.MAIN_STREAM_NAME;
		switch (stream) {
		case LiveSDKConstant.MAIN_HIGH_STREAM:
			str = LiveSDKConstant.MAIN_STREAM_NAME;
			break;
		case LiveSDKConstant.SUB_STANDARD_STREAM:
			str = LiveSDKConstant.SUB_STREAM_NAME;
			break;
		case LiveSDKConstant.SUB_STREAM:
			str = LiveSDKConstant.SUB_STREAM_NAME;
			break;
		default:
			break;
		}
		if (CascadeFlag.NOT_CASCADE == cameraInfo.getCascadeFlag()) {
			url.append("rtsp://").append(magAddress).append(":").append(magStreamPort)
					.append("/realplay://").append(sysCode).append(":").append(str).append(":TCP?")
					.append("cnid=").append(appNetId).append("&").append("pnid=").append(deviceNetId)
					.append("&").append("token=").append(SDKUtil.isEmptyString(authToken) ? "" : authToken).append("&")
					.append("auth=").append(userAuth).append("&").append("redirect=0&");
		} else {
			url.append("rtsp://").append(magAddress).append(":").append(magStreamPort)
					.append("/ncg://").append(gbSysCode).append(":").append(str).append("?").append("token=")
					.append(SDKUtil.isEmptyString(authToken) ? "" : authToken).append("&");
		}
		// Only SUB_STANDARD_STREAM gets transcode=1, and every other value gets transcode=0. The
		// remaining parameters are the same fixed values in both branches, so the URL always ends
		// with systemformat=2 and has no trailing &.
		if (stream != LiveSDKConstant.SUB_STANDARD_STREAM) {
			url.append("transcode=0&").append("resolution=2&").append("bitrate=100&").append("framerate=10&")
					.append("videotype=2&").append("systemformat=2");
		} else {
			url.append("transcode=1&").append("resolution=2&").append("bitrate=100&").append("framerate=10&")
					.append("videotype=2&").append("systemformat=2");
		}

		return url.toString();
	}

	public CameraInfo getCameraInfo() {
		return cameraInfo;
	}

	/**
	 * A talk in state started is stopped first. stopAudioTalk only launches an AsyncTask, so its
	 * teardown can still be running when player.stopLive returns. A talk that is starting or
	 * stopping is left alone.
	 */
	public boolean stopLive() {
		if (talkState == TalkState.started) {
			stopAudioTalk();
		}
		return player.stopLive();
	}

	/**
	 * The capture, record, audio and display-region methods call the shared player directly and
	 * return its result as it is.
	 */
	public int capture(String path, String name) {
		return player.capture(path, name);
	}

	public int startRecord(String path, String name) {
		return player.startRecord(path, name);
	}

	/**
	 * @Title: stopRecord
	 * @Description: TODO(停止录像)
	 * @return: void
	 * @throws
	 */
	public void stopRecord() {
		player.stopRecord();
	}

	public boolean startAudio() {
		return player.startAudio();
	}

	public boolean stopAudio() {
		return player.stopAudio();
	}

	public boolean setDisplayRegion(boolean isEnable, CustomRect displayRect,
			CustomRect videoRect) {
		return player.setDisplayRegion(isEnable, displayRect, videoRect);
	}

	/**
	 * @Title: ptzControl
	 * @Description: TODO(云台控制)
	 * @param: @param operation
	 * @param: @param direction
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	public void ptzControl(String operation, int direction,
			final OnVMSNetSDKBusiness businessCallback) {
		// Allowed only while the player is in state 2. It also needs the logged-in session and the
		// camera loaded by startLive, because the command names the camera by its system code.
		if (player.getPlayState() != 2) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzCtrl()-->\u975e\u64ad\u653e\u72b6\u6001\u65e0\u6cd5\u4e91\u53f0\u63a7\u5236");
			return;
		}
		LoginData loginData = LoginSession.getInstance().getLoginData();
		if (null == loginData || null == cameraInfo) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzCtrl()-->\u76d1\u63a7\u70b9\u8be6\u60c5\u4e3a\u7a7a\u6216\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
			return;
		}
		MAGServer magServer = loginData.getMAGServer();
		if (null == magServer) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzCtrl()-->MAG\u4fe1\u606f\u4e3a\u7a7a");
			return;
		}
		// ncg is 1 for a cascaded camera and 0 otherwise. It chooses the XML layout, the
		// commandFlag (17 or 1), the URL path (ncgPtz or ptz) and the method form field.
		int ncg = CascadeFlag.CASCADE == cameraInfo.getCascadeFlag() ? 1 : 0;
		StringBuilder stringBuffer = new StringBuilder();
		if (ncg == 0) {
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SessionId>").append(loginData.getSessionID())
					.append("</SessionId>");
			stringBuffer.append("<SzCamIndexCode>")
					.append(cameraInfo.getSysCode()).append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(direction)
					.append("</IPtzCommand>");
			// Only the exact string START gives IAction 0; any other text gives 1.
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			// For direction 9, 39 or 38 the IIndex element is left out entirely; every other
			// direction sends IIndex 0.
			if (direction == 9 || direction == 39 || direction == 38) {
			} else {
				stringBuffer.append("<IIndex>").append(0).append("</IIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer
					.append("<IPriority>")
					.append(LoginSession.getInstance().getLoginData().getUserAuthority())
					.append("</IPriority>");
			stringBuffer.append("<IUserId>")
					.append(LoginSession.getInstance().getLoginData().getUserID())
					.append("</IUserId>");
			stringBuffer.append("<IMatrixCameraId>").append(17)
					.append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append(17)
					.append("</IMonitorId>");
			stringBuffer.append("<ILockTime>").append(17).append("</ILockTime>");
			stringBuffer.append("<IPtzCruisePoint>").append(17)
					.append("</IPtzCruisePoint>");
			stringBuffer.append("<IPtzCruiseInput>").append(17)
					.append("</IPtzCruiseInput>");
			stringBuffer.append("<Param1>").append(17).append("</Param1>");
			stringBuffer.append("<Param2>").append(17).append("</Param2>");
			stringBuffer.append("<Param3>").append(17).append("</Param3>");
			stringBuffer.append("<Param4>").append(17).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		} else {
			// The cascaded layout names the camera by its gbSysCode. It sends no SessionId,
			// IUserId, ILockTime or cruise fields, uses IPresetIndex in place of IIndex, and
			// leaves IMatrixCameraId and IMonitorId empty.
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SzCamIndexCode>")
					.append(cameraInfo.getGbSysCode()).append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(direction)
					.append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			if (direction == 9 || direction == 39 || direction == 38) {
			} else {
				stringBuffer.append("<IPresetIndex>").append(0)
						.append("</IPresetIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer
					.append("<IPriority>")
					.append(LoginSession.getInstance().getLoginData().getUserAuthority())
					.append("</IPriority>");
			stringBuffer.append("<IMatrixCameraId>")
					.append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append("</IMonitorId>");
			stringBuffer.append("<Param1>").append(17).append("</Param1>");
			stringBuffer.append("<Param2>").append(17).append("</Param2>");
			stringBuffer.append("<Param3>").append(17).append("</Param3>");
			stringBuffer.append("<Param4>").append(17).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		}
		// Any HTTP success counts as success; the reply text is not read.
		TextHttpResponseHandler httpCallBack = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				businessCallback.onSuccess(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				CNetSDKLog.error("Live::ptzCtrl()-->\u7f51\u7edc\u8fde\u63a5\u5931\u8d25:[status:"
						+ statusCode + " msg:" + responseString + "]");
				businessCallback.onFailure();
			}
		};
		int commandFlag = ncg != 0 ? 17 : 1;
		String httpUrl;
		// SDKConstant.VERSION is parsed as a double and compared with PLATFORM_VERSION_2_6. Below
		// it, the raw XML goes through postCommand straight to the MAG server's HTTP port.
		// Otherwise the XML is encrypted with commandFlag and posted as the param field, with
		// method ptz or ncgPtz, to the login address under /msp/mobile/mag/. A VERSION that is not
		// a number makes Double.valueOf throw NumberFormatException.
		if (Double.valueOf(SDKConstant.VERSION) < SDKConstant.PLATFORM_VERSION_2_6) {
			httpUrl = String.format(ncg != 0 ? "http://%s:%d/mag/ncgPtz"
					: "http://%s:%d/mag/ptz", magServer.getMAGAddr(),
					magServer.getMAGHttpSerPort());
			HttpRequestManager.getInstance().postCommand(VMSNetSDK.getApplication(),
					httpUrl, commandFlag, stringBuffer.toString(),
					httpCallBack);
		} else {
			httpUrl = String.format(ncg != 0 ? "%s/msp/mobile/mag/ncgPtz"
					: "%s/msp/mobile/mag/ptz", LoginSession.getInstance().getLoginAddress());
			String encryptStr = HttpRequestManager.getInstance().encrypt(commandFlag,
					stringBuffer.toString());
			RequestParams params = new RequestParams();
			params.add("param", encryptStr);
			params.add("method", ncg != 0 ? "ncgPtz" : "ptz");
			HttpRequestManager.getInstance().post(httpUrl,
					params, httpCallBack);
		}
		// The log is written after the send has been issued, and it records the XML before
		// encryption.
		CNetSDKLog.info("Live::ptzCtrl()-->url:" + httpUrl + " commandFlag:"
				+ commandFlag + " stringBuffer:" + stringBuffer.toString());
	}

	/**
	 * @Title: ptzControlWithParams
	 * @Description: TODO(云台控制)
	 * @param: @param param1
	 * @param: @param param2
	 * @param: @param param3
	 * @param: @param param4
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	public void ptzControlWithParams(int param1, int param2, int param3,
			int param4, final OnVMSNetSDKBusiness businessCallback) {
		// operation and direction are fixed here. "0" never equals START, so IAction is always 1,
		// and 99 is none of 9, 39 or 38, so the index element is always sent as 0. Only Param1 to
		// Param4 come from the caller; everything else matches ptzControl.
		String operation = "0";
		int direction = 99;
		if (player.getPlayState() != 2) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzCtrl()-->\u975e\u64ad\u653e\u72b6\u6001\u65e0\u6cd5\u4e91\u53f0\u63a7\u5236");
			return;
		}
		LoginData loginData = LoginSession.getInstance().getLoginData();
		if (null == loginData || null == cameraInfo) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzCtrl()-->\u76d1\u63a7\u70b9\u8be6\u60c5\u4e3a\u7a7a\u6216\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
			return;
		}
		MAGServer magServer = loginData.getMAGServer();
		if (null == magServer) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzCtrl()-->MAG\u4fe1\u606f\u4e3a\u7a7a");
			return;
		}
		int ncg = CascadeFlag.CASCADE == cameraInfo.getCascadeFlag() ? 1 : 0;
		StringBuilder stringBuffer = new StringBuilder();
		if (ncg == 0) {
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SessionId>").append(loginData.getSessionID())
					.append("</SessionId>");
			stringBuffer.append("<SzCamIndexCode>")
					.append(cameraInfo.getSysCode()).append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(direction)
					.append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			if (direction == 9 || direction == 39 || direction == 38) {

			} else {
				stringBuffer.append("<IIndex>").append(0).append("</IIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer
					.append("<IPriority>")
					.append(LoginSession.getInstance().getLoginData().getUserAuthority())
					.append("</IPriority>");
			stringBuffer.append("<IUserId>")
					.append(LoginSession.getInstance().getLoginData().getUserID())
					.append("</IUserId>");
			stringBuffer.append("<IMatrixCameraId>").append(17)
					.append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append(17)
					.append("</IMonitorId>");
			stringBuffer.append("<ILockTime>").append(17).append("</ILockTime>");
			stringBuffer.append("<IPtzCruisePoint>").append(17)
					.append("</IPtzCruisePoint>");
			stringBuffer.append("<IPtzCruiseInput>").append(17)
					.append("</IPtzCruiseInput>");
			stringBuffer.append("<Param1>").append(param1).append("</Param1>");
			stringBuffer.append("<Param2>").append(param2).append("</Param2>");
			stringBuffer.append("<Param3>").append(param3).append("</Param3>");
			stringBuffer.append("<Param4>").append(param4).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		} else {
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SzCamIndexCode>")
					.append(cameraInfo.getGbSysCode()).append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(direction)
					.append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			if (direction == 9 || direction == 39 || direction == 38) {

			} else {
				stringBuffer.append("<IPresetIndex>").append(0)
						.append("</IPresetIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer
					.append("<IPriority>")
					.append(LoginSession.getInstance().getLoginData().getUserAuthority())
					.append("</IPriority>");
			stringBuffer.append("<IMatrixCameraId>")
					.append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append("</IMonitorId>");
			stringBuffer.append("<Param1>").append(param1).append("</Param1>");
			stringBuffer.append("<Param2>").append(param2).append("</Param2>");
			stringBuffer.append("<Param3>").append(param3).append("</Param3>");
			stringBuffer.append("<Param4>").append(param4).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		}
		TextHttpResponseHandler httpCallBack = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				businessCallback.onSuccess(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				CNetSDKLog.error("Live::ptzCtrl()-->\u7f51\u7edc\u8fde\u63a5\u5931\u8d25:[status:"
						+ statusCode + " msg:" + responseString + "]");
				businessCallback.onFailure();
			}
		};
		int commandFlag = ncg != 0 ? 17 : 1;
		String httpUrl;
		// Same version gate as ptzControl: a direct postCommand to the MAG HTTP port below it, an
		// encrypted form post to the login address otherwise.
		if (Double.valueOf(SDKConstant.VERSION) < SDKConstant.PLATFORM_VERSION_2_6) {
			httpUrl = String.format(ncg != 0 ? "http://%s:%d/mag/ncgPtz"
					: "http://%s:%d/mag/ptz", magServer.getMAGAddr(),
					magServer.getMAGHttpSerPort());
			HttpRequestManager.getInstance().postCommand(VMSNetSDK.getApplication(),
					httpUrl, commandFlag, stringBuffer.toString(),
					httpCallBack);
		} else {
			httpUrl = String.format(ncg != 0 ? "%s/msp/mobile/mag/ncgPtz"
					: "%s/msp/mobile/mag/ptz", LoginSession.getInstance().getLoginAddress());
			String encryptStr = HttpRequestManager.getInstance().encrypt(commandFlag,
					stringBuffer.toString());
			RequestParams params = new RequestParams();
			params.add("param", encryptStr);
			params.add("method", ncg != 0 ? "ncgPtz" : "ptz");
			HttpRequestManager.getInstance().post(httpUrl,
					params, httpCallBack);
		}
		CNetSDKLog.info("Live::ptzCtrl()-->url:" + httpUrl + " commandFlag:"
				+ commandFlag + " stringBuffer:" + stringBuffer.toString());
	}

	/**
	 * @Title: ptzControlByIndex
	 * @Description: TODO(根据设备获取云台控制(不用获取已选单位信息，手动输入地址即可))
	 * @param: @param address
	 * @param: @param port
	 * @param: @param operation
	 * @param: @param direction
	 * @param: @param isCascade
	 * @param: @param indexCode
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	public void ptzControlByIndex(String address, String port,
			String operation, int direction, boolean isCascade, String indexCode,
			final OnVMSNetSDKBusiness businessCallback) {
		// Still requires the local player in state 2, but uses nothing from the login data or
		// cameraInfo. The camera code, the cascade choice and the server all come from the
		// arguments.
		if (player.getPlayState() != 2) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzCtrl()-->\u975e\u64ad\u653e\u72b6\u6001\u65e0\u6cd5\u4e91\u53f0\u63a7\u5236");
			return;
		}
		StringBuilder stringBuffer = new StringBuilder();
		if (!isCascade) {
			stringBuffer.append("<PTZControl>");
			// A fixed SessionId of 123456, priority 99 and an empty IUserId replace the session
			// values that ptzControl sends.
			stringBuffer.append("<SessionId>123456</SessionId>");
			stringBuffer.append("<SzCamIndexCode>").append(indexCode).append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(direction).append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			if (direction == 9 || direction == 39 || direction == 38) {

			} else {
				stringBuffer.append("<IIndex>").append(0).append("</IIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer.append("<IPriority>99</IPriority>");
			stringBuffer.append("<IUserId></IUserId>");
			stringBuffer.append("<IMatrixCameraId>").append(17).append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append(17).append("</IMonitorId>");
			stringBuffer.append("<ILockTime>").append(17).append("</ILockTime>");
			stringBuffer.append("<IPtzCruisePoint>").append(17).append("</IPtzCruisePoint>");
			stringBuffer.append("<IPtzCruiseInput>").append(17).append("</IPtzCruiseInput>");
			stringBuffer.append("<Param1>").append(17).append("</Param1>");
			stringBuffer.append("<Param2>").append(17).append("</Param2>");
			stringBuffer.append("<Param3>").append(17).append("</Param3>");
			stringBuffer.append("<Param4>").append(17).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		} else {
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SzCamIndexCode>").append(indexCode).append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(direction).append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			if (direction == 9 || direction == 39 || direction == 38) {

			} else {
				stringBuffer.append("<IPresetIndex>").append(0).append("</IPresetIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer.append("<IPriority>99</IPriority>");
			stringBuffer.append("<IMatrixCameraId>").append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append("</IMonitorId>");
			stringBuffer.append("<Param1>").append(17).append("</Param1>");
			stringBuffer.append("<Param2>").append(17).append("</Param2>");
			stringBuffer.append("<Param3>").append(17).append("</Param3>");
			stringBuffer.append("<Param4>").append(17).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		}
		TextHttpResponseHandler httpCallBack = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				businessCallback.onSuccess(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				CNetSDKLog.error("Live::ptzCtrl()-->\u7f51\u7edc\u8fde\u63a5\u5931\u8d25:[status:"
						+ statusCode + " msg:" + responseString + "]");
				businessCallback.onFailure();
			}
		};
		// Unlike ptzControl, there is no version check here: the encrypted form post is always
		// used.
		int commandFlag = isCascade ? 17 : 1;
		String httpUrl;
		httpUrl = String.format(isCascade ? "%s/msp/mobile/mag/ncgPtz"
				: "%s/msp/mobile/mag/ptz", address + ":" + port);
		String encryptStr = HttpRequestManager.getInstance().encrypt(commandFlag,
				stringBuffer.toString());
		RequestParams params = new RequestParams();
		params.add("param", encryptStr);
		params.add("method", isCascade ? "ncgPtz" : "ptz");
		HttpRequestManager.getInstance()
				.post(httpUrl, params, httpCallBack);
		CNetSDKLog.info("Live::ptzCtrl()-->url:" + httpUrl + " commandFlag:"
				+ commandFlag + " stringBuffer:" + stringBuffer.toString());
	}

	/**
	 * @Title: ptzPresetControl
	 * @Description: TODO(云台预置点控制)
	 * @param: @param operation
	 * @param: @param type
	 * @param: @param presetIndex
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	public void ptzPresetControl(String operation, int type, int presetIndex,
			final OnVMSNetSDKBusiness businessCallback) {
		// Same guards as ptzControl; type takes the place of direction as IPtzCommand.
		if (player.getPlayState() != 2) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzPresetCtrl()-->\u975e\u64ad\u653e\u72b6\u6001\u65e0\u6cd5\u4e91\u53f0\u63a7\u5236");
			return;
		}
		LoginData loginData = LoginSession.getInstance().getLoginData();
		if (null == loginData || null == cameraInfo) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzPresetCtrl()-->\u76d1\u63a7\u70b9\u8be6\u60c5\u4e3a\u7a7a\u6216\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
			return;
		}
		MAGServer magServer = loginData.getMAGServer();
		if (null == magServer) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzPresetCtrl()-->MAG\u4fe1\u606f\u4e3a\u7a7a");
			return;
		}
		int ncg = CascadeFlag.CASCADE == cameraInfo.getCascadeFlag() ? 1 : 0;
		StringBuilder stringBuffer = new StringBuilder();
		if (ncg == 0) {
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SessionId>").append(loginData.getSessionID()).append("</SessionId>");
			stringBuffer.append("<SzCamIndexCode>").append(cameraInfo.getSysCode())
					.append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(type).append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			// For type 9, 8, 39 or 38 the caller's presetIndex is sent, otherwise 0. Unlike
			// ptzControl, the index element is present for every type in both layouts. Example:
			// type 8 with presetIndex 5 gives <IIndex>5</IIndex>.
			if (type == 9 || type == 8 || type == 39 || type == 38) {
				stringBuffer.append("<IIndex>").append(presetIndex).append("</IIndex>");
			} else {
				stringBuffer.append("<IIndex>").append(0).append("</IIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer.append("<IPriority>").append(LoginSession.getInstance().getLoginData().getUserAuthority())
					.append("</IPriority>");
			// IUserId is the fixed value 17 here, where ptzControl sends the logged-in user id.
			stringBuffer.append("<IUserId>").append(17).append("</IUserId>");
			stringBuffer.append("<IMatrixCameraId>").append(17).append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append(17).append("</IMonitorId>");
			stringBuffer.append("<ILockTime>").append(17).append("</ILockTime>");
			stringBuffer.append("<IPtzCruisePoint>").append(17).append("</IPtzCruisePoint>");
			stringBuffer.append("<IPtzCruiseInput>").append(17).append("</IPtzCruiseInput>");
			stringBuffer.append("<Param1>").append(17).append("</Param1>");
			stringBuffer.append("<Param2>").append(17).append("</Param2>");
			stringBuffer.append("<Param3>").append(17).append("</Param3>");
			stringBuffer.append("<Param4>").append(17).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		} else {
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SzCamIndexCode>").append(cameraInfo.getGbSysCode())
					.append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(type).append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			if (type == 9 || type == 8 || type == 39 || type == 38) {
				stringBuffer.append("<IPresetIndex>").append(presetIndex)
						.append("</IPresetIndex>");
			} else {
				stringBuffer.append("<IPresetIndex>").append(0).append("</IPresetIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer.append("<IPriority>").append(LoginSession.getInstance().getLoginData().getUserAuthority())
					.append("</IPriority>");
			stringBuffer.append("<IMatrixCameraId>").append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append("</IMonitorId>");
			stringBuffer.append("<Param1>").append(17).append("</Param1>");
			stringBuffer.append("<Param2>").append(17).append("</Param2>");
			stringBuffer.append("<Param3>").append(17).append("</Param3>");
			stringBuffer.append("<Param4>").append(17).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		}
		// A byte-based handler is used. The reply body is ignored, and only the HTTP outcome
		// decides between onSuccess and onFailure.
		AsyncHttpResponseHandler httpCallBack = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				businessCallback.onSuccess(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				CNetSDKLog.error("Live::ptzPresetCtrl()-->\u7f51\u7edc\u8fde\u63a5\u5931\u8d25:[status:"
						+ statusCode + "]");
				businessCallback.onFailure();
			}
		};
		int commandFlag = ncg != 0 ? 17 : 1;
		String httpUrl;
		if (Double.valueOf(SDKConstant.VERSION) < SDKConstant.PLATFORM_VERSION_2_6) {
			httpUrl = String.format(ncg != 0 ? "http://%s:%d/mag/ncgPtz"
					: "http://%s:%d/mag/ptz", magServer.getMAGAddr(),
					magServer.getMAGHttpSerPort());
			// Both branches pass a new SyncHttpClient, which ptzControl does not. With a
			// synchronous client, the callback runs before this method returns.
			HttpRequestManager.getInstance().postCommand(VMSNetSDK.getApplication(),
					httpUrl, commandFlag, stringBuffer.toString(),
					httpCallBack, new SyncHttpClient());
		} else {
			httpUrl = String.format(ncg != 0 ? "%s/msp/mobile/mag/ncgPtz"
					: "%s/msp/mobile/mag/ptz", LoginSession.getInstance().getLoginAddress());
			String encryptStr = HttpRequestManager.getInstance().encrypt(commandFlag,
					stringBuffer.toString());
			RequestParams params = new RequestParams();
			params.add("param", encryptStr);
			params.add("method", ncg != 0 ? "ncgPtz" : "ptz");
			HttpRequestManager.getInstance().post(httpUrl,
					params, httpCallBack, new SyncHttpClient());
		}
		CNetSDKLog.info("Live::ptzPresetCtrl()-->url:" + httpUrl
				+ " commandFlag:" + commandFlag + " stringBuffer:" + stringBuffer.toString());
	}

	/**
	 * @Title: ptzPresetControlByIndex
	 * @Description: TODO(根据设备云台预置点控制(不用获取已选单位信息，手动输入地址即可))
	 * @param: @param address
	 * @param: @param port
	 * @param: @param operation
	 * @param: @param type
	 * @param: @param isCascade
	 * @param: @param indexCode
	 * @param: @param presetIndex
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	public void ptzPresetControlByIndex(String address, String port,
			String operation, int type, boolean isCascade, String indexCode, int presetIndex,
			final OnVMSNetSDKBusiness businessCallback) {
		// Combines ptzPresetControl's preset-index rule with ptzControlByIndex's caller-supplied
		// address, index code and cascade choice, its fixed session 123456 and priority 99, and
		// its unconditional encrypted post.
		if (player.getPlayState() != 2) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::ptzPresetCtrl()-->\u975e\u64ad\u653e\u72b6\u6001\u65e0\u6cd5\u4e91\u53f0\u63a7\u5236");
			return;
		}
		StringBuilder stringBuffer = new StringBuilder();
		if (!isCascade) {
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SessionId>123456</SessionId>");
			stringBuffer.append("<SzCamIndexCode>").append(indexCode)
					.append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(type).append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			if (type == 9 || type == 8 || type == 39 || type == 38) {
				stringBuffer.append("<IIndex>").append(presetIndex).append("</IIndex>");
			} else {
				stringBuffer.append("<IIndex>").append(0).append("</IIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer.append("<IPriority>99</IPriority>");
			stringBuffer.append("<IUserId>").append(17).append("</IUserId>");
			stringBuffer.append("<IMatrixCameraId>").append(17).append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append(17).append("</IMonitorId>");
			stringBuffer.append("<ILockTime>").append(17).append("</ILockTime>");
			stringBuffer.append("<IPtzCruisePoint>").append(17)
					.append("</IPtzCruisePoint>");
			stringBuffer.append("<IPtzCruiseInput>").append(17).append("</IPtzCruiseInput>");
			stringBuffer.append("<Param1>").append(17).append("</Param1>");
			stringBuffer.append("<Param2>").append(17).append("</Param2>");
			stringBuffer.append("<Param3>").append(17).append("</Param3>");
			stringBuffer.append("<Param4>").append(17).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		} else {
			stringBuffer.append("<PTZControl>");
			stringBuffer.append("<SzCamIndexCode>").append(indexCode).append("</SzCamIndexCode>");
			stringBuffer.append("<IPtzCommand>").append(type).append("</IPtzCommand>");
			if (operation.equals("START")) {
				stringBuffer.append("<IAction>").append(0).append("</IAction>");
			} else {
				stringBuffer.append("<IAction>").append(1).append("</IAction>");
			}
			if (type == 9 || type == 8 || type == 39 || type == 38) {
				stringBuffer.append("<IPresetIndex>").append(presetIndex).append("</IPresetIndex>");
			} else {
				stringBuffer.append("<IPresetIndex>").append(0).append("</IPresetIndex>");
			}
			stringBuffer.append("<ISpeed>").append(4).append("</ISpeed>");
			stringBuffer.append("<IPriority>99</IPriority>");
			stringBuffer.append("<IMatrixCameraId>").append("</IMatrixCameraId>");
			stringBuffer.append("<IMonitorId>").append("</IMonitorId>");
			stringBuffer.append("<Param1>").append(17).append("</Param1>");
			stringBuffer.append("<Param2>").append(17).append("</Param2>");
			stringBuffer.append("<Param3>").append(17).append("</Param3>");
			stringBuffer.append("<Param4>").append(17).append("</Param4>");
			stringBuffer.append("</PTZControl>");
		}
		AsyncHttpResponseHandler httpCallBack = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				businessCallback.onSuccess(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				CNetSDKLog.error("Live::ptzPresetCtrl()-->\u7f51\u7edc\u8fde\u63a5\u5931\u8d25:[status:"
						+ statusCode + "]");
				businessCallback.onFailure();
			}
		};
		int commandFlag = isCascade ? 17 : 1;
		String httpUrl;
		httpUrl = String.format(isCascade ? "%s/msp/mobile/mag/ncgPtz"
				: "%s/msp/mobile/mag/ptz", address + ":" + port);
		String encryptStr = HttpRequestManager.getInstance().encrypt(commandFlag,
				stringBuffer.toString());
		RequestParams params = new RequestParams();
		params.add("param", encryptStr);
		params.add("method", isCascade ? "ncgPtz" : "ptz");
		// As in ptzPresetControl, a new SyncHttpClient is passed for the post.
		HttpRequestManager.getInstance().post(httpUrl, params, httpCallBack,
				new SyncHttpClient());
		CNetSDKLog.info("Live::ptzPresetCtrl()-->url:" + httpUrl + " commandFlag:"
				+ commandFlag + " stringBuffer:" + stringBuffer.toString());
	}

	/**
	 * @Title: getTalkChannelCount
	 * @Description: TODO(获取可对讲通道数目)
	 * @param: @return
	 * @return: int
	 * @throws
	 */
	public int getTalkChannelCount() {
		// deviceInfo is set only by a successful getDeviceInfo reply during startLive, and it
		// must be present here. A channel count of zero or below is reported as -1.
		int talkChannels = deviceInfo.getAnalogVoiceChannelNum();
		if (0 >= talkChannels) {
			CNetSDKLog.error("Live::getTalkChannels()-->\u8be5\u8bbe\u5907\u65e0\u53ef\u5bf9\u8bb2\u901a\u9053");
			return -1;
		}
		return talkChannels;
	}

	/**
	 * @Title: setTalkChannel
	 * @Description: TODO(选择对讲通道)
	 * @param: @param talkChannel
	 * @return: void
	 * @throws
	 */
	public void setTalkChannel(int talkChannel) {
		// Ignored unless the talk is started; talkCallInfo then holds the call info that
		// openAudioTalk stored most recently.
		if (talkState != TalkState.started) {
			return;
		}
		// The talk library cannot change the channel of a running talk, so the talk is restarted on it.
		talkCallInfo.channelNum = talkChannel;
		// The new channel stays in talkCallInfo for any later restart. A failed restart is only
		// logged, and talkState stays started.
		TalkClientSDK.getInstance().stopTalk();
		if (!TalkClientSDK.getInstance().startTalk(talkCallInfo)) {
			CNetSDKLog.error("Live::setTalkChannel()-->mTalkClientSDK startTalk fail "
					+ TalkClientSDK.getInstance().getErrorCode());
		}
	}

	/**
	 * @Title: getLocalMacAddress
	 * @Description: TODO(获取本地设备物理地址)
	 * @param: @return
	 * @return: String
	 * @throws
	 */
	static String getLocalMacAddress() {
		// Returns null when no usable address or hardware address is found, because the resulting
		// exception is caught and mac keeps its initial value.
		String mac = null;
		try {
			byte[] macAddr = NetworkInterface.getByInetAddress(
					getLocalInetAddress()).getHardwareAddress();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < macAddr.length; i++) {
				if (0 != i) {
					sb.append(':');
				}
				// Each byte is masked to 0..255 and padded to two hex digits. 0 + s is string
				// concatenation, so 0x0A gives 0a. Example: the bytes 0x0A and 0xFF become 0A:FF
				// after toUpperCase.
				String s = Integer.toHexString(macAddr[i] & 0xFF);
				sb.append(s.length() == 1 ? 0 + s : s);
			}
			mac = sb.toString().toUpperCase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mac;
	}

	/**
	 * @Title: getLocalInetAddress
	 * @Description: TODO(获取本地设备IP地址)
	 * @param: @return
	 * @return: InetAddress
	 * @throws
	 */
	private static InetAddress getLocalInetAddress() {
		// Picks the first address, interface by interface, that is not loopback and whose text has
		// no colon, which excludes IPv6 literals. ip is reset to null after each rejected
		// candidate, so the outer loop stops only on a match. With no match, or after a
		// SocketException, the result is null.
		InetAddress ip = null;
		try {
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface
					.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {
				NetworkInterface ni = en_netInterface
						.nextElement();
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();
					if (!ip.isLoopbackAddress()
							&& ip.getHostAddress().indexOf(":") == -1) {
						break;
					} else {
						ip = null;
					}
				}

				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * @Title: startTalkDevice
	 * @Description: TODO(点播设备语音对讲-开始)
	 * @param: @param servIp
	 * @param: @param servPort
	 * @param: @param deviceIndexCode
	 * @param: @param channelNum
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	public void startTalkDevice(final String servIp, final int servPort,
			final String deviceIndexCode, final int channelNum,
			final OnVMSNetSDKBusiness businessCallback) {
		// No play-state or talkState check is made here, unlike startAudioTalk; talkState becomes
		// starting unconditionally.
		talkUserId = getLocalMacAddress();
		if (TextUtils.isEmpty(talkUserId)) {
			// With r in [0,1), (1 + r*9)*100000 lies in [100000, 1000000), so the cast always
			// gives six digits; for example, r = 0.5 gives 550000.
			talkUserId = String.valueOf((int) ((1 + Math.random() * 9) * 100000));
		}
		talkState = TalkState.starting;

		// Login and call run on the thread pool. businessCallback is called from that background
		// thread before onPostExecute updates talkState on the main thread, so a caller reacting
		// to onSuccess can still see starting.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				SDKTalkLoginInfo info = new SDKTalkLoginInfo();
				info.servIP = servIp;
				info.servPort = servPort;
				info.userID = talkUserId;
				info.puid = talkUserId;
				info.password = "12345";
				info.type = 1;
				info.codecType = 2;

				// This local deviceInfo is the call target; it shadows the field of the same name
				// for the rest of the task.
				SDKTalkCallInfo deviceInfo = new SDKTalkCallInfo();
				deviceInfo.deviceIndexCode = deviceIndexCode;
				deviceInfo.fromUserID = talkUserId;
				deviceInfo.toUserID = deviceIndexCode;
				deviceInfo.deviceType = 30000;
				deviceInfo.channelNum = channelNum;
				// Login must precede startTalk. A failed open is followed by stopTalkStreams and
				// logoutTalk, but a failed login is not.
				if (!loginTalk(info)) {
					CNetSDKLog
							.error("Live::openTalk()-->startTalk error. login fail.");
					businessCallback.onFailure();
					return false;
				}
				if (!openAudioTalk(deviceInfo)) {
					stopTalkStreams();
					logoutTalk();
					CNetSDKLog
							.error("Live::openTalk()-->startTalk error.");
					businessCallback.onFailure();
					return false;
				}
				businessCallback.onSuccess(true);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A false result, from a failed login or open, puts talkState back to stoped so
				// that a new start is accepted.
				talkState = result ? TalkState.started : TalkState.stoped;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}

	// 收音PCM存储路径
	private static String audioRecvPath = "/mnt/sdcard/audiorecv.pcm";

	private AudioManager audioManager;

	/**
	 * @Title: startAudioTalk
	 * @Description: TODO(点播设备语音对讲-开始)
	 * @param: @param attachContext
	 * @param: @param channel
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	@SuppressLint("StaticFieldLeak")
	public void startAudioTalk(final Context attachContext,
			final int channel,
			final OnVMSNetSDKBusiness businessCallback) {
		// Requires login data with a MAG server, device details from startLive, a passing
		// capability check on the device's user capability, a player in state 2 and a talk in
		// state stoped. Each failed check reports onFailure and leaves talkState unchanged.
		final LoginData loginData = LoginSession.getInstance().getLoginData();
		if (null == loginData || null == deviceInfo) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::openTalk()-->\u8bbe\u5907\u8be6\u60c5\u4e3a\u7a7a\u6216\u767b\u5f55\u4fe1\u606f\u4e3a\u7a7a");
			return;
		}
		final MAGServer magServer = loginData.getMAGServer();
		if (null == magServer) {
			businessCallback.onFailure();
			CNetSDKLog
					.error("Live::openTalk()-->MAG\u4fe1\u606f\u4e3a\u7a7a\u6216\u8bed\u97f3\u5bf9\u8bb2MAG\u4fe1\u606f\u4e3a\u7a7a");
			return;
		}
		if (!SDKUtil.hasAuthority(deviceInfo.getUserCapability(),
				1)) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::openTalk()-->\u7528\u6237\u6ca1\u6709\u8be5\u8bbe\u5907\u7684\u5bf9\u8bb2\u6743\u9650");
			return;
		}
		if (player.getPlayState() != 2) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::openTalk()-->\u975e\u64ad\u653e\u72b6\u6001\u65e0\u6cd5\u5f00\u542f\u8bed\u97f3\u5bf9\u8bb2");
			return;
		}
		if (player.getPlayState() != 2) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::openTalk()-->\u975e\u64ad\u653e\u72b6\u6001\u65e0\u6cd5\u5f00\u542f\u8bed\u97f3\u5bf9\u8bb2");
			return;
		}
		// A talk that is already started, and one still starting or stopping, are both refused, so
		// a second call while a start or stop is in flight gets onFailure.
		if (talkState == TalkState.started) {
			CNetSDKLog.error("Live::openTalk()-->\u8bed\u97f3\u5bf9\u8bb2\u5df2\u5f00\u542f");
			businessCallback.onFailure();
			return;
		} else if (talkState != TalkState.stoped) {
			CNetSDKLog.error("Live::openTalk()-->\u8bed\u97f3\u5bf9\u8bb2\u672a\u505c\u6b62");
			businessCallback.onFailure();
			return;
		}

		talkState = TalkState.starting;
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				SDKTalkLoginInfo info = new SDKTalkLoginInfo();
				// The session id serves as puid, userID and fromUserID. The server is the MAG
				// address together with its talk port.
				info.puid = loginData.getSessionID();
				info.servIP = magServer.getMAGAddr();
				info.servPort = magServer.getMAGTalkSerPort();
				info.userID = loginData.getSessionID();
				info.password = "12345";
				info.type = 1;
				info.codecType = 2;

				SDKTalkCallInfo deviceInfo = new SDKTalkCallInfo();
				deviceInfo.fromUserID = loginData.getSessionID();
				deviceInfo.toUserID = LiveBusiness.this.deviceInfo
						.getIndexCode();
				deviceInfo.deviceIndexCode = LiveBusiness.this.deviceInfo
						.getIndexCode();
				deviceInfo.deviceType = 30000;
				deviceInfo.channelNum = channel;

				if (!loginTalk(info)) {
					CNetSDKLog
							.error("Live::openTalk()-->startTalk error. login fail.");
					businessCallback.onFailure();
					return false;
				}
				if (!openAudioTalk(deviceInfo)) {
					stopTalkStreams();
					logoutTalk();
					CNetSDKLog
							.error("Live::openTalk()-->startTalk error.");
					businessCallback.onFailure();
					return false;
				}

				// Speaker routing and the AudioEngine are set up only after openAudioTalk
				// succeeds. Until audioEngine is assigned, pcmDataListener sends received audio to
				// AudioStreamManager. audioManager is assigned before audioEngine, so the listener
				// never reaches a null audioManager once audioEngine is set.
				audioManager = (AudioManager) attachContext
						.getSystemService(Context.AUDIO_SERVICE);
				audioManager.getMode();
				audioManager.isSpeakerphoneOn();
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				audioManager.isSpeakerphoneOn();

				// The engine is configured with sample rate 16000, bit rate 16000, bit width 2 and
				// one channel. The codec type 0 is also copied into the static
				// LiveBusiness.codecType.
				audioEngine = new AudioEngine(3);

				audioEngine.setVolume(100);

				audioEngine.open();
				AudioCodecParam param = new AudioCodecParam();
				param.nCodecType = 0;
				LiveBusiness.codecType = param.nCodecType;

				param.nSampleRate = 16000;
				param.nBitRate = 16000;
				param.nBitWidth = 2;
				param.nChannel = 1;

				audioEngine.setAudioParam(param, 2);
				audioEngine.setAECType(0);
				audioEngine.startPlay();

				// Success is reported from the background thread, before onPostExecute sets
				// talkState to started.
				businessCallback.onSuccess(true);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				talkState = result ? TalkState.started : TalkState.stoped;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}

	private boolean speakerphoneForced = false;

	// 语音对讲PCM数据回调接口
	// 根据收到的音频数据播放音频
	private TalkPCMDataLister pcmDataListener = new TalkPCMDataLister() {

		@Override
		public void onTalkPCMDataListener(byte[] audioData, int dataSize,
				long timeStamp) {
			// speakerphoneForced is never set to true in this class, so each received packet turns
			// the speakerphone on again. audioManager and audioEngine are assigned only in
			// startAudioTalk; talks started otherwise play through the player openAudioTalk started.
			if (null == audioEngine) {
				AudioStreamManager.getInstance().inputPCMData(audioData, dataSize);
				return;
			}
			if (!speakerphoneForced) {
				audioManager.setSpeakerphoneOn(true);
			}
			audioEngine.inputData(audioData, dataSize);
		}
	};

	/**
	 * @Title: startAudioTalkByUser
	 * @Description: TODO(点播设备语音对讲-开始)
	 * @param: @param servIp
	 * @param: @param servPort
	 * @param: @param channel
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	@SuppressLint("StaticFieldLeak")
	public void startAudioTalkByUser(final String servIp, final int servPort,
			final int channel,
			final OnVMSNetSDKBusiness businessCallback) {
		// This uses the caller's server instead of the login data, with the fixed id 123456. The
		// target index code comes from deviceInfo when startLive has loaded it. No audio
		// routing or AudioEngine is set up here.
		if (player.getPlayState() != 2) {
			businessCallback.onFailure();
			CNetSDKLog.error("Live::openTalk()-->\u975e\u64ad\u653e\u72b6\u6001\u65e0\u6cd5\u5f00\u542f\u8bed\u97f3\u5bf9\u8bb2");
			return;
		}
		// Same talkState gate as startAudioTalk, but without its login-data, device-detail or
		// capability checks.
		if (talkState == TalkState.started) {
			CNetSDKLog.error("Live::openTalk()-->\u8bed\u97f3\u5bf9\u8bb2\u5df2\u5f00\u542f");
			businessCallback.onFailure();
			return;
		} else if (talkState != TalkState.stoped) {
			CNetSDKLog.error("Live::openTalk()-->\u8bed\u97f3\u5bf9\u8bb2\u672a\u505c\u6b62");
			businessCallback.onFailure();
			return;
		}

		talkState = TalkState.starting;
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// The fixed 123456 is used as puid, userID and fromUserID; it is the same value
				// the ByIndex PTZ methods send as SessionId.
				SDKTalkLoginInfo info = new SDKTalkLoginInfo();
				info.puid = "123456";
				info.servIP = servIp;
				info.servPort = servPort;
				info.userID = "123456";
				info.password = "12345";
				info.type = 1;
				info.codecType = 2;

				// A window played from an RTSP address has no device details: the talk then goes
				// to the device at the caller's server address.
				String indexCode = null == LiveBusiness.this.deviceInfo ? servIp
						: LiveBusiness.this.deviceInfo.getIndexCode();
				SDKTalkCallInfo deviceInfo = new SDKTalkCallInfo();
				deviceInfo.fromUserID = "123456";
				deviceInfo.toUserID = indexCode;
				deviceInfo.deviceIndexCode = indexCode;
				deviceInfo.deviceType = 30000;
				deviceInfo.channelNum = channel;

				if (!loginTalk(info)) {
					CNetSDKLog
							.error("Live::openTalk()-->startTalk error. login fail.");
					businessCallback.onFailure();
					return false;
				}
				if (!openAudioTalk(deviceInfo)) {
					stopTalkStreams();
					logoutTalk();
					CNetSDKLog
							.error("Live::openTalk()-->startTalk error.");
					businessCallback.onFailure();
					return false;
				}
				businessCallback.onSuccess(true);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				talkState = result ? TalkState.started : TalkState.stoped;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}

	/**
	 * @Title: releaseTalk
	 * @Description: TODO(释放对讲占用资源)
	 * @param: @param businessCallback
	 * @return: void
	 * @throws
	 */
	@SuppressLint("StaticFieldLeak")
	public void releaseTalk(final OnVMSNetSDKBusiness businessCallback) {
		// Stops the streams and logs out whatever talkState is, and leaves talkState as it was, so
		// a started state stays started until stopAudioTalk runs. execute uses AsyncTask's serial
		// executor while the start methods use THREAD_POOL_EXECUTOR, and businessCallback gets
		// onSuccess on the main thread when the task ends.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				stopTalkStreams();
				logoutTalk();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				businessCallback.onSuccess(true);
			}

		}.execute(new Void[]{});
	}

	/**
	 * @Title: stopAudioTalk
	 * @Description: TODO(点播设备语音对讲-结束)
	 * @return: void
	 * @throws
	 */
	@SuppressLint("StaticFieldLeak")
	public void stopAudioTalk() {
		// Acts only from started. stoped and the in-between states starting and stoping are logged
		// and ignored, so a stop issued during a start does nothing and the start still completes.
		if (talkState == TalkState.stoped) {
			CNetSDKLog.error("Live::closeTalk()-->\u8bed\u97f3\u5bf9\u8bb2\u5df2\u505c\u6b62");
			return;
		} else if (talkState != TalkState.started) {
			CNetSDKLog.error("Live::closeTalk()-->\u8bed\u97f3\u5bf9\u8bb2\u672a\u5f00\u59cb");
			return;
		}
		// stoping blocks new starts until onPostExecute sets stoped, which happens after the
		// streams have been stopped and the talk logged out, in that order.
		talkState = TalkState.stoping;
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				stopTalkStreams();
				logoutTalk();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				talkState = TalkState.stoped;
			}

		}.execute(new Void[]{});
	}

	/**
	 * @Title: loginTalk
	 * @Description: TODO(点播设备语音对讲-登录)
	 * @param: @param sdkLoginInfo
	 * @param: @return
	 * @return: boolean
	 * @throws
	 */
	private boolean loginTalk(SDKTalkLoginInfo sdkLoginInfo) {
		// Registers talkErrorListener on every login before logging in. A false return from either
		// library call ends the attempt, and the callers then report onFailure without calling
		// logoutTalk.
		if (null == sdkLoginInfo) {
			CNetSDKLog.error("Live::loginTalk()-->sdkLoginInfo == null");
			return false;
		}
		if (!TalkClientSDK.getInstance().addTalkErrorListener(
				talkErrorListener)) {
			CNetSDKLog
					.error("Live::loginTalk()-->mTalkClientSDK addTalkErrorListener fail"
							+ TalkClientSDK.getInstance().getErrorCode());
			return false;
		}
		if (!TalkClientSDK.getInstance().login(sdkLoginInfo,
				1L)) {
			CNetSDKLog.error("Live::loginTalk()-->mTalkClientSDK login fail");
			return false;
		}
		return true;
	}

	/**
	 * @Title: openAudioTalk
	 * @Description: TODO(点播设备语音对讲-开始对讲)
	 * @param: @param deviceInfo
	 * @param: @return
	 * @return: boolean
	 * @throws
	 */
	private boolean openAudioTalk(SDKTalkCallInfo deviceInfo) {
		// The call info is stored before any check, so setTalkChannel uses the most recent call
		// even when this open failed.
		talkCallInfo = deviceInfo;
		if (!TalkClientSDK.getInstance()
				.addTalkPCMDataLister(pcmDataListener)) {
			CNetSDKLog
					.error("Live::openAudioTalk()-->mTalkClientSDK addTalkPCMDataLister fail");
			return false;
		}
		if (!TalkClientSDK.getInstance().startTalk(deviceInfo)) {
			CNetSDKLog
					.error("Live::openAudioTalk()-->mTalkClientSDK startTalk fail "
							+ TalkClientSDK.getInstance().getErrorCode());
			return false;
		}

		// The device's encode type sets both sample rates: 1, 2 or 4 give 8000 Hz and 3 gives
		// 16000 Hz, each mono at 16 bits per sample, and -1 fails at once. Example: type 3 sets
		// capture and playback to 16000 Hz.
		int encodeType = TalkClientSDK.getInstance().getDeviceEncodeType();
		if (encodeType == -1) {
			CNetSDKLog
					.error("Live::openAudioTalk()-->getDeviceEncodeType fail encodeType:"
							+ encodeType);
			return false;
		}
		CNetSDKLog.info("Live::openAudioTalk()-->getDeviceEncodeType encodeType:"
				+ encodeType);
		// From here audio flows both ways. Microphone PCM gathered by AudioStreamManager goes
		// through audioCallBack to the talk library, and received PCM comes back through
		// pcmDataListener.
		AudioStreamManager.getInstance().setCallBack(audioCallBack);
		GatherParams gatherParam = new GatherParams();
		// For a type outside 1 to 4, the capture rate keeps GatherParams' own value and capture
		// still starts. The playback step below then returns false, and the caller's
		// stopTalkStreams stops that capture.
		if (encodeType == 2
				|| encodeType == 1
				|| encodeType == 4) {
			gatherParam.setSampleRate(8000);
		} else if (encodeType == 3) {
			gatherParam.setSampleRate(16000);
		}
		gatherParam.setChannels(1);
		gatherParam.setBitPerSample(16);
		boolean ret = AudioStreamManager.getInstance().startGather(gatherParam);
		if (!ret) {
			CNetSDKLog
					.info("Live::openAudioTalk()-->mAudioStreamManager gatherParam startGather fail");
			return false;
		}

		GatherParams mPlayParam = new GatherParams();
		if (encodeType == 2
				|| encodeType == 1
				|| encodeType == 4) {
			mPlayParam.setSampleRate(8000);
		} else if (encodeType == 3) {
			mPlayParam.setSampleRate(16000);
		} else {
			CNetSDKLog
					.info("Live::openAudioTalk()-->mAudioStreamManager startGather fail");
			return false;
		}
		mPlayParam.setChannels(1);
		mPlayParam.setBitPerSample(16);
		ret = AudioStreamManager.getInstance().startPlay(mPlayParam);
		if (!ret) {
			CNetSDKLog
					.info("Live::openAudioTalk()-->mAudioStreamManager startPlay fail");
			return false;
		}
		return true;
	}

	/**
	 * Errors from the talk library are only logged; they do not change talkState or reach any
	 * callback.
	 */
	private TalkErrorListener talkErrorListener = new TalkErrorListener() {

		@Override
		public void onTalkErrorListener(int errorCode, String describe,
				long timeStamp) {
			CNetSDKLog.info("Live::onTalkErrorListener()-->"
					+ " errorCode:" + errorCode + " describe:" + describe);
		}

	};

	/**
	 * Passes each captured microphone buffer, with its size, to the talk library as soon as it
	 * arrives.
	 */
	private AudioStreamManager.AudioCallBack audioCallBack = new AudioStreamManager.AudioCallBack() {

		@Override
		public void onPCMData(byte[] pcmData, int dataSize) {
			TalkClientSDK.getInstance().inputAudioData(pcmData, dataSize);
		}
	};

	/**
	 * @Title: stopTalkStreams
	 * @Description: TODO(点播设备语音对讲-停止对讲)
	 * @param:
	 * @return: void
	 * @throws
	 */
	private void stopTalkStreams() {
		// Stops the talk, capture and playback that openAudioTalk started, and the engine that
		// startAudioTalk opened. The listeners registered there are not removed here.
		TalkClientSDK.getInstance().stopTalk();
		AudioStreamManager.getInstance().stopGather();
		AudioStreamManager.getInstance().stopPlay();
		// audioEngine is set back to null after close. That switches pcmDataListener to the
		// AudioStreamManager route and lets the next startAudioTalk create a fresh engine.
		if (null != audioEngine) {
			audioEngine.stopPlay();
			audioEngine.close();
			audioEngine = null;
		}
	}

	/**
	 * @Title: logoutTalk
	 * @Description: TODO(点播设备语音对讲-登出)
	 * @param:
	 * @return: void
	 * @throws
	 */
	private void logoutTalk() {
		// Ends the login made by loginTalk. Callers run it after stopTalkStreams, so the talk is
		// already stopped when the logout happens.
		TalkClientSDK.getInstance().logout();
	}
}
