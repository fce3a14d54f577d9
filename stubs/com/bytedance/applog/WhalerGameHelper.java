/* Stand-in for AppLog's WhalerGameHelper (com.bytedance.applog), which no registry serves: events go to AppLog.EVENTS. */
package com.bytedance.applog;

import java.util.HashMap;

public class WhalerGameHelper {
    public static void adButtonClick(String adType, String positionType, String position, HashMap<String, Object> extra) {
        AppLog.record("ad_button_click", extra, "ad_type", adType, "ad_position_type", positionType, "ad_position", position);
    }

    public static void adShow(String adType, String positionType, String position, HashMap<String, Object> extra) {
        AppLog.record("ad_show", extra, "ad_type", adType, "ad_position_type", positionType, "ad_position", position);
    }

    public static void adShowEnd(String adType, String positionType, String position, String result,
                                 HashMap<String, Object> extra) {
        AppLog.record("ad_show_end", extra, "ad_type", adType, "ad_position_type", positionType,
                "ad_position", position, "result", result);
    }

    public static void getCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
        AppLog.record("get_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
    }
}
