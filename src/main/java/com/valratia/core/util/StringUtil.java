/*
 * Converts possibly-null objects to text, writing the literal "null" for a null message, and can
 * append a throwable after a newline.
 */
package com.valratia.core.util;

public class StringUtil {
    public static boolean isNull(String text) {
        return text == null;
    }

    /**
     * 获取信息信息+异常信息
     */
    public static String getString(Object msgObj, Throwable e) {

        String msg = msgObj == null ? "null" : msgObj.toString();
        // The throwable is formatted with %s, so its toString is appended rather than a stack
        // trace, and a null e gives "null".
        return String.format("message:%s\n%s", msg, e);
    }

    /**
     * 获取信息
     */
    public static String getString(Object msgObj) {

        return msgObj == null ? "null" : msgObj.toString();
    }
}
