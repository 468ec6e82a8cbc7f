/*
 * Holds a MAG server's address with its stream, signalling and voice-talk ports, bound from XML
 * through Simple XML annotations. The class has no setters, so these fields are filled only
 * through that field binding.
 */
package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every element is optional, so a missing tag leaves its String null and its port 0.
 */
@Root
public class MAGServer
{
    /**
     * MAG服务器地址
     */
    @Element(required = false)
    private String MAGAddr;

    /**
     * MAG码流通讯端口
     */
    @Element(required = false)
    private int MAGStreamSerPort;

    /**
     * MAG信令通讯端口
     */
    @Element(required = false)
    private int MAGHttpSerPort;

    /**
     * MAG语音通讯端口
     */
    @Element(required = false)
    private int MAGTalkSerPort;

    public String getMAGAddr()
    {
        return MAGAddr;
    }

    /**
     * Returns 0 when the MAGStreamSerPort element was absent.
     */
    public int getMAGStreamSerPort()
    {
        return MAGStreamSerPort;
    }

    public int getMAGHttpSerPort()
    {
        return MAGHttpSerPort;
    }

    public int getMAGTalkSerPort()
    {
        return MAGTalkSerPort;
    }

    @Override
    public String toString()
    {
        return "MAGServer [MAGAddr=" + MAGAddr + ", MAGStreamSerPort=" + MAGStreamSerPort
                + ", MAGHttpSerPort=" + MAGHttpSerPort + ", MAGTalkPort=" + MAGTalkSerPort + "]";
    }

}
