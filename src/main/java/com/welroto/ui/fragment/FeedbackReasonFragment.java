/*
 * Screen where the user picks a feedback reason, may add a comment and may mark the order as
 * unwanted, then sends it through a FeedbackPresenter. onCreate builds the reason list from two
 * parallel resource arrays and creates the presenter with this fragment as its view. onCreateView
 * binds the views and hands the presenter to the list adapter. The presenter drives the screen
 * back through highlightTheme, showSending, onFeedbackSent and the error callbacks. Both the
 * success path and the no-active-order path end by detaching the presenter and telling any
 * FeedbackListener that feedback is done.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.controller.mvp.FeedbackPresenter;
import com.welroto.controller.mvp.FeedbackView;
import com.welroto.model.entity.FeedbackTheme;
import com.welroto.ui.adapter.FeedbackAdapter;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.view.DividerItemDecoration;
import com.welroto.util.AccessChecker;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackReasonFragment extends Fragment implements FeedbackView {
    /**
     * -1 means no row is highlighted yet, which tells highlightTheme that there is no old row to
     * refresh.
     */
    private int selectedPosition = -1;

    /**
     * Flipped on each checkbox click, and taken from the checkbox when its state is restored.
     */
    private boolean unwantedOrderChecked;

    /**
     * Stays null when the context does not implement FeedbackListener, and then completion is not
     * reported to anyone.
     */
    private FeedbackListener listener;
    private FeedbackAdapter adapter;
    private FeedbackPresenter presenter;
    private SimpleProgressDialog progressDialog;

    // UI elements
    @BindView(R.id.recyclerview_feedback_reason) RecyclerView vRecyclerFeedbackReasons;
    @BindView(R.id.edittext_feedback_comment) EditText vEditTxtComment;
    @BindView(R.id.checkbox_unwanted_order) CheckBox vChkBoxUnwantedOrder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FeedbackListener) {
            listener = (FeedbackListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<FeedbackTheme> cancelReasonList = new ArrayList<>();
        String[] feedbackThemeTitles;
        int[] feedbackThemeTypes;
        try {
            feedbackThemeTitles = getResources().getStringArray(R.array.array_items_feedback_reasons);
            feedbackThemeTypes = getResources().getIntArray(R.array.array_items_feedback_reason_ids);
        } catch (Resources.NotFoundException e) {
            onNoActiveOrder();
            return;
        }
        // Titles and ids are paired by index up to the shorter array. For example, 5 titles and 4
        // ids give 4 themes, and the last title is dropped.
        for (int i = 0; i < feedbackThemeTitles.length && i < feedbackThemeTypes.length; i++) {
            FeedbackTheme feedbackTheme = new FeedbackTheme(feedbackThemeTypes[i], feedbackThemeTitles[i]);
            cancelReasonList.add(feedbackTheme);
        }
        progressDialog = new SimpleProgressDialog(getContext(), R.string.dialog_title_sending_request);
        presenter = new FeedbackPresenter(cancelReasonList);
        presenter.setFeedbackView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feedback_reason, container, false);
        ButterKnife.bind(this, v);

        // On restricted access the checkbox is hidden, so its flag can only change through
        // restored state.
        if (AccessChecker.isRestricted(getContext())) {
            ViewUtils.hideView(vChkBoxUnwantedOrder);
        }
        setupRecyclerView();
        return v;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Copies the checkbox state that Android restored, so a recreated screen reports the same
        // value the box shows.
        unwantedOrderChecked = vChkBoxUnwantedOrder.isChecked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null after an early return in onCreate, and notifyFeedbackSent also calls
        // this method directly.
        if (presenter != null) {
            presenter.detachThemeView();
            presenter.detachFeedbackView();
        }
    }

    @Override
    public void showThemeNotSelected() {
        Toast.makeText(getContext(), R.string.toast_select_feedback_reason, Toast.LENGTH_LONG).show();
    }

    @Override
    public void highlightTheme(int position) {
        // Example: with row 2 highlighted, position 5 refreshes rows 2 and 5 and stores 5, and
        // calling again with 5 does nothing.
        if (selectedPosition != position) {
            if (selectedPosition != -1) {
                adapter.notifyItemChanged(selectedPosition);
            }
            adapter.notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    @Override public void showSending(){
        showProgressDialog();
    }

    @Override
    public void onFeedbackSent() {
        hideProgressDialog();
        showSuccessDialog();
    }

    @Override
    public void showSendError() {
        showDownloadError();
    }

    @Override
    public boolean isCreatorFeedback() {
        // The value sent as the unwanted-order flag comes from the field, not from reading the
        // checkbox at send time.
        return unwantedOrderChecked;
    }

    @Override
    public void onNoActiveOrder() {
        // Shows the error and then reports completion to the listener in one step.
        showDownloadError();
        notifyFeedbackSent();
    }

    @OnClick(R.id.button_send_feedback)
    public void onClickSendFeedbackButton() {
        presenter.submitFeedback();
    }

    @OnClick(R.id.checkbox_unwanted_order)
    public void onClickUnwantedOrderChkBox() {
        // XOR with true flips the flag on each click.
        unwantedOrderChecked ^= true;
    }

    private void setupRecyclerView() {
        adapter = new FeedbackAdapter(presenter);
        vRecyclerFeedbackReasons.setHasFixedSize(true);
        vRecyclerFeedbackReasons.setLayoutManager(new LinearLayoutManager(getContext()));
        vRecyclerFeedbackReasons.addItemDecoration(new DividerItemDecoration(getContext(), 0, R.drawable.divider_line_light));
        vRecyclerFeedbackReasons.setAdapter(adapter);
    }

    private void showProgressDialog() {
        // Created lazily because onCreate may have returned before setting it.
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialog(getContext(), R.string.dialog_title_sending_request);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showDownloadError() {
        hideProgressDialog();
        Toast.makeText(getContext(), R.string.label_error_download, Toast.LENGTH_SHORT).show();
    }

    private void notifyFeedbackSent() {
        // Calls onDestroy directly to detach the presenter from this fragment before the listener
        // is told.
        onDestroy();
        if (listener != null) {
            listener.onFeedbackDone();
        }
    }

    private void showSuccessDialog(){
        DialogHelper.createFeedbackReceivedDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Completion is reported only when the user presses the dialog's button.
                notifyFeedbackSent();
            }
        }).show();
    }

    @Override public String getComment(){
        // Returns the text as typed, possibly empty.
        return vEditTxtComment.getText().toString();
    }

    public interface FeedbackListener {
        void onFeedbackDone();
    }
}
