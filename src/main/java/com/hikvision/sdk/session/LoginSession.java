/*
 * Holds the single login session in memory: the data, session id and address that LoginBusiness
 * stores on login and clears on logout, and that BaseBusiness reads before each request.
 */
package com.hikvision.sdk.session;

import com.hikvision.sdk.net.bean.LoginData;

public class LoginSession {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile LoginSession instance;

    /**
     * Plain fields with no locking, null until their setters are called.
     */
    private String sessionId;

    /**
     * The full login reply; null before login and after logout.
     */
    private LoginData loginData;

    /**
     * Base address for requests, kept as it was passed to login.
     */
    private String loginAddress;

    public static LoginSession getInstance() {
        if (null == instance) {
            synchronized (LoginSession.class) {
                if (null == instance) {
                    instance = new LoginSession();
                }
            }
        }
        return instance;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLoginAddress() {
        return loginAddress;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }
}
