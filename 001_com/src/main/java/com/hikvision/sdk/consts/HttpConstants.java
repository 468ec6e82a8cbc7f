package com.hikvision.sdk.consts;

public class HttpConstants {

    public static final String HTTPS         = "https://";
    private static final String HTTP          = "http://";

    public interface HttpPattern {
        String QUERY_VRM_RECORDS = HTTP + "%s:%d/mag/queryVrmRecording";
        String QUERY_NCG_RECORDS = HTTP + "%s:%d/mag/queryNcgRecording";
        String QUERY_VRM_RECORDS_NEW = "%s/msp/mobile/mag/queryVrmRecording";
        String QUERY_NCG_RECORDS_NEW = "%s/msp/mobile/mag/queryNcgRecording";
        String PTZ_URL      = HTTP + "%s:%d/mag/ptz";
        String PTZ_NCG_URL  = HTTP + "%s:%d/mag/ncgPtz";
        String MSP_PTZ_URL      = "%s/msp/mobile/mag/ptz";
        String MSP_PTZ_NCG_URL  = "%s/msp/mobile/mag/ncgPtz";
        String LOGIN = "%s/msp/mobile/login";
        String LOGOUT = "%s/msp/mobile/logout";
        String GET_ROOT_NODE_BY_SYSCODE = "%s/msp/mobile/getRootNodeBySyscode";
        String GET_RESOURCE_FROM_REGION = "%s/msp/mobile/getResourceFromRegion";
        String GET_CAMERA_INFO = "%s/msp/mobile/getCameraInfo";
        String GET_DEVICE_INFO = "%s/msp/mobile/getDeviceInfo";
        String GET_AUTHORITY_TOKEN = "%s/msp/mobile/getAuthToken";
    }

    public interface HttpParams {
        /**
         * String.format inserts values as given, with no URL encoding. captchaKey and captcha are
         * always sent empty.
         */
        String LOGIN_PARAMS = "username=%s&password=%s&mac=%s&loginAddr=%s&passwordLevel=%s&captchaKey=&captcha=";
        String LOGOUT_PARAMS = "sessionID=%s";
        /**
         * The %d fields need integer arguments, or String.format throws
         * IllegalFormatConversionException. The region params use %s throughout and accept any
         * type.
         */
        String GET_ROOT_NODE_BY_SYSCODE_PARAMS = "sessionID=%s&curPage=%d&sysType=%d&numPerPage=%d";
        String GET_RESOURCE_FROM_REGION_PARAMS = "parentNodeType=%s&sessionID=%s&curPage=%s&sysType=%s&pId=%s&numPerPage=%s";
        String GET_CAMERA_INFO_PARAMS = "sessionID=%s&cameraID=%s&sysCode=%s";
        String GET_DEVICE_INFO_PARAMS = "sessionID=%s&deviceID=%s";
    }

}
