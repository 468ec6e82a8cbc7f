package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 根控制中心
 */
@Root
public class RootCtrlCenter
{
    @Element(required = false)
    private String ID;

    @Element(required = false)
    private String Name;

    /**
     * 节点类型，查询子资源时作为父节点类型
     */
    @Element(required = false)
    private int NodeType;

    public String getID()
    {
        return ID;
    }

    public String getName()
    {
        return Name;
    }

    public int getNodeType()
    {
        return NodeType;
    }
}
