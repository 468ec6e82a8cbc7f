/*
 * Static helpers for the external storage root. They report its free bytes, tell whether it is
 * usable from the storage state, and return a fixed-name folder under it, creating the folder when
 * it is missing. The picture and video getters build the same path, so both return the same
 * folder.
 */
package com.hikvision.sdk.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * 文件管理器
 */
public class FileUtils {
    /**
     * 获取SDCard的目录路径功能
     *
     * @return SDCard路径
     */
    public static File getSDCardPath() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 获取SDCard剩余存储空间
     *
     * @return long SDCard剩余存储空间
     */
    public static long getSDCardRemainSize() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // getBlockSize returns an int, which is widened to long here. The product below is
        // therefore done in long arithmetic. For example, 1,000,000 free blocks of 4096 bytes
        // gives 4,096,000,000 bytes, a value past the int range.
        long blockSize = fs.getBlockSize();
        long blocks = fs.getAvailableBlocks();
        return blocks * blockSize;
    }

    /**
     * SDCard是否可用
     *
     * @return boolean true-可用,false-不可用
     */
    public static boolean isSDCardUsable() {
        // Only a MEDIA_MOUNTED reading sets true. Each later check reads the state again and can
        // only clear the flag, so a state change between reads can turn a true into false.
        boolean mIsSdEnable = false;
        // 判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            mIsSdEnable = true;
        }
        // 正在检查sd卡，或sd卡的文件系统不受支持
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_CHECKING)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_NOFS)) {
            mIsSdEnable = false;
        }
        // 没有找到sd卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED)) {
            mIsSdEnable = false;
        }
        // sd卡正在共享
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_SHARED)) {
            mIsSdEnable = false;
        }
        return mIsSdEnable;
    }

    /**
     * 获取图片目录
     *
     * @return File 图片目录
     */
    public static File getPictureDirPath() {
        File file = null;
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            // The folder is a fixed name directly under the external storage root. getVideoDirPath
            // builds the same path.
            String path = sdCardDir.getAbsolutePath() + File.separator + "HIKVISION";
            file = new File(path);
            if (!file.exists()) {
                file.mkdir();
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even if creating the folder failed. It is null only when an
        // exception was thrown before it was built.
        return file;
    }

    /**
     * 获取录像目录
     *
     * @return File 视频目录
     */
    public static File getVideoDirPath() {
        File file = null;
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            String path = sdCardDir.getAbsolutePath() + File.separator + "HIKVISION";
            file = new File(path);
            if (!file.exists()) {
                file.mkdir();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
