/*
 * Renders one delivery order and its customer into a fixed set of views and wires the actions on
 * them: dialing, chat, an external navigator and a route map. request and client are never
 * assigned here, so they must be set from outside before bindData runs. onResume calls bindData,
 * which drives the show and update helpers; each helper writes only its own views. The button
 * listeners read request and client at click time, not when wired, so later changes to those
 * fields are picked up. Both Glide image callbacks end in the subclass's refreshView.
 */
package com.welroto.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.PriceEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.TransferInfoRecipientEntity;
import com.welroto.model.entity.TransferInfoSenderEntity;
import com.welroto.model.entity.Trip;
import com.welroto.model.entity.UserEntity;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.modules.coreui.TripPathHistoryView;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.ChatActivity;
import com.welroto.ui.activity.RouteMapActivity;
import com.welroto.ui.dialog.NavigatorDialogs;
import com.welroto.ui.dialog.ShowImageFullScreenDialog;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Glide's RequestListener so this fragment can be passed as the listener of a bitmap
 * load. It is abstract because refreshView is left to subclasses.
 */
public abstract class ShowRequestFragment extends Fragment implements RequestListener<Uri, Bitmap> {

    @BindView(R.id.textview_dialog_customer_information_request) TextView vTxtRequestComment;
    @BindView(R.id.llCall) LinearLayout llCall;
    @BindView(R.id.tv_phone_clickable) TextView tvPhoneClickable;
    @BindView(R.id.dialog_order_number) TextView tvOrderNumber;
    @BindView(R.id.textview_dialog_customer_name) TextView vTxtNameCustomer;
    @BindView(R.id.textview_dialog_customer_date) TextView vTxtSourceTime;
    @BindView(R.id.progress_circular_pickup) ProgressBar vCircularProgressView;
    @BindView(R.id.imageview_passenger_status) ImageView vImgStatus;
    @BindView(R.id.button_to_navigator_order_step) Button vBtnToNavigatorOrderStep;
    @BindView(R.id.button_to_navigator_to_destination) Button vButtToMapDest;
    @BindView(R.id.textview_error_loading) TextView vTxtErrorLoading;

    @BindView(R.id.textview_label_promo_order) AppCompatTextView vTxtPromoLabel;

    @BindView(R.id.tv_transfer_info_name_label) TextView mTxtTransferInfoNameLabel;
    @BindView(R.id.tv_transfer_info_name) TextView mTxtTransferInfoName;
    @BindView(R.id.tv_transfer_info_fee_label) TextView mTxtTransferInfoFeeLabel;
    @BindView(R.id.tv_transfer_info_fee) TextView mTxtTransferInfoFee;
    @BindView(R.id.vg_order_transfer_info) LinearLayout mVgTransferInfo;

    @BindView(R.id.iv_icon_referral_info) ImageView ivReferralInfoIcon;

    @BindView(R.id.vg_add_card) LinearLayout mVgAddCard;
    @BindView(R.id.tripPathView) TripPathHistoryView mTripPathHistoryView;

    @BindView(R.id.textview_dialog_returnstatus) TextView mTvReturn;


    /**
     * The order being shown. When it is null, bindData draws only the customer name.
     */
    RequestEntity request;
    /**
     * The customer of the order. A nonzero client id takes precedence over the request's creator
     * id in openChat and loadClientInfo.
     */
    ClientEntity client;
    List<Trip> trips;
    Trip currentTrip;

    /**
     * Set to true by checkClientImage for an empty image name and by onImageRequestDone after any
     * image load. Nothing here resets it to false.
     */
    boolean imageMissing = false;
    boolean isInitialized = false;

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    /**
     * Every onResume call rebinds all order views. bindData returns early while getView() is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindData();

    }

    /**
     * Shows the spinner and hands back the given view, so a caller can return it directly. Nothing
     * in this class hides the spinner again.
     */
    protected View showProgress(View view) {
        vCircularProgressView.setVisibility(View.VISIBLE);
        return view;
    }


    /**
     * A null client makes this a no-op. TextUtils.isEmpty also treats a null image name as
     * missing. The vImgStatus check skips the getActivity() call once the binder has nulled the views.
     */
    protected void checkClientImage() {
        if (client == null) {
            return;
        }
        if (TextUtils.isEmpty(client.getImageName())) {
            imageMissing = true;
        }
        if (vImgStatus != null) {
            getActivity();
        }
    }

