/* Stand-in for the live-video plug-in maker's host SDK (not served): string checks. */
package com.boblive.host.utils.common;

public class CheckUtils {
    public static boolean stringIsEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
