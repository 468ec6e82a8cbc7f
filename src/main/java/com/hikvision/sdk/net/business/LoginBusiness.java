/*
 * Logs in to and out of the platform over HTTP GET and keeps the resulting session in
 * LoginSession. login builds the query from the credentials and host details and sends it through
 * HttpRequestManager. On a 200 reply it stores the login data, session id and address before
 * calling the listener. logout reads that session back, sends it, and clears all three only on a
 * 200 reply. Every failure, whether thrown or reported by HTTP, ends in listener.onFailure.
 */
package com.hikvision.sdk.net.business;

import com.hikvision.sdk.consts.HttpConstants.HttpParams;
import com.hikvision.sdk.consts.HttpConstants.HttpPattern;
import com.hikvision.sdk.net.bean.LoginBody;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.LogoutBody;
import com.hikvision.sdk.net.http.HttpRequestManager;
import com.hikvision.sdk.net.http.ResponseCallback;
import com.hikvision.sdk.session.LoginSession;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.SDKUtil;

import org.apache.http.Header;

/**
 * 登录、登出业务
 */
public class LoginBusiness extends BaseBusiness {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile LoginBusiness instance = null;

    private LoginBusiness() {
    }

    public static LoginBusiness getInstance() {
        if (null == instance) {
            synchronized (LoginBusiness.class) {
                if (null == instance) {
                    instance = new LoginBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * 登录平台
     *
     * @param userId    用户名
     * @param pwd       密码
     * @param loginAddr 平台地址，如 https://ip:port
     * @param authCode  验证码
     * @param listener  回调
     */
    public void login(String userId, String pwd, final String loginAddr, String authCode,
                      final OnVMSNetSDKBusiness listener) {
        // Anything thrown while the request is built or sent is caught below and reported as a
        // failure. This includes an HTTPS setup error that HttpRequestManager rethrows as
        // IllegalStateException.
        try {
            String url = String.format(HttpPattern.LOGIN, loginAddr);
            // The values fill HttpParams.LOGIN_PARAMS in order: user, MD5 of the password, local
            // MAC, a login IP taken from the address, the password strength, an empty string and
            // the auth code.
            String params = String.format(HttpParams.LOGIN_PARAMS, userId, SDKUtil.md5Crypto(pwd),
                    LiveBusiness.getLocalMacAddress(), SDKUtil.getLoginIp(loginAddr),
                    PasswordStrengthChecker.getInstance().checkStrength(userId, pwd), "", authCode);
            CNetSDKLog.info("login()-->url:" + url);
            // The parameters go in the query string of a GET, joined to the URL by a question
            // mark.
            HttpRequestManager.getInstance().get(url + "?" + params, new ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LoginBody body = SDKUtil.parseXML(responseString, LoginBody.class);
                    // A reply counts as a failed login if it fails to parse, carries a status
                    // other than 200 or lacks Params. Any earlier session is left untouched.
                    if (null == body || 200 != body.getStatus() || null == body.getParams()) {
                        CNetSDKLog.error("login()-->http返回为空或状态码非200");
                        listener.onFailure();
                        return;
                    }
                    LoginData loginData = body.getParams();
                    // The session is stored before onSuccess so the listener can already make
                    // requests; BaseBusiness.isLoginInfoEmpty reads these values back.
                    LoginSession.getInstance().setLoginData(loginData);
                    LoginSession.getInstance().setSessionId(loginData.getSessionID());
                    // The address as passed in, not one from the reply, becomes the base for later
                    // requests.
                    LoginSession.getInstance().setLoginAddress(loginAddr);
                    SDKUtil.analystVersionInfo(loginData.getVersion());
                    listener.onSuccess(loginData);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    CNetSDKLog.error("login()-->网络连接失败:[status:" + statusCode + "]");
                    listener.onFailure();
                }
            });
        } catch (Exception e) {
            CNetSDKLog.error("login()-->http请求异常:[" + e.getMessage() + "]");
            listener.onFailure();
        }
    }

    /**
     * 登出平台
     */
    public void logout(final OnVMSNetSDKBusiness listener) {
        // Fails synchronously and sends nothing when no session is stored, as after a completed
        // logout.
        if (isLoginInfoEmpty()) {
            CNetSDKLog.error("logout()-->请求mLoginAddress或mSessionId为空");
            listener.onFailure();
            return;
        }
        try {
            String url = String.format(HttpPattern.LOGOUT, loginAddress);
            String params = String.format(HttpParams.LOGOUT_PARAMS, sessionId);
            HttpRequestManager.getInstance().get(url + "?" + params, new ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogoutBody body = SDKUtil.parseXML(responseString, LogoutBody.class);
                    // On a reply other than 200 the session stays, so logout can be called again.
                    if (null == body || 200 != body.getStatus()) {
                        listener.onFailure();
                        return;
                    }
                    // Clearing all three makes later calls, including a second logout, fail at
                    // once.
                    LoginSession.getInstance().setLoginData(null);
                    LoginSession.getInstance().setSessionId(null);
                    LoginSession.getInstance().setLoginAddress(null);
                    listener.onSuccess(true);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    CNetSDKLog.error("logout()-->网络连接失败:[status:" + statusCode + "]");
                    listener.onFailure();
                }
            });
        } catch (Exception e) {
            CNetSDKLog.error("logout()-->http请求异常:[" + e.getMessage() + "]");
            listener.onFailure();
        }
    }
}
