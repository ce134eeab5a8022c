/*
 * Shows a list of delivery requests as cards, each with a shop logo, shop name, order numbers, a
 * return label, the route's waypoints and one action button. Tapping a card opens PreOrderActivity
 * for that request and finishes the host activity. Tapping the button while online passes the
 * request to the OrderActionListener according to its response status. Both the button's look and
 * its "arrived" click path consult the ActiveOrder singleton, so an "arrived" request can be
 * advanced only when no order is active or it is the active one. setRequests diffs the new list
 * against the current one, then refills the same list object in place.
 */
package com.welroto.ui.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.modules.coreui.TripPathHistoryView;
import com.welroto.ui.activity.PreOrderActivity;
import com.welroto.util.ConnectionUtils;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import io.sentry.core.Sentry;

import java.util.ArrayList;
import java.util.List;

class ActiveOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FragmentActivity activity;
    CustomerInfoShowPreOrderFragment.OrderActionListener listener;

    /**
     * Backing list for getItemCount and onBindViewHolder; it is the caller's list object, refilled
     * in place by setRequests.
     */
    ArrayList<RequestEntity> requests;

    class ActiveOrderViewHolder extends RecyclerView.ViewHolder {

        ImageView shopLogoView;
        TextView shopNameView;
        TextView returnLabelView;
        TextView orderNumberView;
        TextView externalOrderNumberView;
        TripPathHistoryView tripPathView;
        Button actionButton;
        Drawable defaultActionBackground;
        CharSequence defaultActionText;

        public ActiveOrderViewHolder(View itemView) {
            super(itemView);

            shopLogoView = itemView.findViewById(R.id.iv_active_shop_logo);
            shopNameView = itemView.findViewById(R.id.tv_active_card_shop_name);
            returnLabelView = itemView.findViewById(R.id.tv_active_card_return_label);
            orderNumberView = itemView.findViewById(R.id.tv_active_card_ordernumber);
            externalOrderNumberView = itemView.findViewById(R.id.tv_active_card_external_ordernumber);
            tripPathView = itemView.findViewById(R.id.trip_active_path_card);
            actionButton = itemView.findViewById(R.id.btn_active_card_order_actions);
            // The layout's own background and text are captured once here, so updateActionButton
            // can restore them when a recycled holder is bound to a request with a different
            // status.
            defaultActionBackground = actionButton.getBackground();
            defaultActionText = actionButton.getText();
        }
    }

    ActiveOrdersAdapter(FragmentActivity activity, ArrayList<RequestEntity> requests, CustomerInfoShowPreOrderFragment.OrderActionListener listener) {
        this.requests = requests;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * True when no order is active, or when the active order's id equals this request's id; with
     * active order 42, request 42 passes and request 43 fails.
     */
    private boolean canTakeRequest(RequestEntity requestEntity) {
        return (!ActiveOrder.getInstance().hasActiveOrder() ||
                ((ActiveOrder.getInstance()).getRequestId() == requestEntity.getRequestId()));
    }

    /**
     * Builds a PreOrderActivity intent carrying the whole request and an int "startType", then
     * closes the host activity.
     */
    private void openPreOrder(RequestEntity requestEntity, View view) {
        Intent intent = new Intent(this.activity, PreOrderActivity.class);
        intent.putExtra("selectedRequest", requestEntity);
        // putExtra replaces the value under the same key, so one of the branches below always
        // overwrites this with an int.
        intent.putExtra("startType", "");
        // Return trips (non-zero initial request id) take 0 before the status is checked, so only
        // a non-return "driver_accepted" request gets 1.
        if (requestEntity.getInitialRequestId() != 0) {
            intent.putExtra("startType", 0);
        } else if (requestEntity.getRequestStatus().equals("driver_accepted")) {
            intent.putExtra("startType", 1);
        } else {
            intent.putExtra("startType", 0);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Offline, only a red toast appears. Online, "arrived" goes to onRequestUpdated when
     * canTakeRequest allows it and otherwise shows already_onboarded. "exclusive" goes to
     * onRequestAccepted, and any other status does nothing. The response status must be non-null.
     */
    private void onActionClick(RequestEntity requestEntity, View view) {
        if (ConnectionUtils.isConnected()) {
            if (requestEntity.getResponseStatus().equals("arrived")) {
                if (canTakeRequest(requestEntity)) {
                    listener.onRequestUpdated(requestEntity);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.already_onboarded), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (requestEntity.getResponseStatus().equals("exclusive")) {
                listener.onRequestAccepted(requestEntity);
            }
        } else {
            showNoConnectionToast();
        }
    }

    /**
     * The switch needs a non-null response status. "arrived" and "onboard" set a grey background
     * when the button is disabled. Other statuses show the layout's background and text.
     */
    private void updateActionButton(ActiveOrderViewHolder holder, RequestEntity requestEntity) {
        // Reset first, since the holder may still carry the grey background from an earlier
        // "onboard" or blocked "arrived" binding.
        holder.actionButton.setBackground(holder.defaultActionBackground);
        switch (requestEntity.getResponseStatus()) {
            case "exclusive":
                holder.actionButton.setClickable(true);
                holder.actionButton.setText("Прибыл за заказом");
                break;
            case "arrived":
                holder.actionButton.setClickable(true);
                holder.actionButton.setText("Еду к получателю");
                // Another request is already active, so this card is greyed out; onActionClick
                // shows the already_onboarded toast in the same case.
                if (!canTakeRequest(requestEntity)) {
                    holder.actionButton.setClickable(false);
                    holder.actionButton.setBackground(new ColorDrawable(Color.parseColor("#a5a5a5")));
                    return;
                }
                return;
            case "onboard":
                holder.actionButton.setClickable(false);
                holder.actionButton.setBackground(new ColorDrawable(Color.parseColor("#a5a5a5")));
                holder.actionButton.setText("Поездка выполняется");
                return;
            default:
                holder.actionButton.setText(holder.defaultActionText);
                return;
        }
    }

    private void showNoConnectionToast() {
        Toast toast = Toast.makeText(activity, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        // From Android 11 a text toast has no view.
        if (toastView != null) {
            toastView.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            ((TextView) toastView.findViewById(android.R.id.message)).setTextColor(Color.WHITE);
        }
        toast.show();
    }

    /**
     * Diffs with RequestDiffCallback and dispatches to this adapter before copying the new entries
     * into requests. newRequests must be a different list object, because clear() would otherwise
     * empty it before addAll.
     */
    public void setRequests(ArrayList<RequestEntity> newRequests) {
        RequestDiffCallback callback = new RequestDiffCallback(newRequests, requests);
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this);
        requests.clear();
        requests.addAll(newRequests);
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActiveOrderViewHolder activeOrderViewHolder = (ActiveOrderViewHolder) holder;

        RequestEntity requestEntity = requests.get(position);

        // Records every bound request as a Sentry breadcrumb, so a later crash report shows which
        // entities had been bound.
        Sentry.addBreadcrumb("OrdersPageFragment AdapterRequests requestEntity: " + requestEntity.toString());

        activeOrderViewHolder.itemView.setOnClickListener(view-> openPreOrder(requestEntity, view));

        String shopLogoUrl = requestEntity.getShopLogo();
        String url = PreferencesManager.getInstance().getHttpIp() +
                "/images/" + shopLogoUrl + "?" + "driver.token" + "=" + PreferencesManager.getInstance().getUserToken();

        // The fallback logo is the drawable that the AppTheme style gives for netfiLogoDefault;
        // the TypedArray is recycled once that drawable has been resolved.
        TypedArray a = this.activity.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.netfiLogoDefault});
        int resId = a.getResourceId(0, 0);
        Drawable drawableError = this.activity.getResources().getDrawable(resId);

        DrawableRequestBuilder<String> request = Glide.with(this.activity).load(url);
        request.error(drawableError);
        request.into(activeOrderViewHolder.shopLogoView);
        a.recycle();

        String shopName = requestEntity.getShopName();
        activeOrderViewHolder.shopNameView.setText(shopName);

        // Ids above 1000000000 are shown without that offset
        long requestId = requestEntity.getRequestId();
        // For example, 1000000042 is shown as 42, while 1000000000 itself is not above the limit
        // and stays unchanged.
        if (requestId > 1000000000) {
            requestId = requestId - 1000000000;
        }
        String orderNumber = String.valueOf(requestId);

        activeOrderViewHolder.orderNumberView.setText("Kuryo № " + orderNumber);

        // The external number appears as "shop name № number" only when deliveryExt is non-null
        // and non-empty; otherwise the view is hidden, so a recycled card drops the old text.
        if (requestEntity.getDeliveryExt() != null && !requestEntity.getDeliveryExt().isEmpty()) {
            activeOrderViewHolder.externalOrderNumberView.setVisibility(View.VISIBLE);
            String externalNumber = shopName + " № " + requestEntity.getDeliveryExt();
            activeOrderViewHolder.externalOrderNumberView.setText(externalNumber);
        } else {
            activeOrderViewHolder.externalOrderNumberView.setVisibility(View.GONE);
        }

        // This is the same return-trip test that openPreOrder uses: a non-zero initial request id.
        if (requestEntity.getInitialRequestId() != 0) {
            activeOrderViewHolder.returnLabelView.setVisibility(View.VISIBLE);
        } else {
            activeOrderViewHolder.returnLabelView.setVisibility(View.GONE);
        }

        // Each waypoint becomes one string of address, CTimeText and SourceTimeText joined by
        // "!!!", such as "Main St 1!!!12:00!!!12:30". Both times come from the request, so they
        // are the same for every point. The waypoint list must be non-null.
        List<WayPointEntity> wayPoints = requestEntity.getWayPointList();
        List<String> wayPointTexts = new ArrayList<>();
        for (WayPointEntity point : wayPoints) {
            wayPointTexts.add(point.getAddress() + "!!!"
                    + requestEntity.getCTimeText() + "!!!"
                    + requestEntity.getSourceTimeText());
        }
        activeOrderViewHolder.tripPathView.setPoints(wayPointTexts);

        updateActionButton(activeOrderViewHolder, requestEntity);

        activeOrderViewHolder.actionButton.setOnClickListener(view-> onActionClick(requestEntity, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActiveOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderlist_active_extended, parent, false));
    }
}
