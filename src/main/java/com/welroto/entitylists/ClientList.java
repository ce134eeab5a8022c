/*
 * Holds the incoming requests and merges new batches into the list. For each incoming request,
 * addRequests either raises the repeat count of the held request with the same request id, or
 * appends the request and may open its detail screen at once. After the batch, it schedules one
 * sound notification for the last request appended.
 */
package com.welroto.entitylists;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;

import com.welroto.NabiApplication;
import com.welroto.model.entity.ClientEntity;
import com.welroto.notification.NotificationHelper;
import com.welroto.ui.activity.RequestDetailActivity;
import com.welroto.util.LocaleUtils;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class ClientList extends EntityList<ClientEntity> {

    /**
     * Schedules the sound that SoundList gives for ASAP orders, tied to the given client.
     */
    private void notifyNewRequest(boolean isBack, boolean isMessage, Context context, ClientEntity newestClient) {
        NotificationHelper.scheduleSoundNotification(context, new SoundList().getAsapSound(), newestClient);
    }

    public void addRequests(ArrayList<ClientEntity> newRequests, Context context, boolean sound) {
        @SuppressWarnings("ConstantConditions")
        boolean foregroundCheck = NabiApplication.getInstance().isInForeground();

        ClientEntity newestClient = null;

        boolean anyNewRequests = false;
        for (int i = 0; i < newRequests.size(); i++) {
            boolean isAdded = false;
            ClientEntity newClient = newRequests.get(i);
            // The loop stops after the iteration that finds a match, so the repeat-count check
            // below still runs for the matching entry.
            for (int j = 0; j < getSize() && !isAdded; j++) {
                ClientEntity oldClient = getEntity(j);
                if (newClient.getIdRequest() == oldClient.getIdRequest()) {
                    isAdded = true;
                }
                int oldRepeatNumber = oldClient.getRepeatNumber();
                int newRepeatNumber = newClient.getRepeatNumber();
                // Repeat counts only grow: a held count of 2 with an incoming 3 becomes 3, while
                // an incoming 1 or 0 leaves it at 2.
                if (isAdded && newRepeatNumber > 0) {
                    if (newRepeatNumber > oldRepeatNumber) {
                        oldClient.setRepeatNumber(newRepeatNumber);
                    }
                }
            }

            if (!isAdded) {
                addEntity(newClient);
                newestClient = newClient;
                anyNewRequests = true;

                long requestId = newClient.getIdRequest();
                boolean isForeground = foregroundCheck && LocaleUtils.isScreenOn(context);
                boolean isAutoRequest = newClient.hasSourceTime();
                boolean isWaiting = TextUtils.isEmpty(newClient.getResponseStatus());

                // Opens the detail screen only when the app is in the foreground with the screen
                // on, the request has no source time and its response status is empty. The screen
                // opens as a separate task, kept out of recents, sliding in from the top.
                if (isForeground && !isAutoRequest && isWaiting) {
                    Intent intent = RequestDetailActivity.createIntentWithBackground(context, requestId, newClient.getId(), true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat
                        .makeCustomAnimation(context,
                            R.anim.slide_top_to_bottom,
                            R.anim.stay);
                    context.startActivity(intent, transitionActivityOptions.toBundle());
                }
            }
        }

        // However many requests are new, only one notification goes out, for the last one
        // appended.
        if (anyNewRequests) {
            notifyNewRequest(false, false, context, newestClient);
        }
    }
}
