package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class CameraInfoBody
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
     * 摄像机信息
     */
    @Element(required = false)
    private CameraInfo Params;

    /**
     * @return the Status
     */
    public int getStatus()
    {
        // Wrapper for one CameraInfo. Every element is optional, so a reply without Params makes
        // getParams return null and a missing Status reads as 0.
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
    public CameraInfo getParams()
    {
        return Params;
    }

    /**
     * @param params
     *            the Params to set
     */
    public void setParams(CameraInfo params)
    {
        Params = params;
    }

    @Override
    public String toString()
    {
        // Params is printed through CameraInfo.toString.
        return "CameraInfoBody [Status=" + Status + ", Description=" + Description + ", Params=" + Params + "]";
    }
}
