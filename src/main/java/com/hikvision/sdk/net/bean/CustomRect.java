/*
 * Holds a digital-zoom rectangle by its four edges and derives its size from them.
 */
package com.hikvision.sdk.net.bean;

/**
 * 电子放大区域
 */
public class CustomRect
{
    private int left;
    private int top;
    private int right;
    private int bottom;

    public CustomRect(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft()
    {
        return left;
    }

    public int getTop()
    {
        return top;
    }

    /**
     * Width is right minus left, so (-320, -240, 960, 720) gives a width of 1280 and a height of
     * 960.
     */
    public int getWidth()
    {
        return right - left;
    }

    public int getHeight()
    {
        return bottom - top;
    }
}
