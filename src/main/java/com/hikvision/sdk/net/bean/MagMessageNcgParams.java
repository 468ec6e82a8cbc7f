/*
 * Maps a Params XML reply of a cascaded record query: a completion flag and a list of Message
 * entries. Both are optional, so a missing element leaves 0 or null.
 */
package com.hikvision.sdk.net.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 级联(NCG)录像查询结果
 */
@Root(name = "Params")
public class MagMessageNcgParams
{
    @Element(required = false)
    private int bComplete;

    @ElementList(required = false)
    private List<Message> Messages;

    public int getBComplete()
    {
        return bComplete;
    }

    public List<Message> getMessages()
    {
        return Messages;
    }
}
