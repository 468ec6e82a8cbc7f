package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class LoginBody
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
     * 登录返回的数据
     */
    @Element(required = false)
    private LoginData Params;

    /**
     * @return the status
     */
    public int getStatus()
    {
        // Login reply wrapper. Params is optional here, but inside LoginData the SessionID element
        // is required, so a Params block lacking SessionID makes the parse throw instead of giving
        // null.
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

    /**
     * @return the Params
     */
    public LoginData getParams()
    {
        return Params;
    }

    /**
     * @param Params
     *            the Params to set
     */
    public void setParams(LoginData Params)
    {
        this.Params = Params;
    }

    @Override
    public String toString()
    {
        // Labelled just Body, not LoginBody, in log output.
        return "Body [Status=" + Status + ", Description=" + Description + ", Params=" + Params + "]";
    }

}
