// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2.ad.banner;

/** Turns native ads into banner views. The stand-in only serves plain banner views, so there is nothing to turn. */
public class GMNativeToBannerListener {
}
