/*
 * Holds SDK-wide values: public static fields for the platform version and login session, plus
 * nested interfaces that group constants for live view, PTZ control, node and system types,
 * playback, capabilities and cascade flags. The only runtime logic is the version assignment. The
 * static strings are not final, so a value written by any caller is seen by all later readers.
 */
package com.hikvision.sdk.consts;

/**
 * SDK常量
 */
public class SDKConstant {
    /**
     * Private constructor, so the class is never instantiated and is used only through its static
     * members.
     */
    private SDKConstant(){};

    /**
     * 如果平台是2.6及以上版本，手动调用此方法来初始化平台版本信息
     */
    public static void initPlatformVersion() {
        // Assigns "2.6", restoring the initial value if a caller has overwritten the public field
        // since.
        VERSION = "2.6";
    }

    public static String VERSION = "2.6";

    /**
     * Starts empty and stays empty until other code assigns it, because the field is public and
     * not final.
     */
    public static String SESSION_ID = "";
    public static String LOGIN_ADDRESS = "";
    public static final double PLATFORM_VERSION_2_6 = 2.6;

    /**
     * RealPlayManagerEx uses the stream types 1, 2 and 3 as a 1-based index into its LiveBusiness
     * list, so passing type 3 makes that list grow to three instances.
     */
    public interface LiveSDKConstant {
        int BASE = 1000;
        /**
         * 主码流，高清
         */
        int MAIN_HIGH_STREAM = 1;
        /**
         * 子码流，标清
         */
        int SUB_STANDARD_STREAM = 2;
        /**
         * 子码流，流畅
         */
        int SUB_STREAM = 3;

        /**
         * Live result codes are offsets from BASE, for example 1000 + 4 = 1004 here, so these
         * codes run from 1004 to 1009.
         */
        int SD_CARD_UN_USABLE = BASE + 4;
        int SD_CARD_SIZE_NOT_ENOUGH = BASE + 5;
        int CAPTURE_FAILED = BASE + 6;
        int CAPTURE_SUCCESS = BASE + 7;

        int RECORD_FAILED = BASE + 8;
        int RECORD_SUCCESS = BASE + 9;

        /**
         * 主码流标志
         */
        String MAIN_STREAM_NAME = "MAIN";
        /**
         * 子码流标志
         */
        String SUB_STREAM_NAME = "SUB";
    }

    /**
     * The ACTION_* strings and CUSTOM_CMD_* ints match the String action and int command
     * parameters of RealPlayManagerEx.ptzCommand.
     */
    public interface PTZCommandConstant {
        /**
         * ptz 动作,开始
         */
        String ACTION_START = "START";
        /**
         * ptz动作，停止
         */
        String ACTION_STOP = "STOP";
        /**
         * 自定义命令，变倍放大
         */
        int CUSTOM_CMD_ZOOM_IN = 11;
        /**
         * 自定义命令，变倍缩小
         */
        int CUSTOM_CMD_ZOOM_OUT = 12;
        /**
         * 自定义命令，聚焦远
         */
        int CUSTOM_CMD_FOCUS_FAR = 14;
        /**
         * 自定义命令，聚焦近
         */
        int CUSTOM_CMD_FOCUS_NEAR = 13;
        /**
         * 自定义命令，光圈开
         */
        int CUSTOM_CMD_IRIS_UP = 15;
        /**
         * 自定义命令，光圈关
         */
        int CUSTOM_CMD_IRIS_DOWN = 16;
        /**
         * 自定义命令，上
         */
        int CUSTOM_CMD_UP = 21;
        /**
         * 自定义命令，下
         */
        int CUSTOM_CMD_DOWN = 22;
        /**
         * 自定义命令，左
         */
        int CUSTOM_CMD_LEFT = 23;
        /**
         * 自定义命令，右
         */
        int CUSTOM_CMD_RIGHT = 24;
        /**
         * 自定义命令，自动
         */
        int CUSTOM_CMD_AUTO = 29;
        /**
         * 自定义命令,设置预置点
         */
        int CUSTOM_CMD_SET_PRESET = 8;
        /**
         * 自定义命令,清除预置点
         */
        int CUSTOM_CMD_CLE_PRESET = 9;
        /**
         * 联动预置点
         */
        int CUSTOM_CMD_GOTO_PRESET = 39;
    }

    public interface SysType {
        /**
         * 监控点类型
         */
        int TYPE_VIDEO = 1;
    }

    public interface NodeType {
        /**
         * 具体监控点类型或门类型
         */
        int TYPE_CAMERA_OR_DOOR = 3;
    }

    /**
     * Playback codes use their own offsets, so a shared name has a different value:
     * SD_CARD_UN_USABLE is 1005 here but 1004 in LiveSDKConstant.
     */
    public interface PlayBackSDKConstant {
        int RECORD_TYPE_NVT = 1;
        int RECORD_TYPE_PU = 2;
        int RECORD_TYPE_NVR = 3;
        int RECORD_TYPE_CVM = 4;
        /**
         * Each label pairs with the RECORD_TYPE_* int of the same name, from NVT (1) through CVM
         * (4).
         */
        String RECORD_TYPE_NVT_STR = "设备存储";
        String RECORD_TYPE_PU_STR = "PCNVR存储";
        String RECORD_TYPE_NVR_STR = "CVR存储";
        String RECORD_TYPE_CVM_STR = "CVM存储";
        int ERR_BASE = 1000;

        int SD_CARD_UN_USABLE = ERR_BASE + 5;
        int SD_CARD_SIZE_NOT_ENOUGH = ERR_BASE + 6;

        int MSG_REMOTELIST_UI_UPDATE = 7 + ERR_BASE;
        int CAPTURE_FAILED = ERR_BASE + 8;
        int CAPTURE_SUCCESS = ERR_BASE + 9;
        int RECORD_FAILED = ERR_BASE + 10;
        int RECORD_SUCCESS = ERR_BASE + 11;
    }

    /**
     * 权限常量
     *
     */
     public interface Capability {
         /**
          * 设备对讲能力
          */
         int DEVICE_TALK = 1;
    }

    /**
     * 级联类型常量
     *
     */
    public interface CascadeFlag {
        /**
         * 不是级联下的监控点
         */
        int NOT_CASCADE = 0;
        /**
         * 级联的监控点
         */
        int CASCADE = 1;
    }

}
