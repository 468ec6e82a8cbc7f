/*
 * Base of the business singletons, holding the login address and session id that subclasses build
 * requests from.
 */
package com.hikvision.sdk.net.business;

import com.hikvision.sdk.session.LoginSession;
import com.hikvision.sdk.utils.SDKUtil;

/**
 * 业务基类，持有登录地址与会话ID
 */
public class BaseBusiness {
    protected String loginAddress;
    protected String sessionId;

    /**
     * Reads the login address and session id afresh, since the business singletons outlive a
     * login.
     */
    protected boolean isLoginInfoEmpty() {
        // Subclasses must call this before reading the two fields; otherwise the fields are stale
        // or null.
        loginAddress = LoginSession.getInstance().getLoginAddress();
        sessionId = LoginSession.getInstance().getSessionId();
        return SDKUtil.isEmpty(loginAddress, sessionId);
    }
}
