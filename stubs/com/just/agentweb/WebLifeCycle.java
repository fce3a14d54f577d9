/* Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb): forwards the page lifecycle to the WebView. */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {
    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    /**
     * AgentWeb also calls pauseTimers() here; this stub only pauses the view.
     */
    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /** Takes the WebView out of its layout and releases it. */
    public void onDestroy() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
