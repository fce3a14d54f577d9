/*
 * Stand-in for the Bytedance AppLog SDK (com.bytedance.applog), which no registry serves. Nothing is sent:
 * events from GameReportHelper / WhalerGameHelper are kept in EVENTS and the resume/pause state in
 * resumed, for callers and tests to read back.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    public static volatile boolean resumed;
    /** The app id given to init; null until then. */
    public static volatile String appId;

    public static void init(Context context, String appId) {
        AppLog.appId = appId;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    /** Records name with the given params (key, value, ...) plus the caller's extra map, which may be null. */
    static void record(String name, Map<String, Object> extra, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        EVENTS.add(new Event(name, params));
    }
}
