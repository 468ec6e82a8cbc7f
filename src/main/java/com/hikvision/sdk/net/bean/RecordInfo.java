/*
 * Maps a recording query result from XML: a play URL covering several segments plus a list of
 * RecordSegment entries. Both elements are optional and stay null when absent.
 */
package com.hikvision.sdk.net.bean;

import java.util.LinkedList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class RecordInfo
{

    /**
     * 多个段的播放地址
     */
    @Element(required = false)
    private String SegmentListPlayUrl;

    /**
     * 录像段列表
     */
    @ElementList(required = false)
    private LinkedList<RecordSegment> SegmentList;

    /**
     * @return the segmentListPlayUrl
     */
    public String getSegmentListPlayUrl()
    {
        return SegmentListPlayUrl;
    }

    /**
     * @param segmentListPlayUrl
     *            the segmentListPlayUrl to set
     */
    public void setSegmentListPlayUrl(String segmentListPlayUrl)
    {
        SegmentListPlayUrl = segmentListPlayUrl;
    }

    /**
     * @return the segmentList
     */
    public LinkedList<RecordSegment> getSegmentList()
    {
        // Returns the held LinkedList itself rather than a copy, so caller changes show here; it
        // is null when SegmentList was missing.
        return SegmentList;
    }

    /**
     * @param segmentList
     *            the segmentList to set
     */
    public void setSegmentList(LinkedList<RecordSegment> segmentList)
    {
        // Stores the given reference as is, so later changes to that list show through
        // getSegmentList.
        SegmentList = segmentList;
    }

}
