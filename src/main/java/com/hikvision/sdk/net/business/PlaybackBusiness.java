/*
 * Drives playback of one camera for a logged-in session. queryCameraInfo fetches camera details
 * over HTTP and stores them, then starts queryDeviceInfo to fill the device user name and
 * password. queryRecordInfo builds an XML query and sends it either straight to the MAG server or
 * through the login address to list recorded segments. startPlayback requests an auth token and,
 * whether or not that works, builds an RTSP url and hands the shared PlayBackParams to the
 * PlayerWrapper. cameraInfo, userName and password are set by asynchronous callbacks, so those
 * requests must finish before startPlayback for the url and credentials to be filled.
 */
package com.hikvision.sdk.net.business;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.dalsabex.mcrsdk.rtsp.PlaybackInfo;
import com.dalsabex.mcrsdk.rtsp.RtspClient;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.consts.SDKConstant;
import com.hikvision.sdk.consts.SDKConstant.CascadeFlag;
import com.hikvision.sdk.session.LoginSession;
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
import com.hikvision.sdk.net.bean.MagMessageNcgItem;
import com.hikvision.sdk.net.bean.MagMessageNcgParams;
import com.hikvision.sdk.net.bean.Message;
import com.hikvision.sdk.net.bean.PlayBackParams;
import com.hikvision.sdk.net.bean.RecordBody;
import com.hikvision.sdk.net.bean.RecordInfo;
import com.hikvision.sdk.net.bean.RecordSegment;
import com.hikvision.sdk.net.live.PlayerWrapper;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.SDKUtil;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;

/**
 * 视频回放
 */
@SuppressLint("DefaultLocale")
public class PlaybackBusiness extends BaseBusiness{
	/**
	 * Token from getAuthToken that goes into every playback url; it is reset to empty on each
	 * failure, so the url then carries an empty token value.
	 */
	private String authToken = "";
	/**
	 * Device credentials filled asynchronously by queryDeviceInfo and copied into playBackParams
	 * when startPlayback runs; an empty string means none were obtained.
	 */
	private String userName = "";
	private String password = "";
	/**
	 * Set only by a successful queryCameraInfo response; buildPlaybackUrl reads this field, not
	 * the camera passed to queryRecordInfo, and returns an empty url while it is null.
	 */
	private CameraInfo cameraInfo;
	/** 视频播放对象 */
	private PlayerWrapper player;
	
	/**
	 * Creates one PlayerWrapper and one PlayBackParams per instance; startPlayback overwrites the
	 * fields of this same params object on every call before passing it to the player.
	 */
	public PlaybackBusiness(){
		super();
		player = new PlayerWrapper();
		playBackParams = new PlayBackParams();
	}
	
	/** 回放参数 */
	public PlayBackParams playBackParams;

