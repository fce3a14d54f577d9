/*
 * Stand-in for UMeng share's PlatformConfig (com.umeng.socialize), which no registry serves: keeps the
 * Weixin keys and FileProvider authority in public fields; nothing is registered anywhere.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinAppId;
    public static String weixinSecret;
    public static String wxFileProvider;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
