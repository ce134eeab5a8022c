/*
 * Builds the app's notifications: order and preorder alerts, an authorization prompt, and a
 * custom-layout ongoing notification that is returned instead of posted. Every builder uses one
 * fixed channel id, which createChannelIfNeeded registers before use on Android O and later. Order
 * alerts go through showOrderNotification, which remembers the last client request id so that a
 * repeated order is sounded and posted only once in a row; scheduleSoundNotification defers that
 * call by five seconds. Each posted kind uses a fixed notification id, so a new notification
 * replaces the previous one of its kind.
 */
package com.welroto.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.welroto.model.entity.ClientEntity
import com.welroto.model.entity.SoundEntity
import com.welroto.ui.activity.AuthorizationActivity
import com.welroto.ui.activity.NavigationActivity
import com.welroto.util.SoundPlayer
import com.netfi.delivery.courier.R
import java.util.concurrent.TimeUnit

object NotificationHelper {
    /**
     * Starts at 0, so a first order whose idRequest equals 0 counts as already shown.
     */
    private var lastClientId: Long = 0

    /**
     * The flags are assigned after build rather than combined, so they replace any flags the
     * builder set. Order notifications pass FLAG_AUTO_CANCEL to keep tap-to-dismiss.
     */
    private fun postNotification(builder: NotificationCompat.Builder, context: Context, id: Int, flags: Int, tag: String?) {
        val notification = builder.build()
        notification.flags = flags
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A later notify with the same tag and id replaces the shown notification instead of
        // adding another.
        manager.notify(tag, id, notification)
    }

    private fun postNotificationWithFlags(builder: NotificationCompat.Builder, context: Context, id: Int, flags: Int) {
        postNotification(builder, context, id, flags, null)
    }

