/*
 * Single-method callback taking a WebView and a URL string.
 */
package com.renvovia;

import android.webkit.WebView;

public interface OnPageFinishListener {
	public void onPageFinish(WebView webview, String url);
}