    /**
     * Wires both navigation buttons and needs the views bound first. showCustomerInfo is only
     * forwarded to RouteMapActivity.
     */
    protected void setupButtons(final Boolean showCustomerInfo) {
        vBtnToNavigatorOrderStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the fragment is detached by the time of the tap, nothing happens.
                // getStartLocations may pass null when neither an origin nor a client location is
                // known.
                if (getActivity() != null) {
                    NavigatorDialogs.showNavigatorSelection(getStartLocations(), getActivity());
                }
            }
        });

        vButtToMapDest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RouteMapActivity.class);
                // request must be non-null when this button is clicked. Lists.transform returns a
                // lazy view, so Lists.newArrayList copies it into the ArrayList that
                // putParcelableArrayListExtra requires. Each point becomes a new LatLng built from
                // its latitude and longitude.
                intent.putParcelableArrayListExtra("com.netfi.delivery.courier.points", Lists.newArrayList(Lists.transform(request.getWayPointList(), new Function<WayPointEntity, LatLng>() {
                    @Override
                    public LatLng apply(WayPointEntity entity) {
                        LatLng pointLocation = entity.getPointLocation();
                        return new LatLng(pointLocation.latitude, pointLocation.longitude);
                    }
                })));
                intent.putExtra("INTENT_SOURCE_TIME", request.getSourceTime());
                intent.putExtra("INTENT_USER_ICON", getMarkerIcon());
                intent.putExtra("IS_CUSTOMER_INFO_FRAGMENT", showCustomerInfo);
                intent.putExtra("SELECRED_CLIENT", client);
                getActivity().startActivity(intent);
            }
        });
    }

    protected void updateDestButtonVisibility() {
        // GONE, unlike INVISIBLE, also removes the button's layout space.
        if (request != null && request.hasDestCoord()) {
            vButtToMapDest.setVisibility(View.VISIBLE);
        } else {
            vButtToMapDest.setVisibility(View.GONE);
        }
    }

    /**
     * Either source is enough: a client with a source time counts even when the request has none,
     * and the reverse.
     */
    protected boolean hasSourceTime() {
        return (client != null && client.hasSourceTime()) ||
                (request != null && request.hasSourceTime());
    }

    /**
     * The request's origin wins over the client's current location. The list holds at most one
     * point, and the method returns null when neither is available.
     */
    private List<LatLng> getStartLocations() {
        if (request != null && request.hasOriginCoord()) {
            List<LatLng> points = new ArrayList<>();
            points.add(request.getOriginCoord());
            return points;
        }
        if (client != null && client.getUserCurrentLocation() != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(client.getUserCurrentLocation());
            return points;
        }
        return null;
    }

    /**
     * Picks the route map marker drawable. The request's flags win over the client's, but the
     * favorite flag comes only from client, so with no client it is false. Priority: ready for
     * delivery gives yellow; otherwise a source time gives the blue or order-available marker;
     * otherwise green. The favorite flag selects the favorite variant in each case. Example: a
     * request ready for delivery with a favorite client gives ic_yellow_marker_favorite.
     */
    private int getMarkerIcon() {
        Long cabstationID = -1L;
        boolean isAutor = false;
        boolean isDriverToDelivery = false;
        boolean isDriverInFavorite = false;
        if (request != null) {
            cabstationID = request.getIdCabstation();
            isAutor = request.isSecondStage();
            isDriverToDelivery = request.isDriverReadyNotDuty();
        } else if (client != null) {
            cabstationID = client.getIdCabstation();
            isAutor = client.isSecondStage();
            isDriverToDelivery = client.isDriverReadyNotDuty();
        }
        if (client != null) {
            isDriverInFavorite = client.isDriverInFavorite();
        }
        Long driverCabstationID = PreferencesManager.getInstance().getDriverCabStationId();
        boolean isYourAccountClient = cabstationID != null && cabstationID != -1L && cabstationID.equals(driverCabstationID);
        if (isDriverToDelivery) {
            return (isDriverInFavorite ? R.drawable.ic_yellow_marker_favorite : R.drawable.ic_yellow_marker_delivery);
        }
        if (hasSourceTime()) {
            return (isDriverInFavorite ? R.drawable.ic_blue_marker_favorite : R.drawable.ic_order_available);
        }
        return (isDriverInFavorite ? R.drawable.ic_green_marker_favorite : R.drawable.ic_green_marker_delivery);
    }

    @Deprecated
    private boolean hasRoyaltiesWithoutResponse() {
        // Needs a non-null request and response status. True only for positive royalties with an
        // empty status.
        return request.getRoyalties() > 0 && request.getResponseStatus().isEmpty();
    }

    @Deprecated
    protected boolean hasRoyaltiesAndNoDefaultCard() {
        // Short-circuits: the default-card check runs only when royalties are awaiting a response.
        return hasRoyaltiesWithoutResponse() && !request.isDefaultCardExist();
    }

    @Override
    public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
        // Success and failure are handled alike. Returning false leaves Glide to deliver the
        // bitmap or the error to its target as usual.
        onImageRequestDone();
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        onImageRequestDone();
        return false;
    }

    /**
     * Any finished load, successful or not, sets imageMissing and asks the subclass to redraw.
     */
    private void onImageRequestDone() {
        imageMissing = true;
        refreshView();
    }

    /**
     * With no request, only the client name is drawn, and the order views keep whatever they last
     * showed.
     */
    protected void bindData() {
        if (getView() == null) {
            return;
        }

        showClientName();
        if (request != null) {
            showOrderNumber();
            showPhoneAndComment();
            showWayPoints();
            updateTransferInfo();
            // A nonzero initial request id is the only trigger for the return label. Nothing here
            // hides it again, so once shown it stays visible.
            if(request.getInitialRequestId() != 0){
                showReturnStatus();
            }

        }
    }




    /**
     * Shows the transfer block only when the stored user id matches one side of the transfer, and
     * fills in the other side's name. The sender case additionally needs transfer status "done";
     * the recipient case applies at any status. Name and fee are written only when present, so a
     * missing value leaves the earlier text in place.
     */
    private void updateTransferInfo() {
        if (request == null || (request.getSender() == null && request.getRecipient() == null)) {
            mVgTransferInfo.setVisibility(View.GONE);
        } else {
            TransferInfoSenderEntity sender = request.getSender();
            TransferInfoRecipientEntity recipient = request.getRecipient();
            Long userId = PreferencesManager.getInstance().getUserId();
            if (sender != null && userId.longValue() == sender.getId()
                    && "done".equals(request.getTransferStatus())) {    // показываем имя получателя
                setTransferNameLabel(getString(R.string.order_transfer_info_sender_name_label));
                setTransferFeeLabel(getString(R.string.order_transfer_info_sender_price_label));
                if (recipient != null) {
                    setTransferName(recipient.getName());
                }
                PriceEntity transferPrice = request.getTransferPrice();
                if(transferPrice!=null)
                    setTransferFee(transferPrice.toString());
                mVgTransferInfo.setVisibility(View.VISIBLE);
            } else if (recipient != null
                    && userId.longValue() == recipient.getId()) {    // заказ, выполняемый принимающим водителем - показываем имя отправителя
                setTransferNameLabel(getString(R.string.order_transfer_info_recipient_name_label));
                setTransferFeeLabel(getString(R.string.order_transfer_info_recipient_price_label));
                if (sender != null) {
                    setTransferName(sender.getName());
                }
                PriceEntity transferPrice = request.getTransferPrice();
                if(transferPrice!=null)
                    setTransferFee(transferPrice.toString());
                mVgTransferInfo.setVisibility(View.VISIBLE);
            } else {
                mVgTransferInfo.setVisibility(View.GONE);
            }
        }
    }

    public void showFullScreenImage(String imageFullUri) {
        if(getActivity() !=null) {
            new ShowImageFullScreenDialog(getActivity(), imageFullUri).show();
        }
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected abstract void refreshView();

    /**
     * Fallback order: client name, then nonzero client id, then positive creator id, then a fixed
     * label. Example: a client with no name and id 0, plus request creator 55, shows the formatted
     * label for 55.
     */
    protected void showClientName() {

        if(client != null) {
            if(client.hasName()) {
                vTxtNameCustomer.setText(client.getName());
            } else {
                if (client != null && client.getId() != 0l) {
                    showClientId(client.getId());
                } else {
                    showClientWithoutNumber();
                }
            } // !client.hasName()
        } else {
            showClientWithoutNumber();
        }
    }

    public void showClientWithoutNumber() {
        // Only a positive creator id is shown. Zero or a negative id falls through to the
        // no-number label.
        if (request != null && request.getCreatorId() > 0) {
            showClientId(request.getCreatorId());
        } else {
            vTxtNameCustomer.setText(R.string.label_client_without_number);
        }
    }

    private void showClientId(long id) {
        vTxtNameCustomer.setText(getString(R.string.label_client_formatted, id));
    }

    /**
     * The receiver is chosen as in loadClientInfo: nonzero client id first, then nonzero creator
     * id. With neither, no activity starts.
     */
    public void openChat(){

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        if(client != null && client.getId() != 0){
            intent.putExtra("receiverID", client.getId());
            startActivity(intent);
        } else {
            if(request != null && request.getCreatorId() != 0){
                intent.putExtra("receiverID", request.getCreatorId());
                startActivity(intent);
            }
        }
    }

    protected void loadClientInfo(){
        // The cast requires the concrete subclass to implement RequestBuilder.RequestCallback;
        // otherwise it throws ClassCastException. With no usable id, the builder is created but
        // nothing is requested.
        RequestBuilder builder = new RequestBuilder((RequestBuilder.RequestCallback) this);
        if(client != null && client.getId() != 0l) {
            builder.buildGetUserInfo(client.getId());
        } else if(request != null && request.getCreatorId() != 0l) {
            builder.buildGetUserInfo(request.getCreatorId());
        }
    }

    private void showOrderNumber() {
        long id = request.getRequestId();
        // Ids above one billion are shown with one billion subtracted. For example, 1000000042
        // displays as 42, while exactly 1000000000 and 999 are shown unchanged.
        if (id > 1000000000) {
            id = id - 1000000000;
        }
        String orderNumber = "Номер заказа Acme: " + id;
        tvOrderNumber.setText(orderNumber);
    }

    /**
     * Phone and comment appear only when the request has a message. Otherwise both are INVISIBLE
     * and keep their space.
     */
    private void showPhoneAndComment() {

        String phoneNumber, comment;
        boolean phoneKnown = true;
        if (request.hasMessage()) {

            if (request.getPhoneCustomer() != null) {
                phoneNumber = request.getPhoneCustomer().trim();
            } else {
                phoneNumber = "";
            }
            comment = request.getMessageString();

            // Traced after trimming: "+7..." and "8..." stay as they are, "7916..." becomes
            // "+7916...", and "916..." becomes "8916...". A null or empty phone becomes a fixed
            // placeholder with phoneKnown set to false.
            if (!phoneNumber.startsWith("+")) {
                if (phoneNumber.startsWith("7")) {
                    phoneNumber = "+" + phoneNumber;
                } else if (!phoneNumber.startsWith("8")) {
                    if (phoneNumber.isEmpty()) {
                        phoneNumber = "номер не указан";
                        phoneKnown = false;
                    } else {
                        phoneNumber = "8" + phoneNumber;

                    }
                }
            }

            vTxtRequestComment.setText(comment);
            vTxtRequestComment.setVisibility(View.VISIBLE);
            tvPhoneClickable.setText(phoneNumber);
            // A separate final local is needed because the lambda cannot capture phoneNumber,
            // which is reassigned above.
            String finalPhone = "tel:" + phoneNumber;
            tvPhoneClickable.setOnClickListener(v -> dialPhone(finalPhone, v));
            // setOnClickListener делает вид кликабельным, поэтому флаг выставляется после него
            tvPhoneClickable.setClickable(phoneKnown);
            llCall.setVisibility(View.VISIBLE);
        } else {
            vTxtRequestComment.setVisibility(View.INVISIBLE);
            llCall.setVisibility(View.INVISIBLE);
        }
    }

    private void showReturnStatus(){
        mTvReturn.setVisibility(View.VISIBLE);
    }

    private void showWayPoints() {
        // Assumes a non-null waypoint list. The path view gets at least two lines: no points
        // yields both placeholders, and [A] becomes [A, destination placeholder].
        List<WayPointEntity> points = request.getWayPointList();
        List<String> addresses = new ArrayList<>();
        for (WayPointEntity point : points) {
            addresses.add(point.getAddress());
        }
        if (addresses.size() == 0) {
            addresses.add(getString(R.string.label_order_item_not_specified));
            addresses.add(getString(R.string.label_order_destination_not_specified));
        } else if (addresses.size() == 1) {
            addresses.add(getString(R.string.label_order_destination_not_specified));
        }
        mTripPathHistoryView.setPoints(addresses);
        mTripPathHistoryView.setTintColor("blue");
    }

    public LatLng getFirstWayPoint() {
        if (request == null || request.getWayPointList().isEmpty()) {
            return null;
        }
        return request.getWayPointList().get(0).getPointLocation();
    }

    private void setTransferNameLabel(String label) {
        mTxtTransferInfoNameLabel.setText(label);
    }

    private void setTransferName(String name) {
        mTxtTransferInfoName.setText(name);
    }

    private void setTransferFeeLabel(String label) {
        mTxtTransferInfoFeeLabel.setText(label);
    }

    private void setTransferFee(String fee) {
        mTxtTransferInfoFee.setText(fee);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private void dialPhone(String phoneNumber, View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(phoneNumber));
        startActivity(intent);
    }
}
