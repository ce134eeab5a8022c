/*
 * Forwards WebView page events to a WebLoadListener as start, failure and finish. Each failure
 * callback sets the failed flag before calling onLoadFailed, and onPageFinished checks that flag,
 * so a load already reported as failed is not also reported as finished.
 */
package com.welroto.ui.view.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Turns WebView callbacks into listener calls. After an error of the page itself, onLoadFinished
 * is held back.
 */
public class LoadingWebViewClient extends WebViewClient {

	protected WebLoadListener listener;
	boolean failed = false;

	public LoadingWebViewClient(WebLoadListener listener) {
		this.listener = listener;
	}

	protected void markFailed() {
		failed = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!failed) {
			listener.onLoadFinished(url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		listener.onLoadStarted();
	}

	/**
	 * Older callback, used by WebView before API 23; it carries no request, so every error
	 * reported here counts as a failure.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		markFailed();
		Log.v("loading3ds", "error: " + failingUrl + " " + description);
		listener.onLoadFailed();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling the handler refuses the certificate error, so the page is not loaded.
		handler.cancel();

		markFailed();
		listener.onLoadFailed();
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// Only the page itself failing fails the load; a failed image or script does not.
		if (!request.isForMainFrame()) {
			return;
		}
		markFailed();
		Log.v("loading3ds", "error: " + request.getUrl().toString() + " " + error.getDescription());
		listener.onLoadFailed();
	}
}
