/*
 * Holds URL and query-string templates for the mobile HTTP API, to be filled in with
 * String.format. HttpPattern holds the endpoint paths, and HttpParams the matching parameter
 * strings, each named after its endpoint plus Params.
 */
package com.hikvision.sdk.consts;

/**
 * 参数和请求接口都定在此类
 * 参数定义格式：接口对应字面名称+Params
 */
public class HttpConstants {

    /**
     * HTTPS is public while HTTP is private, and only the HTTP prefix is built into the patterns
     * below.
     */
    public static final String HTTPS = "https://";
    private static final String HTTP = "http://";


    public interface HttpPattern {
        String QUERY_VRM_RECORDS = HTTP + "%s:%d/mag/queryVrmRecording";
        String QUERY_NCG_RECORDS = HTTP + "%s:%d/mag/queryNcgRecording";

        // 新的批量获录像文件协议
        String QUERY_VRM_RECORDS_NEW = "%s/msp/mobile/mag/queryVrmRecording";
        /**
         * The newer patterns start with a single %s for the whole server base, so the caller
         * supplies scheme, host and port together.
         */
        String QUERY_NCG_RECORDS_NEW = "%s/msp/mobile/mag/queryNcgRecording";

        //云台控制
        String PTZ_URL = HTTP+"%s:%d/mag/ptz";
        String PTZ_NCG_URL = HTTP+"%s:%d/mag/ncgPtz";

        // 新的云台控制协议
        String MSP_PTZ_URL = "%s/msp/mobile/mag/ptz";
        String MSP_PTZ_NCG_URL = "%s/msp/mobile/mag/ncgPtz";

        //登录
        String LOGIN = "%s/msp/mobile/login";
        String LOGOUT = "%s/msp/mobile/logout";
        //资源列表第一级目录
        String GET_ROOT_NODE_BY_SYSCODE = "%s/msp/mobile/getRootNodeBySyscode";
        //资源列表非第一级
        String GET_RESOURCE_FROM_REGION = "%s/msp/mobile/getResourceFromRegion";

        //查询摄像头信息接口
        String GET_CAMERA_INFO = "%s/msp/mobile/getCameraInfo";

        String GET_DEVICE_INFO = "%s/msp/mobile/getDeviceInfo";
        // 获取鉴权Token
        String GET_AUTHORITY_TOKEN = "%s/msp/mobile/getAuthToken";

    }

    public interface HttpParams {

        //登陆参数
        String LOGIN_PARAMS = "username=%s&password=%s&mac=%s&loginAddr=%s&passwordLevel=%s&captchaKey=%s&captcha=%s";
        //登出
        String LOGOUT_PARAMS = "sessionID=%s";
        /**
         * Uses %d for page, system type and page size, so those need integer arguments; a String
         * there throws IllegalFormatConversionException.
         */
        String GET_ROOT_NODE_BY_SYSCODE_PARAMS = "sessionID=%s&curPage=%d&sysType=%d&numPerPage=%d";
        /**
         * Every field uses %s, so any argument type formats; the order is node type, session,
         * page, system type, parent ID, page size.
         */
        String GET_RESOURCE_FROM_REGION_PARAMS = "parentNodeType=%s&sessionID=%s&curPage=%s&sysType=%s&pId=%s&numPerPage=%s";
        String GET_CAMERA_INFO_PARAMS = "sessionID=%s&cameraID=%s&sysCode=%s";
        String GET_DEVICE_INFO_PARAMS = "sessionID=%s&deviceID=%s";
    }

}
