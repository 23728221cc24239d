package com.tortedor.menbar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final WebViewActivity activity;
    private final Handler timeouts = new Handler();

    WebPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * After 10 seconds the timeout shows the error view unless the page has already loaded or
     * already failed. A new timeout replaces the one of the page before.
     */
    private void scheduleLoadTimeout() {
        long delay = 10_000L;
        timeouts.removeCallbacksAndMessages(null);
        timeouts.postDelayed(this::onLoadTimeout, delay);
    }

    private void onLoadTimeout() {
        // Both flags are checked so a page that finished, or an error that was already shown, is
        // not overwritten by the timer.
        if (!activity.failed && !activity.loaded) {
            activity.failed = true;
            activity.webView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d("Errooooor", "1111111");
        // Only the flag is set here; the error view is shown later by onPageFinished or by the
        // timeout.
        activity.failed = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("onPageStarted", "1111111");

        activity.webView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.VISIBLE);
        activity.errorView.setVisibility(View.GONE);

        // Each new page start clears both flags, so an error or a finished load from an earlier
        // page does not carry over.
        activity.failed = false;
        activity.loaded = false;
        // A timer is posted on every page start, including redirects; it replaces the one pending.
        activity.runOnUiThread(this::scheduleLoadTimeout);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("onPageFinished", "1111111");

        activity.progressView.setVisibility(View.GONE);

        // A failure recorded during this load wins over the finished event, and the web view stays
        // hidden.
        if (activity.failed) {
            activity.webView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
        } else {
            activity.loaded = true;
            activity.webView.setVisibility(View.VISIBLE);
            activity.errorView.setVisibility(View.GONE);
        }
    }
}
