/*
 * Bundles playback inputs as public mutable fields: target SurfaceView, start and end ABS_TIME,
 * stream URL and credentials.
 */
package com.hikvision.sdk.net.bean;

import android.view.SurfaceView;

import com.dalsabex.mcrsdk.rtsp.ABS_TIME;

public class PlayBackParams
{

    public SurfaceView surfaceView;

    public ABS_TIME startTime;

    public ABS_TIME endTime;

    public String url;

    /**
     * 用户名
     */
    public String name;

    /**
     * 密码
     */
    public String password;

}
