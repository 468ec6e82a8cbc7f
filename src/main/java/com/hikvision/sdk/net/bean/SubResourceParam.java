package com.hikvision.sdk.net.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SubResourceParam
{
    /**
     * Element names follow the field names, so these three are expected in lowercase camel case,
     * for example controlUnitNum, unlike the capitalised names elsewhere.
     */
    @Element(required = false)
    private int controlUnitNum;

    @Element(required = false)
    private int regionNum;

    @Element(required = false)
    private int resourceNum;

    /**
     * Unlike the counts, NodeList has no required=false, so Simple XML throws when the element is
     * missing. The list is expected inside a NodeList wrapper element.
     */
    @ElementList
    private List<SubResourceNodeBean> NodeList;

    /**
     * @return the controlUnitNum
     */
    public int getControlUnitNum()
    {
        // The counts are not checked against the size of NodeList.
        return controlUnitNum;
    }

    /**
     * @param controlUnitNum
     *            the controlUnitNum to set
     */
    public void setControlUnitNum(int controlUnitNum)
    {
        this.controlUnitNum = controlUnitNum;
    }

    /**
     * @return the regionNum
     */
    public int getRegionNum()
    {
        return regionNum;
    }

    /**
     * @param regionNum
     *            the regionNum to set
     */
    public void setRegionNum(int regionNum)
    {
        this.regionNum = regionNum;
    }

    /**
     * @return the resourceNum
     */
    public int getResourceNum()
    {
        return resourceNum;
    }

    /**
     * @param resourceNum
     *            the resourceNum to set
     */
    public void setResourceNum(int resourceNum)
    {
        this.resourceNum = resourceNum;
    }

    /**
     * @return the nodeList
     */
    public List<SubResourceNodeBean> getNodeList()
    {
        return NodeList;
    }

    /**
     * @param nodeList
     *            the nodeList to set
     */
    public void setNodeList(List<SubResourceNodeBean> nodeList)
    {
        NodeList = nodeList;
    }

    @Override
    public String toString()
    {
        return "SubResourceParam [controlUnitNum=" + controlUnitNum + ", regionNum=" + regionNum + ", resourceNum=" + resourceNum
                + ", NodeList=" + NodeList + "]";
    }

}
