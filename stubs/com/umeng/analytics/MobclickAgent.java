/*
 * Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves. Nothing is
 * sent: the page mode and every page start/end are kept in the public fields for callers and tests.
 */
package com.umeng.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static PageMode pageMode;
    /** Page names in call order. */
    public static final List<String> PAGE_STARTS = new CopyOnWriteArrayList<>();
    public static final List<String> PAGE_ENDS = new CopyOnWriteArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onPageStart(String viewName) {
        PAGE_STARTS.add(viewName);
    }

    public static void onPageEnd(String viewName) {
        PAGE_ENDS.add(viewName);
    }
}
