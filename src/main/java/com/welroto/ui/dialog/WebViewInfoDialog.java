/*
 * Dialog that loads a page URL from its arguments into a WebView with JavaScript enabled and this
 * fragment registered as a script bridge. onCreate reads the arguments set by newInstance and
 * picks a full-screen style, and onResume sizes the window to full or part of the screen. Load
 * events from the WebView client switch the progress and error views, while a failed load, the
 * close icon or any recognised bridge message dismisses the dialog. Observers learn of teardown
 * through getDismissObservable.
 */
package com.welroto.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.webview.Method;
import com.welroto.controller.webview.MethodContainer;
import com.welroto.controller.webview.MethodFactoryImpl;
import com.welroto.controller.webview.OpenColleaguesMethod;
import com.welroto.controller.webview.OpenPassengersMethod;
import com.welroto.model.enums.PanelAction;
import com.welroto.ui.view.webview.LoadingWebViewClient;
import com.welroto.ui.view.webview.WebLoadListener;
import com.welroto.util.ViewUtils;
import com.welroto.modules.base.BaseDialogFragment;
import com.netfi.delivery.courier.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class WebViewInfoDialog extends BaseDialogFragment implements WebLoadListener {

  /**
   * WebViewInfoDialog$$ViewBinder assigns these five fields, and its unbind sets them back to
   * null.
   */
  @BindView(R.id.webviewMainContent)
  WebView mWebViewContent;

  @BindView(R.id.progressLoadData)
  ProgressBar mProgressPartnerDialog;

  @BindView(R.id.tvErrorLabel)
  TextView mTvErrorLabel;

  @BindView(R.id.ivCloseDialog)
  ImageView mIvCloseDialog;

  @BindView(R.id.btnReloadPage)
  Button mBtnReLoadPage;

  /**
   * Remains null unless readArguments finds the url key.
   */
  private String url;
  /**
   * A value of 1 selects the full-screen style and layout, and 2 selects the half-screen layout.
   * Any other value keeps the default style and window size. The default of 1 applies when the
   * arguments lack the key.
   */
  private int screenSize = 1;

  private static final String URL_KEY = "url";
  private static final String SCREEN_SIZE_KEY = "screenSize";

  /**
   * Receives true from onDestroyView before super.onDestroyView runs. Observers get it through getDismissObservable.
   */
  private PublishSubject<Boolean> dismissSignal = PublishSubject.create();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Not cancelable, so the back key never closes the dialog.
    setCancelable(false);

    readArguments();

    // The style is set in onCreate because DialogFragment applies it when the dialog is created
    // later.
    if (screenSize == 1) {
      setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }
  }

  /**
   * Without a url key, dismiss is called and url stays null. The screen size is read only when a url
   * key is present.
   */
  private void readArguments() {
    Bundle args = getArguments();
    if (args != null && args.containsKey(URL_KEY)) {
      url = args.getString(URL_KEY);
      if (args.containsKey(SCREEN_SIZE_KEY)) {
        screenSize = args.getInt(SCREEN_SIZE_KEY);
      }
    } else {
      dismiss();
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_info_web_view;
  }

  /**
   * Both values go into the bundle handed to setArguments. readArguments reads them back under the same
   * keys.
   */
  public static WebViewInfoDialog newInstance(String url, int screenSize) {
    WebViewInfoDialog infoWebViewFragment = new WebViewInfoDialog();

    Bundle args = new Bundle();
    args.putString(URL_KEY, url);
    args.putInt(SCREEN_SIZE_KEY, screenSize);
    infoWebViewFragment.setArguments(args);

    return infoWebViewFragment;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The window layout is reapplied each time onResume runs.
    applyWindowLayout();
  }

  private void applyWindowLayout() {

    // Values other than 1 and 2 leave the window size as it is.
    if (screenSize == 1) {
      setFullScreenLayout();
    } else if (screenSize == 2) {
      setHalfScreenLayout();
    }
  }

  private void setFullScreenLayout() {
    Window window = getDialog().getWindow();

    if (window == null) {
      return;
    }

    // MATCH_PARENT in both directions makes the window fill the screen.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  private void setHalfScreenLayout() {
    Activity activity = getActivity();

    if (!ViewUtils.isActivityUsable(activity)) {
      return;
    }

    Window window = getDialog().getWindow();

    if (window == null) {
      return;
    }

    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;

    // Half the screen height in portrait, 90% of it in landscape
    int heightForWrap = width < height ? height / 2 : height * 9 / 10;
    // The width always matches the parent; only the height varies.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightForWrap);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();
    if (window != null) {
      // requestFeature must come before any content is added to the window, so it runs right after
      // the dialog is built.
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    return dialog;
  }

  @Override
  public void onDestroyView() {
    // Sent before super.onDestroyView, so subscribers hear it while the views are still bound. The
    // base class clears the bindings in onDestroyView.
    dismissSignal.onNext(true);
    super.onDestroyView();
  }

  /**
   * The subject is returned typed as Observable. A PublishSubject delivers only to current
   * subscribers, so a subscriber must subscribe before onDestroyView to see the signal.
   */
  public Observable<Boolean> getDismissObservable() {
    return dismissSignal;
  }

  @Override
  public void onLoadStarted() {
    // The bound fields become null once the bindings are cleared, so views are touched only when
    // isAdded is true.
    if (!isAdded()) {
      return;
    }
    // While loading, only the progress bar is visible.
    mProgressPartnerDialog.setVisibility(View.VISIBLE);
    mTvErrorLabel.setVisibility(View.GONE);
    mIvCloseDialog.setVisibility(View.GONE);
    mBtnReLoadPage.setVisibility(View.GONE);
  }

  @Override
  public void onLoadFinished(String adress) {
    if (!isAdded()) {
      return;
    }

    // After a successful load, the progress bar and all error views are hidden, leaving only the
    // page.
    mProgressPartnerDialog.setVisibility(View.GONE);
    mTvErrorLabel.setVisibility(View.GONE);
    mIvCloseDialog.setVisibility(View.GONE);
    mBtnReLoadPage.setVisibility(View.GONE);
  }

  @Override
  public void onLoadFailed() {
    // A failed load closes the dialog outright.
    dismiss();
  }

  // Entry point for methods invoked by the page through the JavaScript bridge
  @JavascriptInterface
  public void call(String response) {
    MethodContainer container = ApiResponseParser.parseMethod(response);
    Method method = new MethodFactoryImpl().makeMethod(container);

    if (PanelAction.OPENPASSENGERS.equals(method.getMethodType())) {
      handleOpenPassengers((OpenPassengersMethod) method);
    } else if (PanelAction.OPENCOLLEAGUES.equals(method.getMethodType())) {
      handleOpenColleagues((OpenColleaguesMethod) method);
    } else if (PanelAction.CLOSEVIEW.equals(method.getMethodType())) {
      dismiss();
    } else if (PanelAction.STARTCARDBINDING.equals(method.getMethodType())) {
      handleStartCardBinding();
    }
  }

  private void handleOpenPassengers(OpenPassengersMethod method) {
    dismiss();
  }

  private void handleOpenColleagues(OpenColleaguesMethod method) {
    dismiss();
  }

  private void handleStartCardBinding() {
    dismiss();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Content is loaded again each time onViewCreated runs.
    loadWebContent();
  }

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  private void loadWebContent() {
    // Settings are reapplied on every load, from both onViewCreated and the reload button.
    WebSettings webSettings = mWebViewContent.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(false);
    webSettings.setAppCacheEnabled(false);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setDomStorageEnabled(true);

    // The client reports load start, finish and failure back to this dialog through
    // WebLoadListener.
    mWebViewContent.setWebViewClient(new SslCancelWebViewClient(this));
    // Registers this fragment under the name page scripts use to reach call().
    mWebViewContent.addJavascriptInterface(this, "netfiHandler");
    // Clearing the cache with true also removes cached disk files. Together with LOAD_NO_CACHE,
    // this makes each load fetch the page afresh.
    mWebViewContent.clearCache(true);
    mWebViewContent.loadUrl(url);
  }

  @OnClick
  public void onErrorCloseClick() {
    // Bound to the close icon by the view binder.
    dismiss();
  }

  @OnClick
  public void onReloadPageClick() {
    // A reload reapplies every setting and loads the same url again.
    loadWebContent();
  }

  private class SslCancelWebViewClient extends LoadingWebViewClient {

    SslCancelWebViewClient(WebLoadListener listener) {
      super(listener);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Every primary error, whether listed or not, ends in handler.cancel(), so the page never
      // proceeds past an SSL error.
      switch (error.getPrimaryError()) {
        case SslError.SSL_DATE_INVALID:
          handler.cancel();
          break;
        case SslError.SSL_EXPIRED:
          handler.cancel();
          break;
        case SslError.SSL_IDMISMATCH:
          handler.cancel();
          break;
        case SslError.SSL_INVALID:
          handler.cancel();
          break;
        case SslError.SSL_NOTYETVALID:
          handler.cancel();
          break;
        case SslError.SSL_UNTRUSTED:
          handler.cancel();
          break;
        default:
          handler.cancel();
      }
    }
  }

}
