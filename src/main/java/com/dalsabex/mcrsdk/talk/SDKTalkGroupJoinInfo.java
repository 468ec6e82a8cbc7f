package com.dalsabex.mcrsdk.talk;

/**
 * 加入群组的信息
 */
public class SDKTalkGroupJoinInfo {
    /**
     * 加入的的群组密码
     */
    public String vChannelPsw;
    /**
     * 加入的群组号 对应应用平台对讲组的编号(groupindexcode)
     */
    public short vChannel;
}
