package com.dalsabex.mcrsdk.talk;

/**
 * 群组通知消息
 */
public class SDKTalkGroupMsgInfo {
    /**
     * 群组通知消息内容
     */
    public String  msgContent;
    /**
     * 	接收消息的群组号 对应应用平台对讲组的编号(groupindexcode)
     */
    public short   vChannel;
}
