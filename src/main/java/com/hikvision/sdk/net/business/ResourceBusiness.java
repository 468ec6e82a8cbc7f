/*
 * Sends GET requests to the address in the inherited loginAddress field, for the top-level
 * control-center list and for the children of a region node. It parses the XML replies with
 * SDKUtil.parseXML and reports the result through the OnVMSNetSDKBusiness callback passed in. Both
 * request methods also read the inherited sessionId and go out only when isLoginInfoEmpty reports
 * false; otherwise the callback gets onFailure at once. Three checks read a node's comma-separated
 * userCapability text and look for an exact token. One shared instance comes from getInstance.
 */
package com.hikvision.sdk.net.business;

import com.hikvision.sdk.net.bean.ControlUnitBody;
import com.hikvision.sdk.net.bean.SubResourceBody;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.http.HttpRequestManager;
import com.hikvision.sdk.net.http.ResponseCallback;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.SDKUtil;

import org.apache.http.Header;

/**
 * 业务类
 * 用于操作和系统资源相关的业务逻辑
 */
public class ResourceBusiness extends BaseBusiness {
    /**
     * 私有静态资源业务类对象
     */
    private static volatile ResourceBusiness instance = null;

    /**
     * 资源业务类私有构造方法
     */
    private ResourceBusiness() {
    }