	/**
	 * 获取监控点详情
	 * @param cameraId 监控点Id
	 * @param resType 系统编号
	 * @param cameraBusiness 回调
	 */
	public  void queryCameraInfo(final String cameraId, String resType, final OnVMSNetSDKBusiness cameraBusiness){
		// Fails through the callback when the inherited login address or session id is missing, so
		// no request is sent.
		if (isLoginInfoEmpty()) {
			CNetSDKLog.error("Playback::getCameraInfo()-->请求mLoginAddress或mSessionId为空");
			cameraBusiness.onFailure();
			return;
		}
		try {
				// Builds a GET url with the session id, camera id and system code as query
				// parameters; the same string is logged and requested.
				String url = String.format("%s/msp/mobile/getCameraInfo", loginAddress);
				final String param = String.format("sessionID=%s&cameraID=%s&sysCode=%s",
                        sessionId, cameraId, resType);
				final String logUrl = url + "?" + param;
                CNetSDKLog.info("Playback::getCameraInfo()-->url:" + logUrl);
				HttpRequestManager.getInstance().get(logUrl, new ResponseCallback() {
                    @Override
                    public void onFailure(int status, Header[] headers,
                                   String message, Throwable e) {
                        cameraBusiness.onFailure();
                        CNetSDKLog.error("Playback::getCameraInfo()-->" + "网络连接失败:[status:"
                                + status + " msg:" + message + "]");
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers,
                                   String retResult) {
                        // The reply is XML; a null body, a status other than 200 or missing params
                        // all end in onFailure.
                        CameraInfoBody objBody = SDKUtil.parseXML(retResult, CameraInfoBody.class);
                        if (null == objBody || objBody.getStatus() != 200 || null == objBody.getParams()) {
                            CNetSDKLog.error("Playback::getCameraInfo()-->http返回为空或状态码非200");
                            cameraBusiness.onFailure();
                            return;
                        }
                        // The caller's onSuccess runs before the device request starts, so
                        // credentials are not yet available inside that callback; queryDeviceInfo
                        // fills them later.
                        cameraInfo = objBody.getParams();
						cameraBusiness.onSuccess(cameraInfo);
						// 获取设备详情
                        queryDeviceInfo(cameraInfo.getDeviceID());
                    }
                });
		} catch (Exception ex) {
			// Only exceptions thrown while issuing the request land here; network errors arrive
			// through the callback's onFailure instead.
			CNetSDKLog.error("Playback::getCameraInfo()-->http请求异常:[" + ex.getMessage() + "]");
			cameraBusiness.onFailure();
		}
	}
	

	/**
	 * 获取设备详情
	 * @param deviceId 设备ID
	 */
	private void queryDeviceInfo(String deviceId) {
		// Every early exit and failure in this method clears both credentials, so a failed lookup
		// for this device leaves them empty rather than holding the previous device's values.
		if (isLoginInfoEmpty()) {
			CNetSDKLog.error("Playback::getDeviceInfo()-->请求mLoginAddress或mSessionId为空");
			userName = "";
			password = "";
			return;
		}
		if (SDKUtil.isEmpty(deviceId)) {
			userName = "";
			password = "";
            return;
        }
		String url = String.format("%s/msp/mobile/getDeviceInfo", loginAddress);
		final String param = String.format("sessionID=%s&deviceID=%s",sessionId, deviceId);
        final String logUrl = url + "?" + param;
		try {
            CNetSDKLog.info("Playback::getDeviceInfo()-->url:" + logUrl);

			HttpRequestManager.getInstance().get(logUrl, new ResponseCallback() {
                @Override
                public void onFailure(int status, Header[] headers, String message, Throwable e) {
                    userName = "";
                    password = "";
                    CNetSDKLog.error("Playback::getDeviceInfo()-->" + "网络连接失败:[status:"
                            + status + " msg:" + message + "]");
                }

                @Override
                public void onSuccess(int status, Header[] headers, String retResult) {
                    // Same XML check as the camera request; there is no callback here, so results
                    // are visible only through the userName and password fields.
                    DeviceInfoBody objBody = SDKUtil.parseXML(retResult, DeviceInfoBody.class);
                    if (null == objBody || null == objBody.getParams() || objBody.getStatus() != 200) {
                        CNetSDKLog.error("Playback::getDeviceInfo()-->http返回为空或状态码非200");
                        userName = "";
                        password = "";
                        return;
                    }
                    DeviceInfo deviceInfo = objBody.getParams();

                    String deviceName = deviceInfo.getUserName();
                    // An empty value or the literal concatenation of NULL and null counts as no
                    // user name; any other value is stored as is.
                    if (SDKUtil.isEmptyString(deviceName) || deviceName.equals("NULL"+"null")) {
                        userName = "";
                    }else {
                        userName = deviceName;
                    }

                    // The password gets the same empty or placeholder check as the user name.
                    String devicePassword = deviceInfo.getPassword();
                    if (SDKUtil.isEmptyString(devicePassword) || devicePassword.equals("NULL"+"null")) {
                        password = "";
                    }else {
                        password = devicePassword;
                    }
                }
            });

		} catch (Exception ex) {
			CNetSDKLog.error("Playback::getDeviceInfo()-->http请求异常:[" + ex.getMessage() + "]");
			userName = "";
			password = "";
		}
	}


