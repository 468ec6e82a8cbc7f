package com.hikvision.sdk.net.bean;

/**
 * Carries no XML annotations, unlike the bean classes around it.
 */
public class VersionData
{
    private int subSystemCode;

    private String subSystemVersion;

    /**
     * @return the subSystemVersion
     */
    public String getSubSystemVersion()
    {
        return subSystemVersion;
    }

    /**
     * @param subSystemVersion
     *            the subSystemVersion to set
     */
    public void setSubSystemVersion(String subSystemVersion)
    {
        this.subSystemVersion = subSystemVersion;
    }

    /**
     * @return the subSystemCode
     */
    public int getSubSystemCode()
    {
        return subSystemCode;
    }

    /**
     * @param subSystemCode
     *            the subSystemCode to set
     */
    public void setSubSystemCode(int subSystemCode)
    {
        this.subSystemCode = subSystemCode;
    }

    @Override
    public String toString()
    {
        // No space follows "is", so code 3 prints as "subSystemCode is3".
        return "VersionData subSystemCode is" + subSystemCode + "," + "subSystemVersion is" + subSystemVersion;
    }
}
