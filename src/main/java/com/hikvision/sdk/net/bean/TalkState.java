/*
 * Intercom states, in the order stoped, starting, started, stoping.
 */
package com.hikvision.sdk.net.bean;

/**
 * 对讲状态
 */
public enum TalkState
{
    stoped, starting, started, stoping
}
