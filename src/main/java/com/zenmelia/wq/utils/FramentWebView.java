/*
 * A FrameLayout that creates one WebView in its constructor, filling the width and wrapping its
 * content height, and renders HTML text passed to loadData. getWebView exposes that same instance
 * for settings or callbacks.
 */
package com.zenmelia.wq.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 显示 HTML 内容的 WebView 容器
 */
public class FramentWebView extends FrameLayout {
	private final WebView webView;

	public FramentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void loadData(String html, String encoding) {
		// With a null base URL, relative links and resources in the HTML have no site to resolve
		// against.
		webView.loadDataWithBaseURL(null, html, "text/html", encoding, null);
	}

	public WebView getWebView() {
		return webView;
	}
}