    /**
     * 获取资源业务类
     *
     * @return ResourceBusiness ResourceBusiness资源业务类
     */
    public static ResourceBusiness getInstance() {
        // Double-checked locking: the first test skips the lock once the instance exists. The
        // second test, inside the lock, stops two threads that both saw null from each creating an
        // instance. The field is volatile, so no thread can see a reference to an object that is
        // not fully built.
        if (null == instance) {
            synchronized (ResourceBusiness.class) {
                if (instance == null) {
                    instance = new ResourceBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * 查询最上层资源区域
     *
     * @param curPage        当前页号
     * @param systemType     系统类别
     * @param numPerPage     每页展示条目数量
     * @param onVMSNetSDKBusiness 回调函数
     */
    public void getRootCtrlCenterInfo(int curPage, int systemType, int numPerPage, final OnVMSNetSDKBusiness onVMSNetSDKBusiness) {

        // With no login data there is nothing to build a URL from, so the caller hears onFailure
        // right away and no request is sent.
        if (isLoginInfoEmpty()) {
            CNetSDKLog.error("getRootCtrlCenterInfo()-->请求mLoginAddress或mSessionId为空");
            onVMSNetSDKBusiness.onFailure();
            return;
        }

        // Any exception while formatting or starting the request is turned into onFailure, so the
        // callback still fires.
        try {

            // loginAddress and sessionId are inherited fields. They are read when this call is
            // made, so a later login change does not affect a request already built.
            String urlRequestStr = String.format("%s/msp/mobile/getRootNodeBySyscode", loginAddress);
            // %d formats the ints as decimal text, so for example curPage 1 and numPerPage 20 give
            // curPage=1&numPerPage=20. The sessionId goes into the query string but not into the
            // log line below.
            String parameterStr = String.format("sessionID=%s&curPage=%d&sysType=%d&numPerPage=%d", sessionId, curPage, systemType, numPerPage);

            // 打印http请求日志（不含会话参数）
            CNetSDKLog.info("getRootCtrlCenterInfo()-->" + "url:" + urlRequestStr);

            //　http请求
            HttpRequestManager.getInstance().get(urlRequestStr + "?" + parameterStr, new ResponseCallback() {

                // A transport failure calls onFailure before logging the status code and the
                // response text.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    onVMSNetSDKBusiness.onFailure();
                    CNetSDKLog.error("getRootCtrlCenterInfo()-->" + "网络连接失败:[status:" + statusCode + " msg:" + responseString + "]");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    // The HTTP status code is not checked here. The decision rests on the parsed
                    // body. parseXML returns null for an empty or unreadable reply, and that case
                    // falls to the else branch.
                    ControlUnitBody controlUnitBody = SDKUtil.parseXML(responseString, ControlUnitBody.class);
                    // All three conditions must hold before onSuccess gets the params: a parsed
                    // body, status 200 in the body, and params that are not null.
                    if (null != controlUnitBody && 200 == controlUnitBody.getStatus() && null != controlUnitBody.getParams()) {
                        onVMSNetSDKBusiness.onSuccess(controlUnitBody.getParams());
                    } else {
                        CNetSDKLog.error("getRootCtrlCenterInfo()-->http返回为空或状态码非200");
                        onVMSNetSDKBusiness.onFailure();
                    }
                }
            });
        } catch (Exception e) {
            // The message of the exception goes to the log. The caller only learns that the call
            // failed.
            CNetSDKLog.error("getRootCtrlCenterInfo()-->http请求异常:[" + e.getMessage() + "]");
            onVMSNetSDKBusiness.onFailure();
        }
    }

    /**
     * 获取监控区域下的子区域/资源列表
     *
     * @param curPage            当前页号
     * @param numPerPage         每页展示条目数量
     * @param sysType            系统类别
     * @param parentNodeType     父节点类型
     * @param pId                父节点id
     * @param onVMSNetSDKBusiness 回调函数
     */
    public void getSubResourceList(int curPage, int numPerPage, int sysType, int parentNodeType, String pId, final OnVMSNetSDKBusiness onVMSNetSDKBusiness) {
        // Same guard as getRootCtrlCenterInfo: no login data, so onFailure and no request.
        if (isLoginInfoEmpty()) {
            CNetSDKLog.error("getSubResourceList()-->请求mLoginAddress或mSessionId为空");
            onVMSNetSDKBusiness.onFailure();
            return;
        }

        try {
            String referenceUrl = String.format("%s/msp/mobile/getResourceFromRegion", loginAddress);
            // Every value is turned into text with + "", so a null pId is sent as the text "null".
            // The values are inserted as they are, without URL encoding.
            String extraParams = String.format("parentNodeType=%s&sessionID=%s&curPage=%s&sysType=%s&pId=%s&numPerPage=%s", (parentNodeType + ""), sessionId + "", curPage + "", sysType + "", pId + "", numPerPage + "");

            // 打印http请求日志（不含会话参数）
            CNetSDKLog.info("getSubResourceList()-->" + "url:" + referenceUrl);

            HttpRequestManager.getInstance().get(referenceUrl + "?" + extraParams, new ResponseCallback() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    SubResourceBody subResourceBody = SDKUtil.parseXML(responseString, SubResourceBody.class);

                    // Same acceptance rule as the root query: a parsed body, params that are not
                    // null, and status 200 in the body.
                    if (null != subResourceBody && null != subResourceBody.getParams() && subResourceBody.getStatus() == 200) {
                        onVMSNetSDKBusiness.onSuccess(subResourceBody.getParams());
                        // The whole response text is logged only after the caller's onSuccess has
                        // returned.
                        CNetSDKLog.info("getSubResourceList() onSuccess: " + responseString);
                    } else {
                        CNetSDKLog.error("getSubResourceList()-->http返回为空或状态码非200");
                        onVMSNetSDKBusiness.onFailure();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    onVMSNetSDKBusiness.onFailure();
                    CNetSDKLog.error("getSubResourceList()-->" + "网络连接失败:[status:" + statusCode + " msg:" + responseString + "]");
                }
            });
        } catch (Exception e) {
            // The stack trace is printed here as well as logged, and then the caller gets
            // onFailure.
            e.printStackTrace();
            CNetSDKLog.error("getSubResourceList()-->http请求异常:[" + e.getMessage() + "]");
            onVMSNetSDKBusiness.onFailure();
        }
    }

    /**
     * 判断节点/摄像头是否具有权限“1”（预览）
     *
     * @param subResourceNodeBean 节点/摄像头信息对象
     * @return true-有权限，false-无权限
     */
    public boolean checkLive(SubResourceNodeBean subResourceNodeBean) {
        // A missing node has no rights, so the result is false and nothing is read from it.
        if (null == subResourceNodeBean) {
            return false;
        }
        String userCapability = subResourceNodeBean.getUserCapability();
        if (!SDKUtil.isEmpty(userCapability)) {
            // The text is split on commas only when one is present, and each piece must equal the
            // token exactly. For example "1,12" matches through its first piece, while "12" or "
            // 1" (with a space) do not match. Null or empty text returns false.
            if (userCapability.indexOf(",") != -1) {
                String[] splits = userCapability.split(",");
                for (String string : splits) {
                    if (string.equals("1")) {
                        return true;
                    }
                }
            } else {
                if (userCapability.equals("1")) {
                    return true;
                }

            }
        }

        // Reached when the text is empty or no piece equals "1".
        return false;
    }

    /**
     * 判断节点/摄像头是否具有权限“2”（回放）
     *
     * @param subResourceNodeBean 节点/摄像头信息对象
     * @return true-有权限，false-无权限
     */
    public boolean checkPlayBack(SubResourceNodeBean subResourceNodeBean) {

        // A null node has no playback right.
        if (null == subResourceNodeBean) {
            return false;
        }

        String userCapability = subResourceNodeBean.getUserCapability();
        // Same exact-token rule as checkLive, applied to "2".
        if (!SDKUtil.isEmpty(userCapability)) {
            if (userCapability.indexOf(",") != -1) {
                String[] splits = userCapability.split(",");
                for (String string : splits) {
                    if (string.equals("2")) {
                        return true;
                    }
                }
            } else {
                if (userCapability.equals("2")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断节点/摄像头是否具有权限“4”（云台）
     *
     * @param subResourceNodeBean 节点/摄像头信息对象
     * @return true-有权限，false-无权限
     */
    public boolean checkPtz(SubResourceNodeBean subResourceNodeBean) {
        // A null node has no PTZ right. The rest follows the same token matching as checkLive.
        if (subResourceNodeBean == null) {
            return false;
        }

        String userCapability = subResourceNodeBean.getUserCapability();

        // Same exact-token rule as checkLive, applied to "4".
        if (!SDKUtil.isEmpty(userCapability)) {
            if (userCapability.indexOf(",") != -1) {
                String[] splits = userCapability.split(",");
                for (String string : splits) {
                    if (string.equals("4")) {
                        return true;
                    }
                }
            } else {
                if (userCapability.equals("4")) {
                    return true;
                }
            }
        }
        return false;
    }
}
