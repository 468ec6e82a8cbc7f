package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DeviceInfoBody
{

    /**
     * 是否成功的系详细状态码
     */
    @Element(required = false)
    private int Status;

    /**
     * 节点中的数据
     */
    @Element(required = false)
    private String Description;

    /**
     * 编码设备信息
     */
    @Element(required = false)
    private DeviceInfo Params;

    /**
     * @return the Status
     */
    public int getStatus()
    {
        // Wrapper for a single DeviceInfo. All three elements are optional: a reply without Params
        // gives a null getParams, and a missing Status reads as 0.
        return Status;
    }

    /**
     * @param status
     *            the Status to set
     */
    public void setStatus(int status)
    {
        Status = status;
    }

    /**
     * @return the Description
     */
    public String getDescription()
    {
        return Description;
    }

    /**
     * @param description
     *            the Description to set
     */
    public void setDescription(String description)
    {
        Description = description;
    }

    /**
     * @return the Params
     */
    public DeviceInfo getParams()
    {
        return Params;
    }

    /**
     * @param params
     *            the Params to set
     */
    public void setParams(DeviceInfo params)
    {
        Params = params;
    }

    @Override
    public String toString()
    {
        // Params appears via DeviceInfo.toString, which leaves out the user name and password.
        return "DeviceInfoBody [Status=" + Status + ", Description=" + Description + ", Params=" + Params + "]";
    }

}
