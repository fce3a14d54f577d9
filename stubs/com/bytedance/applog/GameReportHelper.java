/* Stand-in for AppLog's GameReportHelper (com.bytedance.applog), which no registry serves: events go to AppLog.EVENTS. */
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register", null, "method", method, "is_success", isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.record("purchase", null, "type", type, "name", name, "id", id, "count", count,
                "channel", channel, "currency", currency, "is_success", isSuccess, "amount", amount);
    }
}
