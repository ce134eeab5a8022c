/*
 * Shows the user terms page in a WebView and switches between a progress bar, the page and an
 * error text as the loading client reports progress through the WebLoadListener callbacks.
 * onCreate wires the client, starts the load, hooks the toolbar's back arrow to onBackPressed and
 * finds the progress fragment. Tapping the toolbar body repeatedly opens a confirmation dialog
 * that leads to InputIpDialog.
 */
package com.welroto.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.welroto.ui.dialog.InputIpDialog;
import com.welroto.ui.fragment.ProgressBarFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.ui.view.webview.LoadingWebViewClient;
import com.welroto.ui.view.webview.WebLoadListener;
import com.netfi.delivery.courier.R;

public class ReadUserTermsActivity extends BaseAutoAssignActivity implements WebLoadListener{

    @BindView(R.id.toolbar_read_user_term) ButtonToolbar vToolbar;
    @BindView(R.id.webview_user_term) WebView vWbView;
    @BindView(R.id.textview_error_loading_user_terms) TextView vTxtError;

    ProgressBarFragment progressFragment;

    int clickCount = 0;

    private void setupToolbar(){
        vToolbar.setTitle(R.string.toolbar_user_terms);


        vToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated toolbar taps open the hidden server IP dialog
                if (clickCount == 10){
                    // The check runs before incrementing, so taps one to ten only raise the count
                    // to ten, and the eleventh tap resets it and opens the dialog; the cycle then
                    // starts again.
                    clickCount = 0;
                    showIpDialog();
                } else {
                    clickCount++;
                }

            }
        });
    }

    /**
     * OK opens InputIpDialog and No just dismisses, since its listener is null. The dialog is not
     * cancelable, so back or an outside touch will not close it.
     */
    private void showIpDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.dialog_title_attention);
        dialogBuilder.setMessage(R.string.dialog_content_input_ip);
        dialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new InputIpDialog(ReadUserTermsActivity.this).show();
            }
        });
        dialogBuilder.setNegativeButton(R.string.button_no, null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    /**
     * Each of the three callbacks sets all three views, so only one of progress, page or error
     * shows at a time. They depend on progressFragment having been assigned in onCreate.
     */
    @Override
    public void onLoadStarted() {
        progressFragment.setProgressVisibility(View.VISIBLE);
        vWbView.setVisibility(View.GONE);
        vTxtError.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        vTxtError.setVisibility(View.VISIBLE);
        vWbView.setVisibility(View.GONE);
        progressFragment.setProgressVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished(String url) {
        vWbView.setVisibility(View.VISIBLE);
        progressFragment.setProgressVisibility(View.GONE);
        vTxtError.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_user_terms);
        // The client gets this activity, which implements the callbacks above, and it is set
        // before loadUrl so the first load's events reach them.
        vWbView.setWebViewClient(new LoadingWebViewClient(this));
        // Passing true also drops cached files on disk, so the terms are fetched fresh each time
        // the screen opens.
        vWbView.clearCache(true);
        vWbView.loadUrl(getString(R.string.url_user_terms));
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The progress bar is a fragment in the layout, so it can only be found after
        // setContentView.
        progressFragment = (ProgressBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_progress_bar_user_terms);
        setupToolbar();
    }
}
