package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 * 控制中心
 */
@Root
public class ControlUnitBody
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
     * 根控制中心
     */
    @Element(required = false)
    private RootCtrlCenter Params;

    /**
     * @return the Status
     */
    public int getStatus()
    {
        // Field names double as XML element names, so Status, Description and Params must keep
        // their exact capitalisation.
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
    public RootCtrlCenter getParams()
    {
        // Null when the response has no Params element, since every element here is optional.
        // Status reads 0 when absent.
        return Params;
    }

    /**
     * @param params
     *            the Params to set
     */
    public void setParams(RootCtrlCenter params)
    {
        Params = params;
    }

    @Override
    public String toString()
    {
        return "ControlUnitBody [Status=" + Status + ", Description=" + Description + ", Params=" + Params + "]";
    }

}
