package com.hikvision.sdk.net.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * 
 * 摄像机信息
 *
 */
public class CameraInfo implements Serializable
{

    /**
     * 摄像机编号
     */
    @Element(required = false)
    private String ID;

    /**
     * 摄像机名称
     */
    @Element(required = false)
    private String Name;

    /**
     * 编码设备的编号
     */
    @Element(required = false)
    private String DeviceID;

    /**
     * 设备连接的APPNETID
     */
    @Element(required = false)
    private int DeviceNetID;

    /**
     * 通道号
     */
    @Element(required = false)
    private int ChannelNo;

    /**
     * 摄像机类别，Integer
     * <ul>
     * <li>1 模拟摄像机</li>
     * <li>2 网络摄像机</li>
     * </ul>
     * 
     */
    @Element(required = false)
    private int Type;

    /**
     * 摄像机是否在线，Integer
     * <ul>
     * <li>0 在线</li>
     * <li>1 离线</li>
     * </ul>
     */
    @Element(required = false)
    private int IsOnline;

    /**
     * 对仅仅是登录用户的用户能力集 预览：16#8 录像：16#4 监听：16#1 转发：16#C0 对摄像机进行N-16#C1个操作
     */
    @Element(required = false)
    private String UserCapability;

    /**
     * 摄像机的录像状态,0000000000000000 表示，最右边第一位为0，表示没有录像，如果要知道每个摄像机在各自的时刻都有哪些类型的录像 必须把转换成二进制
     */
    @Element(required = false)
    private String RecordPos;

    /**
     * 摄像机全局唯一标识，跨域访问时使用
     */
    @Element(required = false)
    private String Guid;

    /**
     * 该摄像机所在区域的区域编码
     */
    @Element(required = false)
    private String SysCode;

    /**
     * 摄像机转发级联标识
     * <ul>
     * <li>0: 无转发</li>
     * <li>1：转发</li>
     * <li>2：支持级联</li>
     * <li>3：保留</li>
     * </ul>
     */
    @Element(required = false)
    private int CascadeFlag;

    /**
     * 标准编号
     */
    @Element(required = false)
    private String GbSysCode;

    /**
     * @return the iD
     */
    public String getID()
    {
        // ID is the XML element name as well as the field name. Simple XML maps each field by its
        // own name, so renaming any field here changes which element it reads.
        return ID;
    }

    /**
     * @param iD
     *            the iD to set
     */
    public void setID(String iD)
    {
        ID = iD;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return Name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.Name = name;
    }

    /**
     * @return the type
     */
    public int getType()
    {
        // An absent Type element leaves 0, which is neither analog (1) nor network (2), so callers
        // should treat 0 as unknown.
        return Type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(int type)
    {
        this.Type = type;
    }

    /**
     * @return the isOnline
     */
    public int getIsOnline()
    {
        // When the IsOnline element is absent the field stays 0, which by the table above reads as
        // online. A missing value can't be told apart from a camera that is online.
        return IsOnline;
    }

    /**
     * @param isOnline
     *            the isOnline to set
     */
    public void setIsOnline(int isOnline)
    {
        this.IsOnline = isOnline;
    }

    /**
     * @return the userCapability
     */
    public String getUserCapability()
    {
        // The capability set arrives as a String, not a number, so it must be parsed before any
        // bit from the list above can be tested.
        return UserCapability;
    }

    /**
     * @param userCapability
     *            the userCapability to set
     */
    public void setUserCapability(String userCapability)
    {
        this.UserCapability = userCapability;
    }

    /**
     * @return the deviceID
     */
    public String getDeviceID()
    {
        return DeviceID;
    }

    /**
     * @param deviceID
     *            the DeviceID to set
     */
    public void setDeviceID(String deviceID)
    {
        DeviceID = deviceID;
    }

    /**
     * @return the DeviceNetID
     */
    public int getDeviceNetID()
    {
        // DeviceNetID and ChannelNo default to 0 when their elements are missing.
        return DeviceNetID;
    }

    /**
     * @param deviceNetID
     *            the DeviceNetID to set
     */
    public void setDeviceNetID(int deviceNetID)
    {
        DeviceNetID = deviceNetID;
    }

    /**
     * @return the channelNo
     */
    public int getChannelNo()
    {
        return ChannelNo;
    }

    /**
     * @param channelNo
     *            the channelNo to set
     */
    public void setChannelNo(int channelNo)
    {
        this.ChannelNo = channelNo;
    }

    /**
     * @return the recordPos
     */
    public String getRecordPos()
    {
        // RecordPos is kept as the raw digit string; converting it to binary, as the field comment
        // describes, is left to the caller.
        return RecordPos;
    }

    /**
     * @param recordPos
     *            the recordPos to set
     */
    public void setRecordPos(String recordPos)
    {
        RecordPos = recordPos;
    }

    /**
     * @return the guid
     */
    public String getGuid()
    {
        return Guid;
    }

    /**
     * @param guid
     *            the guid to set
     */
    public void setGuid(String guid)
    {
        Guid = guid;
    }

    /**
     * @return the sysCode
     */
    public String getSysCode()
    {
        return SysCode;
    }

    /**
     * @param sysCode
     *            the sysCode to set
     */
    public void setSysCode(String sysCode)
    {
        SysCode = sysCode;
    }

    /**
     * @return the cascadeFlag
     */
    public int getCascadeFlag()
    {
        return CascadeFlag;
    }

    /**
     * @param cascadeFlag
     *            the cascadeFlag to set
     */
    public void setCascadeFlag(int cascadeFlag)
    {
        CascadeFlag = cascadeFlag;
    }

    /**
     * @return the gbSysCode
     */
    public String getGbSysCode()
    {
        return GbSysCode;
    }

    /**
     * @param gbSysCode
     *            the gbSysCode to set
     */
    public void setGbSysCode(String gbSysCode)
    {
        GbSysCode = gbSysCode;
    }

    @Override
    public String toString()
    {
        // CascadeFlag and GbSysCode are not part of this string, so log lines built from it won't
        // show them.
        return "CameraInfo [ID=" + ID + ", Name=" + Name + ", DeviceID=" + DeviceID + ", DeviceNetID=" + DeviceNetID + ", ChannelNo=" + ChannelNo + ", Type=" + Type + ", IsOnline=" + IsOnline
                + ", UserCapability=" + UserCapability + ", RecordPos=" + RecordPos + ", Guid=" + Guid + ", SysCode=" + SysCode + "]";
    }

}
