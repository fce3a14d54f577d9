// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api;

/** What a loaded ad reports about its source and price. */
public class GMAdEcpmInfo {
    private final String adNetworkPlatformName;
    private final String adNetworkRitId;
    private final String requestId;
    private final String preEcpm;
    private final int reqBiddingType;

    public GMAdEcpmInfo(String adNetworkPlatformName, String adNetworkRitId, String requestId, String preEcpm, int reqBiddingType) {
        this.adNetworkPlatformName = adNetworkPlatformName;
        this.adNetworkRitId = adNetworkRitId;
        this.requestId = requestId;
        this.preEcpm = preEcpm;
        this.reqBiddingType = reqBiddingType;
    }

    public String getAdNetworkPlatformName() { return adNetworkPlatformName; }
    public String getAdNetworkRitId() { return adNetworkRitId; }
    public String getRequestId() { return requestId; }
    public String getPreEcpm() { return preEcpm; }
    public int getReqBiddingType() { return reqBiddingType; }
}
