/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. A push is ignored
 * unless a user token is stored in preferences. A push whose data has type preorder_notification
 * and a request_id shows a notification built from its title; every other push goes to
 * PushMessageHandler. A new token is sent to the server through RequestBuilder, with an app
 * identifier chosen by whether this is the driver app, and is then saved in preferences. The class
 * passes itself as the request callback, and its callback methods do nothing.
 */
package com.welroto.controller.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welroto.BaseNabiApplication
import com.welroto.messaging.PushMessageHandler
import com.welroto.model.enums.RequestType
import com.welroto.netcore.http.RequestBuilder
import com.welroto.notification.NotificationHelper
import com.welroto.persistence.preferences.PreferencesManager
import com.welroto.util.AccessChecker
import com.welroto.util.Logger

class FcmMessaging : FirebaseMessagingService(), RequestBuilder.RequestCallback {

    override fun onRequestSendStarted(requestTypes: RequestType) {

    }

    override fun onAnswerGetSucceeded(answerJsonString: String, requestType: RequestType) {

    }

    override fun onAnswerGetFailed(type: RequestType, i: Int) {

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.logDebug(
            """!!!!! Message data payload: 
 Data   ${remoteMessage.data} 
 Title  ${remoteMessage.notification?.title} 
 Body   ${remoteMessage.notification?.body} 
 Ticker ${remoteMessage.notification?.ticker} """
        )

        // Without a stored user token, the push is dropped before either branch runs.
        if (!PreferencesManager.getInstance().hasUserToken()) {
            return
        }
        val data = remoteMessage.data
        // A preorder push that lacks request_id or a notification title shows nothing. It is also
        // not passed to PushMessageHandler.
        if (data != null && !data.isEmpty() && data.containsKey("type")
            && data.get("type") == "preorder_notification"
        ) {
            if (data.containsKey("request_id")) {
                remoteMessage.notification?.title?.apply {
                    NotificationHelper.showPreorderNotification(applicationContext, this)
                }
            }
        } else {
            PushMessageHandler(applicationContext).handleMessage(applicationContext, remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The server sync is started before the token is stored locally.
        sendTokenToServer(token)
        saveFcmToken(token)
    }

    private fun saveFcmToken(token: String) {
        PreferencesManager.getInstance().firebaseToken = token
    }

    private fun sendTokenToServer(token: String) {
        // This service is passed as the callback, so any reply reaches the empty callback methods
        // above.
        RequestBuilder(this).syncRegId(
            token,
            if (AccessChecker.isDriverApp(BaseNabiApplication.appContext())) "com.sampleride.driver" else "com.sampleride.client"
        )
    }

}
