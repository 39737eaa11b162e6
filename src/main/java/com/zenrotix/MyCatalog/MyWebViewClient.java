package com.zenrotix.MyCatalog;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages that a HTMLview.mcc opens inside its own WebView.
 */
public class MyWebViewClient extends WebViewClient
{
    private final WebView mWebView;

    public MyWebViewClient(WebView webView)
    {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        mWebView.loadUrl(request.getUrl().toString());
        return true;
    }
}
