/*
 * Shows a client's orders in a horizontal list whose adapter is backed by an OrderPresenter, and
 * lets the driver change an order's price. A price change with an item view, request id and price
 * starts a RequestBuilder that fetches the price limit, with a progress dialog shown while it
 * sends. On success, a ChangePriceDialog opens with that limit. A valid new cost from it is sent
 * to WSService as a pre or active price-change intent. Price-update broadcasts reach a receiver
 * registered in onResume and go to the presenter. The host activity is told through
 * ChangePriceListener when nothing is selected.
 */
package com.welroto.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.BaseNabiApplication;
import com.welroto.NabiApplication;
import com.welroto.controller.mvp.OrderItemView;
import com.welroto.controller.mvp.OrderPresenter;
import com.welroto.controller.mvp.OrderView;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.core.ConnectionDialogHelper;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.PriceEntity;
import com.welroto.model.entity.PriceLimitEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.ui.adapter.ChatClientToGoAdapter;
import com.welroto.ui.dialog.ChangePriceDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.netfi.delivery.courier.R;

public class ChatChangePriceFragment extends Fragment implements OrderView, ChangePriceDialog.PriceChangeListener, OrderPresenter.OrderListener, ChatClientToGoAdapter.OnPriceChangeListener {

    public interface ChangePriceListener {
        void onChangePriceClosed();
    }

    @BindView(R.id.recyclerview_chat_view)
    RecyclerView vRecyclerChat;

    /**
     * Built in onCreate from the "clientInterlocutorId" argument and replaced by reloadChat.
     */
    OrderPresenter presenter;
    ChatClientToGoAdapter chatAdapter;
    private SimpleProgressDialog progressDialog;
    /**
     * Holds only the builder of the latest price-limit request.
     */
    private RequestBuilder requestSender;
    private ChangePriceListener listener;
    /**
     * Null until the first onResume, and it stays registered until onDestroy.
     */
    private BroadcastReceiver answerReceiver;

    @Override
    public void onCancel() {
    }

    @Override
    public void onPriceUpdated() {
        getContext();
        presenter.getSelectedRequest();
    }

    @Override
    public void onPriceChanged(boolean isValid, float newCost) {
        // Nothing is sent for an invalid price or when getActivity() returns null.
        if (!isValid || getActivity() == null) {
            return;
        }
        presenter.openSelected();
        RequestEntity request = presenter.getSelectedRequest();
        // A null selected request means nothing is sent.
        if (request == null) {
            return;
        }
        String change = "com.welroto.driver.ORDER.change.price.active";
        // By default the active action is used. A request with a source time switches to the pre
        // action and is recorded in ActiveOrder as the one currently changing.
        if (request.hasSourceTime()) {
            ActiveOrder.getInstance().setCurrentChangingRequest(request);
            change = "com.welroto.driver.ORDER.change.price.pre";
        }
        Intent i = new Intent(getActivity(), WSService.class);
        // The extras are the request id, the customer id (taken from the request's creator) and
        // the new cost as a float.
        i.setAction(change)
                .putExtra("requestId", request.getRequestId())
                .putExtra("idCustomer", request.getCreatorId())
                .putExtra("price", newCost);
        NabiApplication.getInstance().startWsService(i);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface, so otherwise
        // onNoSelection does nothing.
        if (context instanceof ChatChangePriceFragment.ChangePriceListener)
            listener = (ChangePriceListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new SimpleProgressDialog(getContext(), R.string.dialog_title_sending_request);
        // getArguments() must be non-null here. A missing key gives 0 as the interlocutor id.
        long interlocutorId = getArguments().getLong("clientInterlocutorId");
        presenter = new OrderPresenter(interlocutorId, this);
        presenter.attachOrderView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_change_price, container, false);
        // Binding must come before setupRecyclerView, which uses vRecyclerChat.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        // The receiver was registered on the activity, so it is unregistered there.
        if (answerReceiver != null)
            getActivity().unregisterReceiver(answerReceiver);
        if (requestSender != null) {
            requestSender.unregisterRequestBuilder();
            requestSender.stopObserverWork();
        }
        // The adapter is released first, then onRequestsEmpty is reused to dismiss any progress
        // dialog left showing.
        clearAdapterSelection();
        onRequestsEmpty();
        super.onDestroy();
    }

