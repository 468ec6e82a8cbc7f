/*
 * Maps one cascaded record-query message as the chain Message, Pack, File, FileInfolist, Item,
 * with each level a nested class holding one optional element named after its field. Any element
 * may be missing, so every getter on the chain can return null, and a reader must check each step
 * on the way to the MagMessageNcgItem.
 */
package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 级联录像查询的一条消息：Pack/File/FileInfolist/Item
 */
@Root
public class Message
{
    @Element(required = false)
    private Pack Pack;

    public Pack getPack()
    {
        return Pack;
    }

    public static class Pack
    {
        @Element(required = false)
        private File File;

        public File getFile()
        {
            return File;
        }
    }

    public static class File
    {
        @Element(required = false)
        private FileInfoList FileInfolist;

        public FileInfoList getFileInfolist()
        {
            return FileInfolist;
        }
    }

    public static class FileInfoList
    {
        @Element(required = false)
        private MagMessageNcgItem Item;

        public MagMessageNcgItem getItem()
        {
            return Item;
        }
    }
}
