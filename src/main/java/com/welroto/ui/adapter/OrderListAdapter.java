/*
 * Shows available delivery orders as cards with shop logo, shop name, order numbers and a route of
 * way points. The host Activity serves as the map, request and customer-info listener. Tapping a
 * card opens the client info on the map listener. The action button first checks how many orders
 * the courier already holds, then connectivity, before asking to show the customer. updateOrders
 * diffs a new list against the current one with ClientDiffCallback and then replaces the contents
 * in place.
 */
package com.welroto.ui.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.modules.coreui.TripPathHistoryView;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.dialog.ImpossibleOrderDialog;
import com.welroto.ui.fragment.CustomerInfoShowFragment;
import com.welroto.ui.fragment.MapGoogleFragment;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ClientEntity> orders;
    private Activity activity;

    private MapGoogleFragment.FragmentListener mapListener;
    private RequestBuilder.RequestCallback requestListener;
    private CustomerInfoShowFragment.RequestCallback customerInfoListener;

    private boolean allowAvailableOrder;

    /**
     * The activity is cast to three listener interfaces, so it must implement all of them or
     * construction throws ClassCastException.
     */
    public OrderListAdapter(ArrayList<ClientEntity> list, Activity activity, boolean allowAvailable, CustomerInfoShowFragment.RequestCallback listener) {
        orders = list;
        mapListener = (MapGoogleFragment.FragmentListener) activity;
        allowAvailableOrder = allowAvailable;
        this.activity = activity;
        requestListener = (RequestBuilder.RequestCallback) activity;
        customerInfoListener = (CustomerInfoShowFragment.RequestCallback) activity;
    }

    private void showCustomerInfo(ClientEntity entity) {
        // The customer's current coordinates are passed on as strings, together with the request
        // id, the entity id and the source time.
        customerInfoListener.onReadyToCustomer(activity, entity.getIdRequest(), entity.getId(), String.valueOf(entity.getUserCurrentLocation().latitude), String.valueOf(entity.getUserCurrentLocation().longitude), entity.getSourceTime());
    }

    private void onAvailableOrderClick(OrderViewHolder vh, ClientEntity orderEntity, View v) {
        // The tap is ignored when there is no map listener or list, or when the holder's position
        // is no longer inside the list.
        if (mapListener != null && orders != null && orders.size() > vh.getAdapterPosition()) {
            mapListener.openClientInfo(orderEntity, allowAvailableOrder, "available_order");
        }
    }

    private void onOrderActionClick(ClientEntity orderEntity, View v) {
        // Counts orders the courier is already committed to: the stored expected count plus one if
        // an order is active.
        int countColliedOrders = PreferencesManager.getInstance().getExpectedOrder();
        if (ActiveOrder.getInstance().hasActiveOrder()) countColliedOrders++;

        // Three or more blocks taking another order. For example, 2 expected plus an active order
        // gives 3, so the dialog is shown instead.
        if (countColliedOrders >= 3) {
            new ImpossibleOrderDialog().show(activity);
        } else if (ConnectionUtils.isConnected()) {
            showCustomerInfo(orderEntity);
        } else {
            showNoConnectionToast();
        }
    }

    private void showNoConnectionToast() {
        Toast no_connection_toast = Toast.makeText(activity, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT);
        View view = no_connection_toast.getView();
        if (view != null) { // from Android 11 a text toast has no view
            view.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }
        no_connection_toast.show();
    }

    public void updateOrders(ArrayList<ClientEntity> orders) {
        // The incoming list goes first and the current list second, matching ClientDiffCallback's
        // constructor.
        ClientDiffCallback diffCallback = new ClientDiffCallback(orders, this.orders);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);
        result.dispatchUpdatesTo(this);
        // The list is emptied and refilled rather than reassigned, so the list object given to the
        // constructor is changed too.
        this.orders.clear();
        this.orders.addAll(orders);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder vh = (OrderViewHolder) holder;
        // The binding position is used to read the entity; the click lambdas below capture it, not
        // the position.
        ClientEntity orderEntity = orders.get(vh.getBindingAdapterPosition());
        vh.itemView.setOnClickListener(v -> onAvailableOrderClick(vh, orderEntity, v));
        vh.tripPathView.setTintColor("blue");

        List<WayPointEntity> entityPoints = orderEntity.getWayPointList();
        List<String> tripPoints = new ArrayList<>();

        // Every way point gets the same order-wide finish and start times. Each entry is address,
        // finish time and start time joined by "!!!".
        for (WayPointEntity point : entityPoints) {
            String startTime = orderEntity.getSourceTimeText();
            String finishTime = orderEntity.getCtimeText();
            tripPoints.add(point.getAddress() + "!!!" + finishTime + "!!!" + startTime);
        }
        vh.setTripPoints(tripPoints);

        //Shop name
        vh.setShopName(orderEntity.getName());

        //Shop logo
        vh.loadShopLogo(orderEntity.getShopLogo());

        long idRequest = orderEntity.getIdRequest();
        // Request ids above 1000000000 have that amount removed for display. For example,
        // 1000000123 is shown as 123, while 4567 stays 4567.
        long orderNumber = idRequest > 1000000000L ? idRequest - 1000000000L : idRequest;
        vh.orderNumberView.setText("Acme № " + orderNumber);

        // The external order number row appears only when the delivery extension is non-null and
        // non-empty, and collapses otherwise.
        if (orderEntity.getDeliveryExt() != null && !orderEntity.getDeliveryExt().isEmpty()) {
            vh.externalOrderNumberView.setVisibility(View.VISIBLE);
            vh.setExternalOrderNumber(orderEntity.getName() + " № " + orderEntity.getDeliveryExt());
        } else {
            vh.externalOrderNumberView.setVisibility(View.GONE);
        }

        vh.actionButton.setOnClickListener(v -> onOrderActionClick(orderEntity, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_orderlist_extended, parent, false);
        return new OrderViewHolder(v);
    }


    class OrderViewHolder extends RecyclerView.ViewHolder {

        ImageView shopLogoView;
        TextView shopNameView;
        TextView orderNumberView;
        TextView externalOrderNumberView;
        TripPathHistoryView tripPathView;
        Button actionButton;

        public OrderViewHolder(View itemView) {
            super(itemView);

            shopLogoView = itemView.findViewById(R.id.iv_shop_logo);
            shopNameView = itemView.findViewById(R.id.tv_card_shop_name);
            orderNumberView = itemView.findViewById(R.id.tv_card_ordernumber);
            externalOrderNumberView = itemView.findViewById(R.id.tv_card_external_ordernumber);
            tripPathView = itemView.findViewById(R.id.trip_path_card);
            actionButton = itemView.findViewById(R.id.btn_card_order_actions);
        }

        void setTripPoints(List<String> tripPoints) {
            tripPathView.setPoints(tripPoints);
        }

        void loadShopLogo(String logoPath) {
            // The logo URL is the stored server base plus "images/" and the logo path, with the
            // user token added as a query parameter.
            String logoUrl = PreferencesManager.getInstance().getHttpIp() + "images/" + logoPath + "?driver.token=" + PreferencesManager.getInstance().getUserToken();
            // The placeholder drawable is resolved from a theme attribute within the AppTheme
            // style.
            TypedArray ta = activity.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.netfiLogoDefault});
            int drawableResourceId = ta.getResourceId(0, 0);

            Drawable placeholder = activity.getResources().getDrawable(drawableResourceId);
            BitmapRequestBuilder<String, Bitmap> request = Glide.with(activity)
                    .load(logoUrl)
                    .asBitmap();
            request.placeholder(placeholder);
            request.into(shopLogoView);
            // The TypedArray is released only after its resource id has been read and the drawable
            // loaded.
            ta.recycle();
        }

        void setShopName(String shopName) {
            ViewUtils.setTextIfNotNull(shopNameView, shopName);
        }

        void setExternalOrderNumber(String externalOrderNumber) {
            ViewUtils.setTextIfNotNull(externalOrderNumberView, externalOrderNumber);
        }
    }

}
