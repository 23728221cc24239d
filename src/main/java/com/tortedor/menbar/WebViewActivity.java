/*
 * Puts the intent's title extras into the header, looks up the page, error and progress views,
 * attaches a WebPageClient that is given this activity, and loads the link extra.
 */
package com.tortedor.menbar;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the web page of the "link" extra under its "pretitle" and "title"; WebPageClient swaps
 * the progress, page and error views.
 */
public class WebViewActivity extends ParentActivity {

    WebView webView;
    View errorView;
    View progressView;
    boolean failed;
    boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // A null or empty pretitle shows the title alone. Otherwise the two are joined, so "News"
        // and "Today" become "News - Today".
        String pretitle = getIntent().getStringExtra("pretitle");
        ((TextView) findViewById(R.id.txt_title)).setText(
                pretitle == null || pretitle.isEmpty() ? getIntent().getStringExtra("title")
                        : pretitle + " - " + getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webView);
        errorView = findViewById(R.id.errorView);
        progressView = findViewById(R.id.progressView);
        // The client is set before loadUrl so that it receives the first page's callbacks.
        webView.setWebViewClient(new WebPageClient(this));
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