	/**
	 * 查询录像信息
	 * @param updateVersion 平台版本，低于2.6时直接请求MAG
	 * @param cameraInfo 监控点信息
	 * @param startTime 开始时间
	 * @param endTime 结束时间
     * @param recordPos 录像位置
     * @param guid 查询标识
     * @param business 回调
	 */
	public void queryRecordInfo(double updateVersion, final CameraInfo cameraInfo,
								Calendar startTime,Calendar endTime,
								int recordPos, String guid, final OnVMSNetSDKBusiness business){
		// Login data, the camera and its MAG server are all required; a missing one ends in
		// onFailure before any XML is built.
		LoginData loginData = LoginSession.getInstance().getLoginData();
		if (null == loginData) {
			CNetSDKLog.error("Playback::queryRecordInfo()-->登录信息为空");
			business.onFailure();
			return;
		}
		if (null == cameraInfo) {
			CNetSDKLog.error("Playback::queryRecordInfo()-->监控点详情为空");
			business.onFailure();
			return;
		}
		MAGServer magServer = loginData.getMAGServer();
		if (null == magServer) {
			CNetSDKLog.error("Playback::queryRecordInfo() -->MAG信息为空");
			business.onFailure();
			return;
		}
		StringBuilder sbXml = new StringBuilder();
		// Non-cascaded cameras use the VRM query format and url; every other cascade flag takes
		// the NCG format.
		boolean bIsVRM = (CascadeFlag.NOT_CASCADE == cameraInfo.getCascadeFlag());

		if (bIsVRM) {
			sbXml.append("<QueryCondition>");
			sbXml.append("<cameraindexcode>").append(cameraInfo.getSysCode()).append("</cameraindexcode>");
			sbXml.append("<Guid>").append(guid).append("</Guid>");
			// StorageType is one less than recordPos, e.g. recordPos 1 gives 0 and recordPos 4
			// gives 3.
			sbXml.append("<StorageType>").append(recordPos - 1).append("</StorageType>");
			// For recordPos 4 both times are whole epoch seconds, e.g. a time of 90000 ms is
			// written as 90; other positions use SDKUtil.convertTimeCalendar strings.
			if (recordPos == 4) {  // 时间以秒数传递
				// A copy takes the zone, so the caller's Calendar keeps its own.
				startTime = (Calendar) startTime.clone();
				startTime.setTimeZone(TimeZone.getTimeZone("Atlantic/Azores"));
				sbXml.append("<BeginTime>").append(startTime.getTimeInMillis() / 1000).append("</BeginTime>");
				sbXml.append("<EndTime>").append(endTime.getTimeInMillis() / 1000).append("</EndTime>");
			}
			else
			{
				sbXml.append("<BeginTime>").append(SDKUtil.convertTimeCalendar(startTime)).append("</BeginTime>");
				sbXml.append("<EndTime>").append(SDKUtil.convertTimeCalendar(endTime)).append("</EndTime>");
			}
			// Asks for record types 1, 2, 4 and 16, each as its own RecType element.
			int[] recordType = {1,2,4,16};
			if (null != recordType && recordType.length > 0) {
				sbXml.append("<RecTypes>");
				for (int i : recordType) {
					sbXml.append("<RecType>").append(i).append("</RecType>");
				}
				sbXml.append("</RecTypes>");
			}
			sbXml.append("</QueryCondition>");
		} else {
			// 级联监控点的录像位置4映射为6
			if (recordPos == 4){
				recordPos = 6;
			}
			sbXml.append("<QueryCondition>");
			// Cascaded cameras are identified by their GB system code and take times from
			// SDKUtil.convertTimeTZ; RecordType is fixed at 23 and the requested index window at 1
			// to 10.
			sbXml.append("<CameraIndexcode>").append(cameraInfo.getGbSysCode()).append("</CameraIndexcode>");
			sbXml.append("<BeginTime>").append(SDKUtil.convertTimeTZ(startTime)).append("</BeginTime>");
			sbXml.append("<EndTime>").append(SDKUtil.convertTimeTZ(endTime)).append("</EndTime>");
			sbXml.append("<RecordPos>").append(recordPos).append("</RecordPos>");
			sbXml.append("<RecordType>").append(23).append("</RecordType>");
			sbXml.append("<FromIndex>").append(1).append("</FromIndex>");
			sbXml.append("<ToIndex>").append(10).append("</ToIndex>");
			sbXml.append("</QueryCondition>");
		}
		
		// One handler serves both transports below; it picks the parser by the camera's cascade
		// flag again, which matches bIsVRM.
		ResponseCallback handler = new ResponseCallback() {
            @Override
            public void onFailure(int status, Header[] headers, String message, Throwable e) {
                business.onFailure();
                CNetSDKLog.error("Playback::queryRecordInfo()-->" + "网络连接失败:[status:"
                        + status + " msg:" + message + "]");
            }

            @Override
            public void onSuccess(int status, Header[] headers, String retResult) {
                // Only the text from the opening Params tag up to, but not including, the closing
                // tag is parsed; a missing opening tag, one at index 0, or a closing tag not after
                // it ends in onFailure.
                int start = retResult.indexOf("<Params>");
                int end = retResult.indexOf("</Params>");
                if (start <= 0 || start >= end) {
                    business.onFailure();
                    return;
                }
                String params = retResult.substring(start, end);
                if (CascadeFlag.NOT_CASCADE == cameraInfo.getCascadeFlag()) {
                    RecordBody recordBody = HttpRequestManager.getInstance().parseResponse(params, RecordBody.class);
                    if (null == recordBody) {
                        business.onFailure();
                        return;
                    }

                    // A BComplete of 0 is treated as failure, as is a missing query result.
                    if (0 == recordBody.getBComplete()) {
                        business.onFailure();
                        return;
                    }
                    if (null != recordBody.getQueryResult()) {
                        business.onSuccess(recordBody.getQueryResult());
                    } else {
                        business.onFailure();
                    }

                } else {
                    MagMessageNcgParams ncgParams = HttpRequestManager.getInstance().parseResponse(params, MagMessageNcgParams.class);
                    if (null == ncgParams) {
                        business.onFailure();
                        return;
                    }

                    if (0 == ncgParams.getBComplete()) {
                        business.onFailure();
                        return;
                    }
                    // An empty message list is a failure, so onSuccess for cascaded cameras always
                    // carries at least one segment.
                    List<Message> msgList = ncgParams.getMessages();
                    if (null == msgList || 0 == msgList.size()) {
                        business.onFailure();
                        return;
                    }
                    RecordInfo recordInfo = new RecordInfo();
                    LinkedList<RecordSegment> recordSegList = new LinkedList<RecordSegment>();
                    MagMessageNcgItem item;
                    RecordSegment recordSeg;
                    // Each message's nested file item becomes one RecordSegment with its begin
                    // time, end time and record type, kept in message order.
                    for (Message m : msgList) {
                        item = m.getPack().getFile().getFileInfolist().getItem();
                        recordSeg = new RecordSegment();
                        recordSeg.setBeginTime(item.getBeginTime());
                        recordSeg.setEndTime(item.getEndTime());
                        recordSeg.setRecordType(item.getRecordType());
                        recordSegList.add(recordSeg);
                    }
                    recordInfo.setSegmentList(recordSegList);
                    business.onSuccess(recordInfo);
                }
            }
        };
			
		// A cascade flag of 1 gives 10 and any other value gives 13. This code goes to both
		// transports, directly or through encrypt.
		int commandFlag = (CascadeFlag.CASCADE == cameraInfo.getCascadeFlag())?10:13;
		// Platforms below version 2.6 get the plain XML posted to the MAG http port with the
		// command flag; newer ones get it encrypted and posted through the login address.
		if (updateVersion < SDKConstant.PLATFORM_VERSION_2_6) {
			String url;
			if (bIsVRM) {
				url = String.format("http://%s:%d/mag/queryVrmRecording",
						magServer.getMAGAddr(),
						magServer.getMAGHttpSerPort());
			} else {
				url = String.format("http://%s:%d/mag/queryNcgRecording",
						magServer.getMAGAddr(),
						magServer.getMAGHttpSerPort());
			}
            CNetSDKLog.info("Playback::queryRecordInfo()-->url" + url + "?" + sbXml.toString());

			// 请求录像信息
			try {
				HttpRequestManager.getInstance().postCommand(
                        VMSNetSDK.getApplication().getApplicationContext(),
                        url, commandFlag, sbXml.toString(), handler);
			} catch (Exception ex) {
				// Exceptions while posting, including any from getting the application context,
				// are reported through onFailure.
				CNetSDKLog.error("Playback::queryRecordInfo()-->http请求异常:[" + ex.getMessage() + "]");
				business.onFailure();
			}
		} else {
			String url;
			if (bIsVRM) {
				url = String.format("%s/msp/mobile/mag/queryVrmRecording",
                        LoginSession.getInstance().getLoginAddress());
			} else {
				url = String.format("%s/msp/mobile/mag/queryNcgRecording",
                        LoginSession.getInstance().getLoginAddress());
			}
			
			// The encrypted package goes in the param field and the matching endpoint name in
			// method, so url and method name the same query.
			String pack = HttpRequestManager.getInstance().encrypt(commandFlag, sbXml.toString());
	        RequestParams params = new RequestParams();
	        params.add("param", pack);
	        params.add("method", (bIsVRM ? "queryVrmRecording" : "queryNcgRecording"));
	        CNetSDKLog.info("Playback::queryRecordInfo()-->url" + url + "?" + sbXml.toString());
	        try {
				HttpRequestManager.getInstance().post(url, params, handler);
			} catch (Exception ex) {
				CNetSDKLog.error("Playback::queryRecordInfo()-->http请求异常:[" + ex.getMessage() + "]");
				business.onFailure();
			}
		}
	}

