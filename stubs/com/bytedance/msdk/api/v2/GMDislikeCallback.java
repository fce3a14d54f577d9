// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);
    void onCancel();
    void onRefuse();
    void onShow();
}
