package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Root;

/**
 * 根控制中心：资源树的根节点，其ID与节点类型用于查询子资源
 */
@Root
public class RootCtrlCenter extends SubResourceNodeBean
{
}
