package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询监控点/区域信息
 * 
 * 
 */
@Root
public class SubResourceBody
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
     * 子资源相关参数
     */
    @Element(required = false)
    private SubResourceParam Params;

    /**
     * @return the Status
     */
    public int getStatus()
    {
        // Status reads 0 when absent. The field names are also the XML element names.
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
    public SubResourceParam getParams()
    {
        // Null when no Params element is present. When Params is present, its NodeList element is
        // required, so a Params block without NodeList makes the parse throw.
        return Params;
    }

    /**
     * @param params
     *            the Params to set
     */
    public void setParams(SubResourceParam params)
    {
        Params = params;
    }

    @Override
    public String toString()
    {
        return "SubResourceBody [Status=" + Status + ", Description=" + Description + ", Params=" + Params + "]";
    }

}
