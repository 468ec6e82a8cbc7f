/*
 * Passes debug and error messages with the caller's tag straight to Android's Log.
 */
package com.dalsabex.mcrsdk.util;

import android.util.Log;

/**
 * 对讲模块日志输出
 */
public class CLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
