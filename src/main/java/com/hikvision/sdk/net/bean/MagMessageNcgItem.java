package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class MagMessageNcgItem
{

    /**
     * Begin and end times stay raw strings, so ordering or parsing them is the caller's job.
     * RecordType reads 0 when absent.
     */
    @Element(required = false)
    private String Name;

    @Element(required = false)
    private String BeginTime;

    @Element(required = false)
    private String EndTime;

    @Element(required = false)
    private int RecordType;

    /**
     * @return the name
     */
    public String getName()
    {
        // Field names are the XML element names, so they must keep their capitalisation.
        return Name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        Name = name;
    }

    /**
     * @return the beginTime
     */
    public String getBeginTime()
    {
        return BeginTime;
    }

    /**
     * @param beginTime
     *            the beginTime to set
     */
    public void setBeginTime(String beginTime)
    {
        BeginTime = beginTime;
    }

    /**
     * @return the endTime
     */
    public String getEndTime()
    {
        return EndTime;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(String endTime)
    {
        EndTime = endTime;
    }

    /**
     * @return the recordType
     */
    public int getRecordType()
    {
        return RecordType;
    }

    /**
     * @param recordType
     *            the recordType to set
     */
    public void setRecordType(int recordType)
    {
        RecordType = recordType;
    }

}
