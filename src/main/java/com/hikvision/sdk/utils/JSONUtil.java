package com.hikvision.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <JSON处理工具类>
 */

final class JSONUtil {
    private JSONUtil() {

    }

    /**
     * 从json对象里面获取string类型的值
     *
     * @param json         the json
     * @param name         the name
     * @param defaultValue the default value
     * @return the value
     */
    static String getValue(JSONObject json, String name, String defaultValue) {
        try {
            // isNull is true both for a missing key and for a JSON null, and both give the
            // default. A null json object throws NullPointerException, which is not caught.
            if (json.isNull(name)) {
                return defaultValue;
            } else {
                // getString turns non-string values such as numbers into their text form instead
                // of failing.
                return json.getString(name);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * 从json对象里面获取int类型的值
     *
     * @param json         the json
     * @param name         the name
     * @param defaultValue the default value
     * @return the value
     */
    public static int getValue(JSONObject json, String name, int defaultValue) {
        try {
            if (json.isNull(name)) {
                return defaultValue;
            } else {
                // getInt accepts numeric strings and cuts decimals: "42" gives 42 and 3.9 gives 3.
                // Text that is not a number throws and falls back to the default.
                return json.getInt(name);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * 从json对象里面获取long类型的值
     *
     * @param json         the json
     * @param name         the name
     * @param defaultValue the default value
     * @return the value
     */
    public static long getValue(JSONObject json, String name, long defaultValue) {

        try {
            if (json.isNull(name)) {
                return defaultValue;
            } else {
                // getLong follows the same rules as getInt: numeric strings are accepted and
                // decimals are cut off.
                return json.getLong(name);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * 从json对象里面获取boolean类型的值
     *
     * @param json         the json
     * @param name         the name
     * @param defaultValue the default value
     * @return the value
     */
    public static boolean getValue(JSONObject json, String name, boolean defaultValue) {

        try {
            if (json.isNull(name)) {
                return defaultValue;
            } else {
                // getBoolean accepts true or false values and the strings "true" or "false" in any
                // letter case. Any other value gives the default.
                return json.getBoolean(name);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * 从json对象里面获取byte类型的值
     *
     * @param json         the json
     * @param name         the name
     * @param defaultValue the default value
     * @return the value
     */
    public static byte getValue(JSONObject json, String name, byte defaultValue) {

        try {
            if (json.isNull(name)) {
                return defaultValue;
            } else {
                // The cast keeps only the low 8 bits: 300 becomes 44 and 200 becomes -56. No range
                // check is done.
                return (byte) json.getInt(name);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * Get value double.
     *
     * @param json         the json
     * @param name         the name
     * @param defaultValue the default value
     * @return the double
     */
    public static double getValue(JSONObject json, String name, double defaultValue) {
        try {
            if (json.isNull(name)) {
                return defaultValue;
            } else {
                // Numeric strings such as "1.5" are accepted. Values that are not numbers give the
                // default.
                return json.getDouble(name);
            }
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
