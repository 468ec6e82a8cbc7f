/*
 * Holds an authentication reply as plain fields: a status code, a description text and an
 * AuthToken payload, each read and replaced through its own getter and setter without checks.
 */
package com.hikvision.sdk.net.bean;

public class AuthTokenParser
{

    /**
     * 节点中的数据
     */
    private String Description;

    /**
     * 认证状态
     */
    private int Status;

    /**
     * AuthToken，转动画通讯时需要携带
     */
    private AuthToken Params;

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String description)
    {
        this.Description = description;
    }

    public int getStatus()
    {
        return Status;
    }

    public void setStatus(int status)
    {
        this.Status = status;
    }

    /**
     * Returns null until setParams is called, since nothing else sets the field.
     */
    public AuthToken getParams()
    {
        return Params;
    }

    public void setParams(AuthToken params)
    {
        this.Params = params;
    }
}