	/**
	 * 开始回放
	 * @param surfaceView 播放的SurfaceView
	 * @param playbackUrl 监控点回放url
	 * @param begin 回放开始时间
	 * @param end 回放结束时间
	 * @param business 回调
	 */
	public void startPlayback(final SurfaceView surfaceView,
                                final String playbackUrl, final Calendar begin, final Calendar end,
                                final OnVMSNetSDKBusiness business){
		// The time window and credentials are stored at call time, with times converted by
		// SDKUtil.calendarToABS; the url is filled in only after the token step below.
		playBackParams.surfaceView = surfaceView;
		playBackParams.startTime = SDKUtil.calendarToABS(begin);
		playBackParams.endTime = SDKUtil.calendarToABS(end);
		playBackParams.name = userName;
		playBackParams.password = password;
		// Without login info the token request is skipped and playback still starts, with an empty
		// token in the url.
		if(isLoginInfoEmpty()){
			CNetSDKLog.error("Playback::getAuthorityToken()-->请求mLoginAddress或mSessionId为空");
			authToken = "";
			playBackParams.url = buildPlaybackUrl(cameraInfo, playbackUrl, begin, end);
            startPlaybackLibrary(business);
			return;
		}
		try {
			String url = String.format("%s/msp/mobile/getAuthToken",
                    loginAddress);
            CNetSDKLog.info("Playback::getAuthorityToken()-->url:" + url);

			// The token request posts the session id and asks for a JSON reply, which is parsed
			// with Gson below.
			RequestParams params = new RequestParams();
			params.put("sessionID", sessionId);
			params.put("mimeType", "json");
			HttpRequestManager.getInstance().post(url, params,
					new ResponseCallback() {
                        // A failed token request still builds the url and starts playback; the
                        // success, failure, no-login and exception paths all reach
                        // startPlaybackLibrary.
                        @Override
                        public void onFailure(int status, Header[] headers, String message, Throwable e) {
                            authToken = "";
                            playBackParams.url = buildPlaybackUrl(cameraInfo, playbackUrl, begin, end);
                            startPlaybackLibrary(business);
                            CNetSDKLog.error("Playback::getAuthorityToken()-->" + "网络连接失败:[status:"
                                    + status + " msg:" + message + "]");
                        }

                        @Override
                        public void onSuccess(int status, Header[] headers, String retResult) {
                            Gson gson = new Gson();
                            AuthTokenParser parser = gson.fromJson(retResult,
                                    AuthTokenParser.class);
                            // A null parse, missing params, a status other than 200 or an empty
                            // token all leave authToken empty.
                            if (null == parser || null == parser.getParams() || parser.getStatus() != 200) {
                                CNetSDKLog.error("Playback::getAuthorityToken()-->http返回为空或状态码非200");
                                authToken = "";
                            } else {
                                String token = parser.getParams().getToken();
                                if (null == token || 0 >= token.length()) {
                                    authToken = "";
                                } else {
                                    authToken = token;
                                }
                            }
                            playBackParams.url = buildPlaybackUrl(cameraInfo, playbackUrl, begin, end);
                            startPlaybackLibrary(business);
                        }
                    });
		} catch (Exception ex) {
			ex.printStackTrace();
			CNetSDKLog.error("Playback::getAuthorityToken()-->http请求异常:[" + ex.getMessage() + "]");
			authToken = "";
			playBackParams.url = buildPlaybackUrl(cameraInfo, playbackUrl, begin, end);
            startPlaybackLibrary(business);
		}
	}

