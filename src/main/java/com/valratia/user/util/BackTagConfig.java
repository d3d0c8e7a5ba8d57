/*
 * Two public static int tags, 100 and 200; they are not final, so any code can reassign them.
 */
package com.valratia.user.util;

public class BackTagConfig {
    public static int BACK_DIRECT = 100;//直连返回
    public static int BACK_INDIRECT = 200;//间接返回
}
