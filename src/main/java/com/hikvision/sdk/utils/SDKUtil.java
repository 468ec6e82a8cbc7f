/*
 * Static helpers shared by the network layer. They parse the platform version from JSON into
 * SDKConstant.VERSION, split comma lists from CameraInfo into arrays, and make a lowercase hex MD5
 * digest. They also test strings for emptiness, cut the host out of a login URL, read XML into
 * bean classes with the Simple XML Persister, and convert between Calendar, several time text
 * formats and ABS_TIME. Other methods here call isEmpty, so its rule that any null or empty
 * argument counts as empty applies to them too.
 */
package com.hikvision.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalsabex.mcrsdk.rtsp.ABS_TIME;
import com.hikvision.sdk.consts.SDKConstant;
import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.VersionData;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

/**
 * 提供解析数据，处理数据和逻辑处理的方法<br>
 */
public class SDKUtil {
    /**
     * 版本解析函数
     *
     * @param version 版本json字符串
     */
    @SuppressWarnings("unchecked")
    public static void analystVersionInfo(String version) {

        // 版本初始化
        SDKConstant.initPlatformVersion();

        // initPlatformVersion runs before this check, so empty input still resets the version.
        if (isEmpty(version)) {
            return;
        }

        // 版本解析
        List<VersionData> verList = new ArrayList<VersionData>();
        try {
            JSONObject json = new JSONObject(version);
            // The "version" member is itself JSON text holding an array. Gson parses it into a
            // list of VersionData. A missing member gives "", and a parse error leaves verList as
            // the empty list.
            String verionStr = JSONUtil.getValue(json, "version", "");

            Type collectionType = new TypeToken<LinkedList<VersionData>>() {
            }.getType();
            Gson gson = new Gson();
            verList = gson.fromJson(verionStr, collectionType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 版本处理
        if (null == verList) {
            // Gson can return null, for example on empty text, so this check guards the loop.
            return;
        }

        for (int i = 0, length = verList.size(); i < length; i++) {
            VersionData versionData = verList.get(i);

            String strCode = versionData.getSubSystemVersion();
            // Only the first entry with sub-system code 0 and a version of at least 5 characters
            // is used. The loop stops there.
            if (versionData.getSubSystemCode() == 0 && !isEmpty(strCode) && strCode.length() >= 5) {
                analyzeVersion(strCode);
                break;
            }
        }
    }

    /**
     * 解析版本信息
     *
     * @param version 版本
     */
    private static void analyzeVersion(String version) {
        if (version == null || version.length() <= 0 || version.length() < 5) {
            return;
        }

        // The search starts at index 4, and the result skips the first character. For example
        // "V1.10.2" has its first dot at or after index 4 at index 5, which gives "1.10". With no
        // such dot, VERSION is left unchanged.
        int endIndex = version.indexOf(".", 4);
        if (endIndex > 0 && endIndex < version.length()) {
            SDKConstant.VERSION = version.substring(1, endIndex);
        }
    }

    /**
     * 存储策略字符串处理
     *
     * @param information 通道信息对象
     * @return int[] 存储策略字符串数组
     */
    public static int[] processStorageType(CameraInfo information) {

        int[] strategyType = null;

        String storage = information.getRecordPos();

        if (isEmpty(storage)) {
            return strategyType;
        }

        String[] split = storage.split(",");

        strategyType = new int[split.length];

        for (int i = 0; i < split.length; i++) {
            // "1,3" gives {1, 3}. A token that is not a number, such as the empty piece in "1,,3",
            // throws NumberFormatException, and this method does not catch it.
            strategyType[i] = Integer.valueOf(split[i]);
        }

        return strategyType;
    }

    /**
     * 解析通道的GUID
     *
     * @param information 通道信息对象
     * @return GUID 数组
     */
    public static String[] processGuid(CameraInfo information) {
        String guid = information.getGuid();
        if (isEmpty(guid)) {
            return null;
        }

        // String.split drops trailing empty pieces, so "a,b," gives two elements.
        String[] split = guid.split(",");

        return split;
    }

    /**
     * MD5加密
     *
     * @param source 源串
     * @return md5加密串
     */
    public static String md5Crypto(String source) {
        char[] hexDigists = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = source.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte is widened to int with its sign, then shifted and masked down to one
                // 4-bit digit. For example 0xAB gives 'a', then 'b'. A 16-byte digest becomes 32
                // characters.
                str[k++] = hexDigists[byte0 >>> 4 & 0xf];
                str[k++] = hexDigists[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception, including a null source, so the caller gets an empty string
        // instead of an exception.
        return "";
    }

    /**
     * String参数变量是否为空
     *
     * @param advStr 待校验的数组集
     * @return true-空，false-非空
     */
    public static boolean isEmpty(String... advStr) {
        // True if any argument is null or empty. With no arguments it returns false.
        for (String string : advStr) {
            if (null == string || string.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断字符串是否为空
     *
     * @param strInput 待校验的字符串
     * @return true-空，false-非空
     */
    public static boolean isEmptyString(String strInput) {

        if (null == strInput || strInput.length() <= 0) {
            return true;
        }

        return false;
    }

    /**
     * 登录IP截取
     *
     * @param urlAddress 地址信息
     * @return IP地址
     */
    public static String getLoginIp(String urlAddress) {

        if (SDKUtil.isEmpty(urlAddress)) {
            return "";
        }

        // 起始标志
        int slashIndex = urlAddress.lastIndexOf("/");
        if (slashIndex == -1) {
            return "";
        }

        // 结束标志
        int colonIndex = urlAddress.lastIndexOf(":");
        if (colonIndex == -1 || colonIndex <= slashIndex) {
            return urlAddress.substring(slashIndex + 1);
        } else {
            return urlAddress.substring(slashIndex + 1, colonIndex);
        }

    }

    /**
     * xml 解析
     *
     * @param sourceXML xml dom格式数据
     * @param tClass    数据类类型的Class，用户解析
     * @return 数据信息
     */
    public static <T> T parseXML(String sourceXML, Class<T> tClass) {
        try {
            // Empty XML or a null class returns null. Persister errors are also caught and give
            // null, so callers only have to check for null.
            if (SDKUtil.isEmpty(sourceXML) || null == tClass) {
                return null;
            }

            Persister serializer = new Persister();
            T body = null;

            body = serializer.read(tClass, new InputStreamReader(new ByteArrayInputStream(
                    sourceXML.getBytes("UTF-8")), "utf-8"));

            return body;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 转换Calendar对象为字符串格式的时间<br/>
     * exp:calendar 表示北京时间2011年11月3日17点39分55秒<br/>
     * return= 2011-11-03T17:39:55.000Z
     *
     * @param c 将要转化的时间
     * @return String 转换后的字符串
     */
    public static String convertTimeCalendar(Calendar c) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss.", Locale.SIMPLIFIED_CHINESE);
        // The time is formatted in the default time zone, and the trailing Z is fixed text. The
        // milliseconds are always written as 000.
        String strTime = sdf.format(c.getTime()).replace(',', 'T').replace(".", ".000Z");

        return strTime;
    }

    /**
     * 转换字符串为Calendar对象，解析失败或字符串为空时返回当前时间<br/>
     * e.g strTime= "20120329T105635Z"
     *
     * @param strTime 待转换的时间字符串
     * @return Calendar 转换后的Calendar对象
     */
    public static Calendar convertTimeString(String strTime) {
        long time = System.currentTimeMillis();
        Date date = new Date(time);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (isEmptyString(strTime)) {
            return calendar;
        }

        // "20120329T105635Z" becomes "20120329 105635" to fit the pattern below. On a parse
        // failure the calendar still holds the current time.
        strTime = strTime.replace("T", " ").replace("Z", "");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.SIMPLIFIED_CHINESE);
        Date convertDate = null;
        try {
            convertDate = sdf.parse(strTime);
            calendar.setTime(convertDate);
        } catch (ParseException e) {
            return calendar;
        }

        return calendar;
    }


    /**
     * 转换Calendar对象为字符串格式的时间<br/>
     * exp:calendar 表示北京时间2011年11月3日17点39分55秒<br/>
     * return= 20111103T173955Z<br/>
     *
     * @param c 普通日历格式
     * @return 转换后的字符串
     */
    public static String convertTimeTZ(Calendar c) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd,HHmmss.", Locale.SIMPLIFIED_CHINESE);
        // The separator comma becomes T and the final dot becomes Z, so no separators remain in
        // the date or the time.
        String strTime = sdf.format(c.getTime()).replace(',', 'T').replace(".", "Z");

        return strTime;
    }

    /**
     * calendar 转 ABS_TIME
     *
     * @param cal 普通日历格式
     * @return ABS_TIME
     */
    public static ABS_TIME calendarToABS(Calendar cal) {
        ABS_TIME abs_time = new ABS_TIME();
        abs_time.setYear(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so November (10) is stored as 11.
        abs_time.setMonth(cal.get(Calendar.MONTH) + 1);
        abs_time.setDay(cal.get(Calendar.DAY_OF_MONTH));
        abs_time.setHour(cal.get(Calendar.HOUR_OF_DAY));
        abs_time.setMinute(cal.get(Calendar.MINUTE));
        abs_time.setSecond(cal.get(Calendar.SECOND));

        return abs_time;
    }

    /**
     * 判断权限
     *
     * @param guid 使用权限集合
     * @param auth 权限头
     * @return true：有权限；false：无权限
     */
    public static boolean hasAuthority(String guid, int auth) {
        if (TextUtils.isEmpty(guid)) {
            return false;
        }
        String[] strings = guid.split(",");
        for (String string : strings) {
            // The match is exact, like checkLive: auth 1 matches "1,2" but not "11".
            if (string.equals(auth + "")) {
                return true;
            }
        }
        return false;
    }
}