    /**
     * 开启回放播放
     * @param business 回调
     */
	private void startPlaybackLibrary(OnVMSNetSDKBusiness business){
        // A player in state 2 is stopped first; playback then starts only if the state reads 0,
        // otherwise the caller gets onFailure.
        if(player.getState() == 2){
            player.stop();
        }
        if(player.getState() == 0){
            player.startPlayback(playBackParams,business);
        }else{
            business.onFailure();
            CNetSDKLog.error("Playback::startRealPlayBack()-->非初始化状态无法开启播放库");
        }
    }

	/**
	 * 获得回放url
	 * @param cameraInfo 监控点信息
	 * @param playbackUrl 监控点回放url
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 回放url，生成失败时为空串或null
	 */
	private String buildPlaybackUrl(
			CameraInfo cameraInfo,
			String playbackUrl,
			Calendar startTime,
			Calendar endTime) {
 		// Returns an empty string when the camera, login data or MAG server is missing, but null
 		// when RtspClient yields an empty url; callers store either in playBackParams.url.
 		String rtspUrl = null;
 		if (null == cameraInfo) {
 			CNetSDKLog.error("Playback::getPlayBackUrl()-->监控点详情为空");
			return "";
		}
 		
		LoginData loginData = LoginSession.getInstance().getLoginData();
		if (null == loginData) {
			CNetSDKLog.error("Playback::getPlayBackUrl()-->登录信息为空");
			return "";
		}

		MAGServer magServer = loginData.getMAGServer();
		if (null == magServer) {
			CNetSDKLog.error("Playback::getPlayBackUrl() -->MAG信息为空");
			return "";
		}
		
 		// VRM cameras need the url given by the caller, which RtspClient turns into an RTSP url
 		// using the MAG address and stream port.
 		if (CascadeFlag.NOT_CASCADE == cameraInfo.getCascadeFlag()) {
 			if (null == playbackUrl || 0 >= playbackUrl.length()) {
 				CNetSDKLog.error("Playback::getPlayBackUrl()-->url为空");
				return "";
			}
 			// vrm类型监控点回放地址
 			PlaybackInfo info = new PlaybackInfo();
			info.setMagIp(magServer.getMAGAddr());
			info.setMagPort(magServer.getMAGStreamSerPort());
			info.setPlaybackUrl(playbackUrl);
			rtspUrl = RtspClient.getInstance().generatePlaybackUrl(info);
			if(TextUtils.isEmpty(rtspUrl)){
				return null;
			}
			String format = (rtspUrl.contains("?")?"%s&begin=%s&end=%s":"%s?begin=%s&end=%s")+"&token="+(SDKUtil.isEmptyString(authToken)? "":authToken);
			rtspUrl = String.format(format,
					rtspUrl,
					SDKUtil.convertTimeTZ(startTime),
					SDKUtil.convertTimeTZ(endTime));
 		} else {
 			// 级联监控点回放地址：rtsp://MAG地址:端口/ncg_playback://国标编码:开始时间:结束时间:1?token=...
 			String format = "rtsp://%s:%s/ncg_playback://%s:%s:%s:1?" +
 					"token="+(SDKUtil.isEmptyString(authToken)? "":authToken) +
 					"&recordPos=0" +
 					"&recordType=23";
 			// The stream port is turned into a string to fill a %s slot; recordPos is always 0
 			// here, whatever position was used for the record query.
 			rtspUrl = String.format(format, magServer.getMAGAddr(),
					magServer.getMAGStreamSerPort() + "",
					cameraInfo.getGbSysCode(),
					SDKUtil.convertTimeTZ(startTime),
					SDKUtil.convertTimeTZ(endTime));
 		}
 		return rtspUrl;
	}
	/**
	 * 暂停回放
	 */
	public boolean pause(){
		// Pause and resume pass straight to the player and return its result.
		return player.pause();
	}
	/**
	 * 恢复回放
	 */
	public boolean resume(){
		return player.resume();
	}

