/*
 * Makes every link clicked in the WebView load inside that same WebView, because returning false
 * tells the WebView to handle the URL itself.
 */
package com.tortedor.menbar;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DefaultWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