    @Override
    public void onInvalidPrice() {
        // The application context lets this toast show even when the fragment is detached.
        Toast.makeText(BaseNabiApplication.getAppContext(), R.string.failed_change_cost, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoSelection() {
        if (listener != null)
            listener.onChangePriceClosed();
    }

    @Override
    public void onOpenRequested() {
        // While a dialog shows, no second one is stacked. Otherwise a new dialog replaces the one
        // created in onCreate.
        if (progressDialog != null && progressDialog.isShowing())
            return;
        if (getContext() != null) {
            progressDialog = new SimpleProgressDialog(getContext(), R.string.dialog_title_sending_request);
            progressDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerPriceReceiver();
    }

    @Override
    public void onRequestsEmpty() {
        // Serves both as the end of a request's progress and as cleanup in onDestroy.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void setupRecyclerView() {
        // Each call builds a new adapter over whichever presenter is current, so it must run after
        // the presenter is set.
        chatAdapter = new ChatClientToGoAdapter(presenter, this);
        chatAdapter.setListener(this);
        vRecyclerChat.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vRecyclerChat.setAdapter(chatAdapter);
    }

    @Override
    public void onPriceChanged(final OrderItemView itemView, final long requestId, final PriceEntity price) {
        RequestBuilder.RequestCallback callback = new RequestBuilder.RequestCallback() {
            /**
             * Calls if data was successfully received.
             */

            @Override
            public void onAnswerGetSucceeded(String answer, RequestType requestType) {
                onRequestsEmpty();
                // The progress dialog is closed and the item view is reattached before the dialog
                // opens.
                presenter.reattachPriceView(itemView);
                // The response is parsed into a price limit, which the dialog receives along with
                // the original price.
                PriceLimitEntity.PriceLimit priceLimit = new ApiResponseParser().parsePriceLimit(answer).getPriceLimit();
                new ChangePriceDialog(getContext(), ChatChangePriceFragment.this, price, priceLimit).show();
            }

            /**
             * Calls if data wasn't received.
             */

            @Override
            public void onAnswerGetFailed(RequestType requestType, int errorCode) {
                onRequestsEmpty();
                final Context context = getContext();
                // Codes 3 and 4 use getActivity() even when detached. The toasts need a context and are
                // skipped when getContext() is null.
                if (errorCode == 3) ConnectionDialogHelper.getInstance().showDialog(getActivity());
                else if (errorCode == 4) ConnectionDialogHelper.getInstance().reconnect(getActivity());
                else if (errorCode == 21) {
                    if (context != null)
                        Toast.makeText(context, R.string.change_price_error_change, Toast.LENGTH_LONG).show();
                } else if (context != null)
                    Toast.makeText(context, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_LONG).show();
            }

            /**
             * Calls when sending of the request starts.
             */

            @Override
            public void onRequestSendStarted(RequestType requestType) {
                // Sending shows the progress dialog through onOpenRequested, which is skipped if a
                // dialog is already showing.
                onOpenRequested();
            }
        };
        // Each request stops the previous builder before replacing requestSender, so onDestroy only
        // needs to stop the builder held here, the one from the latest request.
        if (requestSender != null) {
            requestSender.unregisterRequestBuilder();
            requestSender.stopObserverWork();
        }
        requestSender = new RequestBuilder(callback);
        // The price-limit answer comes back through the callback above.
        requestSender.buildGetPriceLimit(requestId);
    }

    public void reloadChat(long clientInterlocutorId) {
        // The old adapter is released before setupRecyclerView replaces it with one bound to the
        // new presenter.
        presenter = new OrderPresenter(clientInterlocutorId, this);
        presenter.attachOrderView(this);
        clearAdapterSelection();
        setupRecyclerView();
    }

    private void clearAdapterSelection() {
        if (chatAdapter != null) {
            chatAdapter.release();
        }
    }

    private void registerPriceReceiver() {
        // This guard keeps repeated onResume calls from registering a second receiver.
        if (this.answerReceiver != null) {
            return;
        }
        this.answerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch(action) {
                    case "com.welroto.driver.save.update.price.pre":
                    case "com.welroto.driver.save.update.price.active":
                        String answerJson = intent.getStringExtra("answer");
                        // The raw JSON answer from the broadcast is handed to the presenter to
                        // apply.
                        presenter.applyPriceResponse(answerJson);
                        break;
                }
            }
        };
        // The filter accepts three actions, but onReceive only acts on the two save.update.price
        // actions.
        IntentFilter intentFilters = new IntentFilter("com.welroto.driver.WSService.WRAP.update");
        intentFilters.addAction("com.welroto.driver.save.update.price.active");
        intentFilters.addAction("com.welroto.driver.save.update.price.pre");
        // Registered on the first onResume and unregistered in onDestroy through answerReceiver.
        ContextCompat.registerReceiver(getActivity(), this.answerReceiver, intentFilters, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
