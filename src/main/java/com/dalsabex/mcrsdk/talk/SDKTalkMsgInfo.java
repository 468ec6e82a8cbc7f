package com.dalsabex.mcrsdk.talk;

/**
 * 文本消息
 */
public class SDKTalkMsgInfo {
    /**
     * 目的用户名称
     */
    public String   toUserID;
    /**
     * 消息内容
     */
    public String   msgContent;
}
