/*
 * ButterKnife binder for WebViewInfoDialog. bind creates an unbinder whose constructor finds five
 * views in source, stores them in the dialog's fields and hooks the close and reload views to the
 * dialog's click methods. The unbinder keeps the target and both clickable views so that unbind
 * can clear the fields, detach the listeners and refuse a second call.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class WebViewInfoDialog$$ViewBinder<T extends WebViewInfoDialog>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target,
      Object source) {
    return new WebViewInfoDialog$$ViewBinder.WebViewInfoDialogUnbinder<>(target, finder, source);
  }

  protected static class WebViewInfoDialogUnbinder<T extends WebViewInfoDialog>
      implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    protected T target;

    /**
     * The two clickable views are kept so that unbind() can detach their listeners.
     */
    private View closeDialogView;

    private View reloadPageView;

    protected WebViewInfoDialogUnbinder(final T target,
        Finder finder, Object source) {
      this.target = target;
      View view;
      // Each lookup finds the view by id and casts it to the given class. The description string
      // names the field in the error ButterKnife raises when the view is missing.
      target.mWebViewContent = finder.findRequiredViewAsType(source, R.id.webviewMainContent, "field 'mWebViewContent'", WebView.class);
      target.mProgressPartnerDialog = finder.findRequiredViewAsType(source, R.id.progressLoadData, "field 'mProgressPartnerDialog'", ProgressBar.class);
      target.mTvErrorLabel = finder.findRequiredViewAsType(source, R.id.tvErrorLabel, "field 'mTvErrorLabel'", TextView.class);
      // One lookup serves both the field and the click method, which is why the description names
      // both.
      view = finder.findRequiredView(source, R.id.ivCloseDialog, "field 'mIvCloseDialog' and method 'onErrorCloseClick'");
      target.mIvCloseDialog = (ImageView) finder.castView(view, R.id.ivCloseDialog, "field 'mIvCloseDialog'");
      closeDialogView = view;
      // The listener captures the final target, and each click it passes on to doClick calls
      // onErrorCloseClick.
      view.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View view) {
          target.onErrorCloseClick();
        }
      });
      view = finder.findRequiredView(source, R.id.btnReloadPage, "field 'mBtnReLoadPage' and method 'onReloadPageClick'");
      target.mBtnReLoadPage = (Button) finder.castView(view, R.id.btnReloadPage, "field 'mBtnReLoadPage'");
      reloadPageView = view;
      // Same wiring as the close view, but each click goes to onReloadPageClick.
      view.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View view) {
          target.onReloadPageClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebViewContent = null;
      target.mProgressPartnerDialog = null;
      target.mTvErrorLabel = null;
      target.mIvCloseDialog = null;
      target.mBtnReLoadPage = null;

      // The listeners are removed so that the views no longer call into the dialog.
      closeDialogView.setOnClickListener(null);
      closeDialogView = null;
      reloadPageView.setOnClickListener(null);
      reloadPageView = null;

      this.target = null;
    }
  }
}
