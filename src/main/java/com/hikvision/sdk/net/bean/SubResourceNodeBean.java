/*
 * Maps one Node element of the resource tree. Every element is optional, so a missing one leaves
 * its field null or 0. A node's ID and NodeType together name the parent when the next level is
 * listed, and SysCode names a camera when live view starts, as the tests show.
 */
package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 资源树节点：控制中心、区域或监控点
 */
@Root(name = "Node")
public class SubResourceNodeBean
{
    @Element(required = false)
    private String ID;

    @Element(required = false)
    private String Name;

    /**
     * 节点类型，监控点为SDKConstant.NodeType.TYPE_CAMERA_OR_DOOR
     */
    @Element(required = false)
    private int NodeType;

    /**
     * 监控点编号，开启预览与回放时使用
     */
    @Element(required = false)
    private String SysCode;

    /**
     * 用户权限，以逗号分隔
     */
    @Element(required = false)
    private String UserCapability;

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

    public String getSysCode()
    {
        return SysCode;
    }

    public String getUserCapability()
    {
        return UserCapability;
    }
}
