/*
 * Receives the load events a LoadingWebViewClient reports for a page.
 */
package com.welroto.ui.view.webview;

public interface WebLoadListener {

	void onLoadStarted();

	void onLoadFailed();

	void onLoadFinished(String url);

}
