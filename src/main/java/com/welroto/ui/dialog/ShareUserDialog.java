/*
 * Builds a share text that ends with a link and hands it to a listener, choosing between the
 * user's own link and a link for a list of partners. Each click sets the message prefix and then
 * starts a request with this fragment as the callback. onRequestSendStarted swaps the content for
 * the progress bar. Success appends the parsed URL to the prefix, reports the result and
 * dismisses; failure restores the content and clears the prefix. The partner list comes from the
 * arguments on first creation and from saved state afterwards.
 */
package com.welroto.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.PartnerEntity;
import com.welroto.modules.base.BaseDialogFragment;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.netcore.http.RequestBuilderPost;
import com.welroto.persistence.preferences.PreferencesManager;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public class ShareUserDialog extends BaseDialogFragment implements RequestBuilder.RequestCallback {

    @BindView(R.id.vgMainContent) LinearLayout mVGMainContent;
    @BindView(R.id.progressLoadData) ProgressBar mPBLoadData;
    /**
     * An empty list means the user shares their own link; any entry switches both buttons to the
     * partner-list request.
     */
    List<PartnerEntity> sharedPartners = new ArrayList<>();
    /**
     * This is the prefix of the text handed to the listener. It is set before each request and
     * read when the answer arrives.
     */
    private String shareMessage = "";
    private ShareListener listener;

    public interface ShareListener {
        void onShareTextReady(String shareMessage);
    }

    public static ShareUserDialog newInstance() {
        return new ShareUserDialog();
    }

    @Override protected int getLayoutResId() {
        return R.layout.dialog_share_user;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the arguments are the source. On recreation the
        // saved list is used instead of the arguments.
        if (savedInstanceState == null)
            restoreSharedListFromArguments();
        else
            restoreSharedListFromState(savedInstanceState);
    }

    private void restoreSharedListFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("sharedList"))
                sharedPartners = arguments.getParcelableArrayList("sharedList");
        }
    }

    private void restoreSharedListFromState(@NonNull Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("sharedList"))
            sharedPartners = savedInstanceState.getParcelableArrayList("sharedList");
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The title feature is requested before the dialog has any content, as
        // Window.requestFeature requires.
        if (window != null)
            window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void requestCustomerShareLink() {
        Context context = getContext();
        // If the fragment is detached, shareMessage keeps its previous value, which is empty
        // unless an earlier request set it.
        if (context != null)
            shareMessage = context.getString(R.string.driver_share_yours_to_customer);
        new RequestBuilder(this).buildShareLink(PreferencesManager.getInstance().getUserId());
    }

    private void shareWithCustomers() {
        Context context = getContext();
        if (context != null) {
            // One partner gives the singular text and two or more give the list text; for example,
            // three partners select driver_share_list_partner.
            if (sharedPartners.size() > 1)
                shareMessage = context.getString(R.string.driver_share_list_partner);
            else
                shareMessage = context.getString(R.string.driver_share_partner);
        }
        new RequestBuilderPost(this, false, RequestType.SEND_SHARE_MANY_LINK)
                .sendShareLink(sharedPartners, ".id_driver", "customer");
    }

    private void requestDriverShareLink() {
        Context context = getContext();
        if (context != null)
            shareMessage = context.getString(R.string.driver_share_yours_to_driver);
        new RequestBuilder(this).buildShareLinkAlt(PreferencesManager.getInstance().getUserId());
    }

    private void shareWithDrivers() {
        Context context = getContext();
        if (context != null) {
            if (sharedPartners.size() > 1)
                shareMessage = context.getString(R.string.driver_share_list_partner);
            else
                shareMessage = context.getString(R.string.driver_share_partner);
        }
        new RequestBuilderPost(this, false, RequestType.SEND_SHARE_MANY_LINK)
                .sendShareLink(sharedPartners, ".id_driver", "driver");
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override public void onDestroyView() {
        // Cleared so that an answer arriving after the view is gone reaches no listener;
        // onAnswerGetSucceeded checks for null.
        listener = null;
        super.onDestroyView();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // The cast holds because every assignment to sharedPartners stores an ArrayList: the
        // initialiser and both getParcelableArrayList calls.
        outState.putParcelableArrayList("sharedList", (ArrayList) sharedPartners);
        super.onSaveInstanceState(outState);
    }

    @Override public void onStart() {
        super.onStart();
        // Whatever state a request left behind, a restart shows the content and hides the progress
        // bar.
        mPBLoadData.setVisibility(View.GONE);
        mVGMainContent.setVisibility(View.VISIBLE);
    }

    @Override public void onAnswerGetFailed(RequestType requestType, int errorCode) {
        mPBLoadData.setVisibility(View.GONE);
        mVGMainContent.setVisibility(View.VISIBLE);
        this.shareMessage = "";
    }

    @Override public void onAnswerGetSucceeded(String answer, RequestType requestType) {
        String shareLink = ApiResponseParser.parseUrl(answer);
        // For example, a prefix P and a parsed link L give P, a newline, then L.
        final String shareMessageLink = this.shareMessage.concat("\n").concat(shareLink);
        if (listener != null)
            listener.onShareTextReady(shareMessageLink);
        dismiss();
    }

    @OnClick public void onPassengerClicked() {
        if (sharedPartners.isEmpty())
            requestCustomerShareLink();
        else
            shareWithCustomers();
    }

    @OnClick public void onDriverClicked() {
        if (sharedPartners.isEmpty())
            requestDriverShareLink();
        else
            shareWithDrivers();
    }

    @Override public void onRequestSendStarted(RequestType requestType) {
        mPBLoadData.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's space, so the dialog does not shrink
        // while loading.
        mVGMainContent.setVisibility(View.INVISIBLE);
    }
}
