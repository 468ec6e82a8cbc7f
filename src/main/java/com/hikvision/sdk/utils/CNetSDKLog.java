/*
 * Writes SDK info and error messages to Android's Log under one fixed tag.
 */
package com.hikvision.sdk.utils;

import android.util.Log;

/**
 * SDK日志输出
 */
public class CNetSDKLog {
    private static final String TAG = "VMSNetSDK";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
