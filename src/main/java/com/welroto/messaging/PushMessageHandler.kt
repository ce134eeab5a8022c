/*
 * Turns an incoming Firebase message into notification work. handleMessage reads the message type
 * and gets a handler from createAction. If the handler is sticky, it first posts a notification
 * through the base class. dispatchAction then either opens AuthorizationActivity and posts the
 * authorization notification, or broadcasts the handler's activity intent.
 */
package com.welroto.messaging

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.welroto.BaseNabiApplication
import com.welroto.notification.NotificationHelper
import com.welroto.ui.activity.AuthorizationActivity

class PushMessageHandler(aContext: Context) : NotificationSender(aContext) {


    override fun getChannelId(): String
        = "WWX9L4qbOWp88f1KziwV"

    override fun getChannelName(): String
        = "WWX9L4qbOWp88f1KziwV"

    private fun dispatchAction(context: Context, actionHandler: NotificationHandler, messageType: String) {
        if (messageType == "send_coordinates") {
            val intent = Intent(context, AuthorizationActivity::class.java)
            // The context here need not be an Activity, and starting an activity from such a
            // context needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(context, intent, null)
            // This shadows the parameter, so the authorization notification is built with the
            // application context.
            val context = BaseNabiApplication.getAppContext()
            NotificationHelper.showAuthorizationNotification(context)
        } else {
            actionHandler.createActivityIntent(context)?.also { intent ->
                context.sendBroadcast(intent)
            }
        }
    }

    protected fun createAction(messageType: String, remoteMessage: RemoteMessage): NotificationHandler? {
        // Only "send_coordinates" yields a handler; for any other type this returns null and
        // handleMessage does nothing.
        return when (messageType) {
            "send_coordinates" -> {
                DefaultNotificationHandler(remoteMessage)
            }
            else -> {
                null
            }
        }
    }

    fun handleMessage(context: Context, remoteMessage: RemoteMessage) {
        val messageType = getMessageType(remoteMessage)
        val notifAction = createAction(messageType, remoteMessage)
        notifAction?.let {
            // Stickiness only decides whether a notification is posted first; the action is
            // dispatched either way.
            if (it.isSticky()) {
                super.showNotification(context, it)
            }
            dispatchAction(context, it, messageType)
        }


    }
}