    private fun createChannelIfNeeded(context: Context, id: String) {
        // Notification channels exist only from API 26; on older versions this does nothing and
        // the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when absent, so an existing channel keeps its current
            // settings.
            if (manager.getNotificationChannel(id) == null) {
                val channel = NotificationChannel(id, "WWX9L4qbOWp88f1KziwV", NotificationManager.IMPORTANCE_DEFAULT)
                channel.setShowBadge(true)
                manager.createNotificationChannel(channel)
            }
        }
    }

    // Shows the order notification after a 5 second delay
    @JvmStatic
    fun scheduleSoundNotification(context: Context, soundEntity: SoundEntity?, clientEntity: ClientEntity?) {
        // The delayed call runs on an RxJava computation thread, not the caller's thread, which is
        // why showOrderNotification guards its state.
        io.reactivex.schedulers.Schedulers.computation().scheduleDirect({ showOrderNotification(context, soundEntity, clientEntity) }, 5000, TimeUnit.MILLISECONDS)
    }

    /**
     * Synchronized on the object, so the check and update of lastClientId happen as one step when
     * delayed calls from several threads overlap. Without it, two calls for the same order could
     * both pass the check.
     */
    @JvmStatic
    @Synchronized
    fun showOrderNotification(context: Context, soundEntity: SoundEntity?, clientEntity: ClientEntity?) {
        // A null client does nothing and leaves lastClientId unchanged.
        if (clientEntity != null) {
            val clientId = clientEntity.idRequest
            // For ids arriving as 7, 7, 8, the first 7 plays the sound and posts, the second 7 is
            // skipped, and 8 plays and posts again.
            if (clientId != lastClientId) {
                lastClientId = clientId
                SoundPlayer.getInstance().playNotification(context, soundEntity)
                // Always id 1, so each new order notification replaces the previous one.
                buildOrderNotification(context, 1, clientEntity)
            }
        }
    }

    private fun buildOrderNotification(context: Context, id: Int, clientEntity: ClientEntity?) {
        val notifyIntent = Intent(context, NavigationActivity::class.java)
        val extras = Bundle()
        extras.putParcelable("CLIENT_ENTITY_EXTRA", clientEntity)
        notifyIntent.putExtras(extras)
        // With CLEAR_TOP and SINGLE_TOP, an existing NavigationActivity on top receives the intent
        // instead of a new instance being created.
        notifyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The PendingIntent match ignores extras. With request code 0 and FLAG_UPDATE_CURRENT, a
        // later order notification's PendingIntent overwrites the extras of an earlier one.
        val pIntent = PendingIntent.getActivity(context, 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        createChannelIfNeeded(context, "WWX9L4qbOWp88f1KziwV")
        val builder = NotificationCompat.Builder(context, "WWX9L4qbOWp88f1KziwV")
        builder.setContentIntent(pIntent)
        builder.setSmallIcon(R.drawable.ic_notification_car)
        builder.setDefaults(6)
        builder.setAutoCancel(true)
        builder.setTicker(context.getString(R.string.notification_order_in_background_text))
        builder.setContentTitle(context.getString(R.string.notification_orders_in_background_title))
        builder.setContentText(context.getString(R.string.notification_order_in_background_text))
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        postNotificationWithFlags(builder, context, id, Notification.FLAG_AUTO_CANCEL)
    }

    fun showPreorderNotification(context: Context, message: String) {
        val notifyIntent = Intent(context, NavigationActivity::class.java)
        // Request code 3 keeps this PendingIntent apart from the order one, which targets the same
        // activity with code 0, so their extras don't overwrite each other.
        notifyIntent.putExtra("mode", "order_preorder")
        notifyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val pIntent = PendingIntent.getActivity(context, 3, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        createChannelIfNeeded(context, "WWX9L4qbOWp88f1KziwV")
        val builder = NotificationCompat.Builder(context, "WWX9L4qbOWp88f1KziwV")
        builder.setSmallIcon(R.drawable.ic_notification_car)
        builder.setContentTitle(message)
        builder.setContentIntent(pIntent)
        builder.setAutoCancel(true)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setWhen(0L)
        val notification = builder.build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is posted directly under id 3, so the builder's flags are kept and each
        // preorder notification replaces the previous one.
        manager.notify(3, notification)
    }

    @JvmStatic
    fun showAuthorizationNotification(context: Context) {
        val notifyIntent = Intent(context, AuthorizationActivity::class.java)
        // Tapping clears the existing task and starts AuthorizationActivity fresh.
        notifyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Same activity, flags and request code as in buildCollapsedNotification, so both
        // notifications resolve to one PendingIntent.
        val pIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE)
        createChannelIfNeeded(context, "WWX9L4qbOWp88f1KziwV")
        val builder = NotificationCompat.Builder(context, "WWX9L4qbOWp88f1KziwV")
        builder.setSmallIcon(R.drawable.ic_notification_car)
        builder.setContentTitle("Вы на линии?")
        builder.setContentIntent(pIntent)
        // Ongoing keeps it from being swiped away, while auto-cancel still removes it when tapped.
        builder.setOngoing(true)
        builder.setAutoCancel(true)
        builder.setPriority(5)
        builder.setWhen(0L)
        val notification = builder.build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Fixed id 111, so posting again replaces the shown prompt.
        manager.notify(111, notification)
    }

    @JvmStatic
    fun buildCollapsedNotification(context: Context): Notification {
        // The collapsed and expanded layouts are separate; only the expanded one has its image set
        // here.
        val RV = RemoteViews(context.packageName, R.layout.notification_collapsed)
        val RV_expanded = RemoteViews(context.packageName, R.layout.notification_expanded)
        RV_expanded.setImageViewResource(R.id.imageView9, R.drawable.logo_small)
        val notifyIntent = Intent(context, AuthorizationActivity::class.java)
        notifyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE)
        createChannelIfNeeded(context, "WWX9L4qbOWp88f1KziwV")
        val builder = NotificationCompat.Builder(context, "WWX9L4qbOWp88f1KziwV")
        builder.setSmallIcon(R.drawable.ic_notification_car)
        builder.setContentIntent(pIntent)
        builder.setOngoing(true)
        builder.setAutoCancel(false)
        builder.setPriority(4)
        // A null sound silences this notification on versions before O; from O on, the channel
        // decides the sound.
        builder.setSound(null, AudioManager.STREAM_NOTIFICATION)
        builder.setWhen(0L)
        builder.setCustomContentView(RV)
        builder.setCustomBigContentView(RV_expanded)
        return builder.build()
    }
}
