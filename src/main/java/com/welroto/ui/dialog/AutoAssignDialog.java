/*
 * Shows a non-cancelable dialog for the current automatic order assignment held by the
 * AutoAssignOrder singleton, with a live countdown to its expiry. onCreate registers a receiver
 * for order-canceled broadcasts, and onDestroy unregisters it. onResume fills the views and starts
 * the countdown, and onPause stops it. The dialog closes on the ready button, on a matching
 * cancel, when the countdown runs out, or when the order is found inactive.
 */
package com.welroto.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.model.entity.AutoAssignOrder;
import com.welroto.netcore.http.ImageLoader;
import com.welroto.modules.base.BaseDialogFragment;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AutoAssignDialog extends BaseDialogFragment {

    @BindView(R.id.tv_cabstation_name_auto_assign)
    TextView mTvCabstationName;
    @BindView(R.id.iv_cabstation_logo_auto_assign)
    ImageView mIvCabstationLogo;
    @BindView(R.id.tv_tariff_name_auto_assign)
    TextView mTvTariffName;
    @BindView(R.id.tv_tariff_label_auto_assign)
    TextView mTvTariffLabel;
    @BindView(R.id.iv_card_auto_assign)
    ImageView mIvCard;
    @BindView(R.id.tv_address_origin_auto_assign)
    TextView mTvAddressOrigin;
    @BindView(R.id.tv_address_dest_auto_assign)
    TextView mTvAddressDest;
    @BindView(R.id.tv_category_auto_assign)
    TextView mTvCategory;
    @BindView(R.id.tv_comments_auto_assign)
    TextView mTvComments;
    @BindView(R.id.tvCounterAutoAssign)
    TextView mTvCounter;

    @BindView(R.id.ll_tarriff_card)
    LinearLayout nLlTariffCard;

    /**
     * Set in onResume and compared with cancel broadcasts; it is 0 until the first resume.
     */
    private long autoAssignOrderId;
    private AutoAssignListener listener;
    /**
     * The handler and the countdown are single shared instances, so stop removes the same
     * callbacks that start and run post.
     */
    private Handler handler = new Handler();
    private CountdownTask countdownTask = new CountdownTask(handler);
    private BroadcastReceiver orderCanceledReceiver;

    public void setAutoAssignListener(AutoAssignListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);

        orderCanceledReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_CANCELED".equals(intent.getAction())) {
                    long id = intent.getLongExtra("com.netfi.delivery.courier.AUTO_ASSIGN_ORDER_ID", -1L);
                    // Cancellation applies only to the order on screen and only while a listener
                    // is set; any other broadcast leaves the dialog open.
                    if (id == autoAssignOrderId && listener != null) {
                        listener.onOrderCanceled();
                        dismissDialog();
                    }
                }
            }
        };
        // The receiver is not exported, so other apps cannot deliver to it. It stays registered
        // until onDestroy, and the two calls must stay paired on the same host context.
        ContextCompat.registerReceiver(getHostContext(), orderCanceledReceiver,
                new IntentFilter("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_CANCELED"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        listener = null;
        getHostContext().unregisterReceiver(orderCanceledReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoAssignOrder autoAssignOrder = AutoAssignOrder.getInstance();
        // An inactive assignment closes the dialog at once, without filling the views or starting
        // the timer.
        if (autoAssignOrder.isActive()) {
            AutoAssignOrder.Cabstation cabstation = autoAssignOrder.getCabstation();
            mTvCabstationName.setText(getString(R.string.auto_assign_cabstation_name, cabstation.getName()));
            String cabstationLogo = cabstation.getLogo();
            if (cabstationLogo == null) {
                mIvCabstationLogo.setVisibility(View.INVISIBLE);
            } else {
                // The logo stays invisible while it loads and is shown only from onResourceReady,
                // so after a failed load it remains hidden.
                mIvCabstationLogo.setVisibility(View.INVISIBLE);
                ImageLoader.loadUrl(cabstationLogo, mIvCabstationLogo, new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mIvCabstationLogo.setVisibility(View.VISIBLE);
                        mIvCabstationLogo.setImageDrawable(resource);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }, getHostContext());

            }
            AutoAssignOrder.Request request = autoAssignOrder.getRequest();
            autoAssignOrderId = request.getId();
            // Any pay value other than "cash" is treated as a card payment and shows the card
            // icon.
            boolean isCash = "cash".equals(request.getPay());
            if (isCash) {
                mIvCard.setVisibility(View.INVISIBLE);
            } else {
                mIvCard.setVisibility(View.VISIBLE);
            }
            String tariffName = request.getTariffName();

            if (!TextUtils.isEmpty(tariffName)) {
                mTvTariffName.setText(tariffName);
                mTvTariffLabel.setVisibility(View.VISIBLE);
                mTvTariffName.setVisibility(View.VISIBLE);
                nLlTariffCard.setVisibility(View.VISIBLE);
            } else {
                mTvTariffLabel.setVisibility(View.GONE);
                mTvTariffName.setVisibility(View.INVISIBLE);

                if (isCash){
                    nLlTariffCard.setVisibility(View.GONE);
                }else {
                    nLlTariffCard.setVisibility(View.VISIBLE);
                }
            }

            mTvAddressOrigin.setText(request.getAddressOrigin());

            String addressDest = request.getAddressDest();
            if (!TextUtils.isEmpty(addressDest)) {
                mTvAddressDest.setText(addressDest);
            } else {
                mTvAddressDest.setText("-");
            }
            mTvCategory.setText(request.getCategory(getHostContext()));
            mTvComments.setText(request.getMessage());

            // Each resume restarts the countdown from the absolute expiration time, so time spent
            // paused is still counted.
            countdownTask.start(autoAssignOrder.getExpirationTime());
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onPause() {
        countdownTask.stop();
        super.onPause();
    }

    @OnClick(R.id.btn_ready_to_go_auto_assign)
    public void onReadyToGoClicked() {
        if (listener != null) {
            // The listener receives the id stored in onResume; the dialog then closes whether or
            // not a listener is set.
            listener.onReadyToGo(autoAssignOrderId);
        }
        dismissDialog();
    }

    /**
     * Public hook for re-checking the assignment; it closes the dialog when the singleton no
     * longer reports it as active.
     */
    public void onCheckRequestReceived() {
        if (!AutoAssignOrder.getInstance().isActive()) {
            dismissDialog();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must run before the dialog's content is set, which is why the title
            // is removed here rather than after the view exists.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_auto_assign;
    }

    private class CountdownTask implements Runnable {

        private final long tickIntervalMillis = TimeUnit.SECONDS.toMillis(1);

        private Handler handler;
        private long expirationTime;

        CountdownTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * Values up to 9 go through the auto_assign_number_format resource; larger values are
         * printed as plain digits.
         */
        private String formatTimeUnit(int time) {
            if (time <= 9) {
                return getString(R.string.auto_assign_number_format, time);
            } else {
                return String.valueOf(time);
            }
        }

        public void start(long expirationTime) {
            this.expirationTime = expirationTime;
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(countdownTask);
        }

        @Override
        public void run() {
            // Each tick recomputes the remaining time from the clock instead of decrementing a
            // counter, so late ticks do not make the display drift. getTimeInMillis gives epoch
            // milliseconds, so the GMT zone does not change the value.
            long currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
            long millisLeft = expirationTime - currentTime;
            // The cast truncates to whole seconds. For 125,400 ms left, time is 125, seconds = 125
            // % 60 = 5 and minutes = (125 - 5) / 60 = 2. For 800 ms left, time is 0 and the
            // countdown ends.
            int time = (int) TimeUnit.MILLISECONDS.toSeconds(millisLeft);
            if (time > 0) {
                int seconds = time % 60;
                int minutes = (time - seconds) / 60;
                String formattedTime = getString(R.string.auto_assign_timer_format,
                        formatTimeUnit(minutes), formatTimeUnit(seconds));
                mTvCounter.setText(formattedTime);
                handler.postDelayed(this, tickIntervalMillis);
            } else {
                // At zero or below, the counter shows the hint, pending ticks are removed and the
                // dialog closes.
                mTvCounter.setText(getString(R.string.auto_assign_counter_hint));
                handler.removeCallbacks(countdownTask);
                dismissDialog();
            }
        }
    }

    /**
     * Receives the dialog's outcome: the ready button passes the order id, and a matching cancel
     * broadcast calls onOrderCanceled.
     */
    public interface AutoAssignListener {

        void onReadyToGo(long requestId);

        void onOrderCanceled();
    }
}
