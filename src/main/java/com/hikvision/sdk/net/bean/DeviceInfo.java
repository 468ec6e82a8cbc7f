package com.hikvision.sdk.net.bean;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * 编码设备
 * 
 * 
 */
public class DeviceInfo
{

    /**
     * 编码设备的类别。取值如下： 0：DVR；1：IPC；2：门禁协议设备；9：混合编码设备
     */
    @Attribute(required = false)
    private String type;

    /**
     * 编码设备编号
     */
    @Element(required = false)
    private String DeviceID;

    /**
     * 设备提供商
     */
    @Element(required = false)
    private String Supplier;

    /**
     * 国标编码
     */
    @Element(required = false)
    private String IndexCode;

    /**
     * 编码设备名称
     */
    @Element(required = false)
    private String DeviceName;

    /**
     * 编码设备类型 192.网络视频服务器，193.解码器，194.门禁协议设备
     */
    @Element(required = false)
    private int DeviceType;

    /**
     * 编码设备端口
     */
    @Element(required = false)
    private int DevicePort;

    /**
     * 编码设备地址
     */
    @Element(required = false)
    private String DeviceIP;

    /**
     * 编码设备登录用户名
     */
    @Element(required = false)
    private String UserName;

    /**
     * 编码设备登录密码
     */
    @Element(required = false)
    private String Password;

    /**
     * 该设备支持的数字语音通道的个数
     */
    @Element(required = false)
    private int DigitVoiceChannelNum;

    /**
     * 该设备支持的模拟语音通道的个数
     */
    @Element(required = false)
    private int AnalogVoiceChannelNum;

    /**
     * 对仅仅是登录用户的用户权限集，不需要再叠加所在组的权限 16#8：预览16#4：录像 16#C0：转发16#C1：对设备进行N个操作
     */
    @Element(required = false)
    private String UserCapability;

    /**
     * 级联标识
     */
    private String CascadeFlag;

    /**
     * @return the userCapability
     */
    public String getUserCapability()
    {
        // UserCapability is a String holding the capability value; it must be parsed before
        // testing the bits listed in the field comment.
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
     *            the deviceID to set
     */
    public void setDeviceID(String deviceID)
    {
        this.DeviceID = deviceID;
    }

    /**
     * @return the deviceName
     */
    public String getDeviceName()
    {
        return DeviceName;
    }

    /**
     * @param deviceName
     *            the deviceName to set
     */
    public void setDeviceName(String deviceName)
    {
        this.DeviceName = deviceName;
    }

    /**
     * @return the deviceType
     */
    public int getDeviceType()
    {
        // An absent DeviceType element leaves 0, which matches none of the codes 192 to 194 listed
        // in the field comment.
        return DeviceType;
    }

    /**
     * @param deviceType
     *            the deviceType to set
     */
    public void setDeviceType(int deviceType)
    {
        this.DeviceType = deviceType;
    }

    /**
     * @return the devicePort
     */
    public int getDevicePort()
    {
        // DevicePort stays 0 when the element is missing, and 0 is not a usable port number.
        return DevicePort;
    }

    /**
     * @param devicePort
     *            the devicePort to set
     */
    public void setDevicePort(int devicePort)
    {
        this.DevicePort = devicePort;
    }

    /**
     * @return the userName
     */
    public String getUserName()
    {
        // Never returns null. TextUtils.isEmpty treats both null and an empty string as empty, and
        // either comes back as an empty string, so callers can concatenate without checks.
        return TextUtils.isEmpty(UserName) ? "" : UserName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName)
    {
        this.UserName = userName;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        // Same rule as getUserName: a null or empty Password is returned as an empty string, never
        // null.
        return TextUtils.isEmpty(Password) ? "" : Password;
    }

    /**
     * @return the supplier
     */
    public String getSupplier()
    {
        return Supplier;
    }

    /**
     * @param supplier
     *            the supplier to set
     */
    public void setSupplier(String supplier)
    {
        this.Supplier = supplier;
    }

    /**
     * @return the indexCode
     */
    public String getIndexCode()
    {
        return IndexCode;
    }

    /**
     * @param indexCode
     *            the indexCode to set
     */
    public void setIndexCode(String indexCode)
    {
        this.IndexCode = indexCode;
    }

    /**
     * @return the deviceIP
     */
    public String getDeviceIP()
    {
        return DeviceIP;
    }

    /**
     * @param deviceIP
     *            the deviceIP to set
     */
    public void setDeviceIP(String deviceIP)
    {
        this.DeviceIP = deviceIP;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password)
    {
        Password = password;
    }

    /**
     * @param cascadeFlag
     *            the cascadeFlag to set
     */
    public void setCascadeFlag(String cascadeFlag)
    {
        CascadeFlag = cascadeFlag;
    }

    /**
     * @return the digitVoiceChannelNum
     */
    public int getDigitVoiceChannelNum()
    {
        // Voice channel counts default to 0 when their elements are absent.
        return DigitVoiceChannelNum;
    }

    /**
     * @param digitVoiceChannelNum
     *            the digitVoiceChannelNum to set
     */
    public void setDigitVoiceChannelNum(int digitVoiceChannelNum)
    {
        DigitVoiceChannelNum = digitVoiceChannelNum;
    }

    /**
     * @return the analogVoiceChannelNum
     */
    public int getAnalogVoiceChannelNum()
    {
        return AnalogVoiceChannelNum;
    }

    /**
     * @param analogVoiceChannelNum
     *            the analogVoiceChannelNum to set
     */
    public void setAnalogVoiceChannelNum(int analogVoiceChannelNum)
    {
        AnalogVoiceChannelNum = analogVoiceChannelNum;
    }

    @Override
    public String toString()
    {
        // Prints only DeviceID, DeviceName and DeviceType, under the label DeviceID; credentials
        // and the other fields are left out of this string.
        return "DeviceID [ID=" + DeviceID + ", Name=" + DeviceName + ", Type=" + DeviceType + "]";
    }

}
