/*
 * Holds the publishing channel as a mutable static string that defaults to official.
 */
package com.almetec.kdxpefb.config;

public class AppConfig {
    /** The channel this build is published on. */
    public static String channel = "official";
}
