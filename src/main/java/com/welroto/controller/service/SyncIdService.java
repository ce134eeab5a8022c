/*
 * Sends the device's Firebase messaging token to the server, tagged with the app identifier, each
 * time work is enqueued; all request callbacks ignore the result.
 */
package com.welroto.controller.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welroto.BaseNabiApplication;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.util.AccessChecker;

public class SyncIdService extends JobIntentService implements RequestBuilder.RequestCallback {

    public static void enqueue(Context ctx, Intent workIntent) {
        // Job id 1001 keeps this queue apart from LocalizationService's 1000.
        enqueueWork(ctx, SyncIdService.class, 1001, workIntent);
    }

    private void sendFcmToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // The identifier is chosen by whether the running app is the driver app or the client app.
        new RequestBuilder(this).syncRegId(token, AccessChecker.isDriverApp(BaseNabiApplication.getAppContext()) ? "com.welroto.driver" : "com.welroto.client");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        sendFcmToken();
    }

    @Override
    public void onRequestSendStarted(RequestType type) {

    }

    @Override
    public void onAnswerGetFailed(RequestType type, int errorCode) {

    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType type) {
    }
}
