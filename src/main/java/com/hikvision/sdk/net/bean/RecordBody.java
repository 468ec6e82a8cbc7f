/*
 * Maps a Params XML reply of a record query: a completion flag and one optional RecordInfo result.
 */
package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * VRM录像查询结果
 */
@Root(name = "Params")
public class RecordBody
{
    /**
     * 查询是否完成，0为未完成
     */
    @Element(required = false)
    private int bComplete;

    /**
     * Null when the reply carries no QueryResult element.
     */
    @Element(required = false)
    private RecordInfo QueryResult;

    public int getBComplete()
    {
        return bComplete;
    }

    public RecordInfo getQueryResult()
    {
        return QueryResult;
    }
}
