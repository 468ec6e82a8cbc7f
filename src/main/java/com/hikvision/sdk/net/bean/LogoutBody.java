package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class LogoutBody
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
     * @return the status
     */
    public int getStatus()
    {
        // The logout reply carries only Status and Description, with no Params element. Both are
        // optional, so an empty reply leaves Status at 0 and Description null.
        return Status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status)
    {
        this.Status = status;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return Description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description)
    {
        this.Description = description;
    }

    @Override
    public String toString()
    {
        return "LogoutBody [Status=" + Status + ", Description=" + Description + "]";
    }

}