	/**
	 * Passes the surface holder to the player and returns its result; the SurfaceView stored in
	 * playBackParams is left unchanged.
	 */
	public boolean setSurfaceHolder(SurfaceHolder surfaceHolder){
        return player.setSurfaceHolder(surfaceHolder);
    }

	/**
	 * 停止回放
	 */
    public boolean stop(){
        // Stops the player; startPlaybackLibrary also stops a player in state 2 by itself before
        // starting again.
        return player.stop();
    }

	/**
	 * Snapshot and recording write under the given name and path, and their int results come
	 * straight from the player.
	 */
	public int capture(String fileName,String filePath){
        return player.capturePlayback(fileName,filePath);
    }

    public int startRecord(String fileName, String filePath){
        return player.startPlaybackRecord(fileName,filePath);
    }
	/**
	 * 停止回放录像
	 */
    public void stopRecord(){
        // Ends the recording that startRecord began on the same player.
        player.stopRecord();
    }

	/**
	 * Audio on and off return the player's result unchanged.
	 */
	public boolean startAudio(){
		return player.startAudio();
	}
	public boolean stopAudio(){
		return player.stopAudio();
	}

    /**
     * Passes the enable flag and both rectangles to the player for its display region and returns
     * its result.
     */
    public boolean setDisplayRegion(boolean enable,CustomRect originalRect,CustomRect currentRect){
        return player.setDisplayRegion(enable,originalRect,currentRect);
    }

	/**
	 * Current playback time as reported by the player.
	 */
	public long getPlaybackTime(){
		return player.getPlaybackTime();
	}

	/**
	 * The speed value goes to the player without checks here; the accepted range is whatever
	 * PlayerWrapper allows.
	 */
	public void setPlaySpeed(int speed){
		player.setPlaySpeed(speed);
	}

}
