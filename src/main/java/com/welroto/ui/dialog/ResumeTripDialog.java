/*
 * Shows a loading dialog that cannot be dismissed while the last request is fetched. The
 * constructor takes the activity as a ResumeTripListener and sends WSService an intent asking for
 * the last request. handleResponse takes the raw response and tells the listener whether a started
 * trip was found, then closes the dialog. onAnswerGetSucceeded does nothing, while a failed
 * request closes the dialog without notifying the listener.
 */
package com.welroto.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.NabiApplication;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.RequestEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.netfi.delivery.courier.R;

import java.util.List;

public class ResumeTripDialog extends AppCompatDialog implements View.OnClickListener, RequestBuilder.RequestCallback {

    @BindView(R.id.title_dialog_resume_order)
    TextView vTxtTitle;

    private ResumeTripListener listener;

    public interface ResumeTripListener {
        void onNoTripFound();

        void onTripResumed(RequestEntity trip);
    }

    public ResumeTripDialog(Activity activity) {
        super(activity);
        // Throws a ClassCastException if the activity does not implement ResumeTripListener.
        listener = (ResumeTripListener) activity;
        // The request is sent when the dialog is built, before show, so a reply can arrive before
        // onCreate has run.
        Intent getLastRequest = new Intent(activity, WSService.class);
        getLastRequest.setAction("com.welroto.driver.ORDER.lastrequest");
        NabiApplication.getInstance().sendToService(getLastRequest);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resume_order);
        ButterKnife.bind(this);
        // Neither the back button nor an outside touch closes the dialog; only handleResponse or a
        // failed request does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        vTxtTitle.setText(getContext().getString(R.string.label_data_loading));
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
    }

    public void handleResponse(String response) {

        // A failed status check goes straight to onNoTripFound, without parsing.
        if (RequestEntity.checkRequestStatus(response)) {
            ApiResponseParser parser = new ApiResponseParser();
            List<RequestEntity> requestEntityList = parser.parseResponses(response);

            if (requestEntityList.size() == 0) {
                listener.onNoTripFound();
            } else {
                // Only the first entity is checked. For example, with two entries where the first
                // has not started, onNoTripFound is called even if the second has started.
                RequestEntity entity = requestEntityList.get(0);
                if (entity.isRideTimeStarted()) {
                    listener.onTripResumed(entity);
                } else {
                    listener.onNoTripFound();
                }
            }
        } else {
            listener.onNoTripFound();
        }
        // Every path through the branches reaches this point, so the listener is told exactly once
        // and then the dialog closes.
        dismiss();
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType requestType) {
        
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int errorCode) {
        // Closes the dialog without calling either listener method.
        dismiss();
    }
}
