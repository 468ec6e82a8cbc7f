package com.dalsabex.mcrsdk.rtsp;

/**
 * Stand-in for the callback of the maker's RTSP engine (not available here).
 */
public interface RtspClientCallback {
    void onDataCallBack(int handle, int dataType, byte[] data, int size, int extra1, int extra2, int extra3);

    void onMessageCallBack(int handle, int message, int extra1, int extra2, int extra3);
}
