/*
 * Holds a stream authentication token, exposed read-only through getToken.
 */
package com.hikvision.sdk.net.bean;

/**
 * 取流认证Token
 */
public class AuthToken
{
    private String Token;

    public String getToken()
    {
        return Token;
    }
}
