package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class RecordSegment
{

    /**
     * 开始时间 UTC格式
     */
    @Element(required = false)
    private String BeginTime;

    /**
     * 结束时间 UTC格式
     */
    @Element(required = false)
    private String EndTime;

    /**
     * 录像存储类型：0，定时；1，移动侦测;2，紧急事件录像（旧的接口此处为4）
     */
    @Element(required = false)
    private int RecordType;

    /**
     * 视频文件字节数
     */
    @Element(required = false)
    private long MediaDataLen;

    /**
     * 录像段是否被锁定： 0 未锁定 1 锁定
     */
    @Element(required = false)
    private int IsLocked;

    /**
     * 录像段rtsp流地址
     */
    @Element(required = false)
    private String PlayURL;

    /**
     * @return the beginTime
     */
    public String getBeginTime()
    {
        // Begin and end times are UTC strings that callers must parse; nothing here checks that
        // BeginTime precedes EndTime.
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
        // A missing RecordType leaves 0, which reads as scheduled recording, and a missing
        // IsLocked leaves 0, unlocked. Absent values look like real ones.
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

    /**
     * @return the mediaDataLen
     */
    public long getMediaDataLen()
    {
        // The byte count is a long because files can pass the int limit of 2,147,483,647 bytes,
        // about 2 GB.
        return MediaDataLen;
    }

    /**
     * @param mediaDataLen
     *            the mediaDataLen to set
     */
    public void setMediaDataLen(long mediaDataLen)
    {
        MediaDataLen = mediaDataLen;
    }

    /**
     * @return the isLocked
     */
    public int getIsLocked()
    {
        return IsLocked;
    }

    /**
     * @param isLocked
     *            the isLocked to set
     */
    public void setIsLocked(int isLocked)
    {
        IsLocked = isLocked;
    }

    /**
     * @return the playURL
     */
    public String getPlayURL()
    {
        // Null when the element is missing.
        return PlayURL;
    }

    /**
     * @param playURL
     *            the playURL to set
     */
    public void setPlayURL(String playURL)
    {
        PlayURL = playURL;
    }

}
