// Stand-in for AgentWeb's MiddlewareWebChromeBase (io.github.justson:agentweb-core, not served by Maven
// Central): a page's chrome client (title, progress) that a screen hands to AgentWeb. It is the WebView's
// WebChromeClient and hands each call on to the page's own client (setWebChromeClient), as the real
// middleware chain does; AgentWeb's default indicator follows its progress. Java, as the real class, so
// that screens may override with non-null or nullable parameters.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class MiddlewareWebChromeBase extends android.webkit.WebChromeClient {

    interface ProgressListener {
        void onProgress(int progress);
    }

    android.webkit.WebChromeClient next;

    ProgressListener progressListener;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (next != null) next.onProgressChanged(view, newProgress);
        if (progressListener != null) progressListener.onProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (next != null) next.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return next != null && next.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
