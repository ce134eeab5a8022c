/*
 * Shows the list of wrapped orders for the visible map region and keeps it refreshed while the
 * fragment is resumed. onResume creates a PeriodicScheduler with this fragment as its listener,
 * subscribes to visible-region updates from WrapRadiusController, and starts polling. onNext keeps
 * the latest region, and each onUpdate tick sends that region with the parallel flag to WSService.
 * Responses come in through updateClientsList, which parses them into clients and switches between
 * the list and the empty views. onPause stops polling and disposes the subscription, onDestroy
 * resets the scheduler, and onStop passes the current list to ClientListHolder.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.NabiApplication;
import com.welroto.controller.map.WrapRadiusController;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.entitylists.ClientListHolder;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.ClientEntity;
import com.welroto.netcore.http.PeriodicScheduler;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.ui.adapter.OrderListAdapter;
import com.welroto.ui.view.DividerItemDecoration;
import com.welroto.util.ThemeUtils;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class WrappListFragment extends Fragment  implements PeriodicScheduler.ScheduleListener, Observer<WrapRadiusController.LocationAndRegionUpdater>, RequestBuilder.RequestCallback {

    /**
     * Static, so it is shared by all instances. It holds the request id at the top of the last
     * shown list, starting at 0, and decides whether the list scrolls back to the top.
     */
    private static long lastRequestId;
    @BindView(R.id.recycler_wrapp_requests)
    RecyclerView vRecyclerRequests;
    @BindView(R.id.ll_neworders_empty)
    LinearLayout vTxtEmptyData;
    @BindView(R.id.progress_circular_wrapp_list)
    ProgressBar vProgressList;
    @BindView(R.id.textview_error_data)
    TextView vTxtError;

    @BindView(R.id.iv_available_orders)
    ImageView vIvAvailableOrders;
    /**
     * Created on the first onResume and reused afterwards. It is stopped in onPause and reset in
     * onDestroy.
     */
    protected PeriodicScheduler requestManager;

    OrderListAdapter clientsAdapter;
    ArrayList<ClientEntity> clients = new ArrayList<>();
    MapGoogleFragment.FragmentListener mapListener;
    VisibleRegion visibleRegion;
    private CustomerInfoShowFragment.RequestCallback customerListener;
    /**
     * Passed to the adapter when the view is created, and sent with each poll as 1 or 0.
     */
    private boolean parallelState;
    private Disposable disposable;
    /**
     * False until the first updateClientsList call; showEmptyState acts only while it is false.
     */
    private boolean hasLoaded = false;

    private void updateAdapter(ArrayList<ClientEntity> clients) {
        if (clientsAdapter != null) {
            clientsAdapter.updateOrders(clients);
        }
    }

    /**
     * The list replaces clients only when it is non-null and non-empty. The parallel flag defaults
     * to true here when the key is absent.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey("clientsList")) {
            ArrayList<ClientEntity> restoredClients = savedInstanceState.getParcelableArrayList("clientsList");
            if (restoredClients != null && !restoredClients.isEmpty()){
                clients = restoredClients;
            }
        }
        parallelState = savedInstanceState.getBoolean("isParallelState", true);
    }


    /**
     * Unlike restoreState, the parallel flag defaults to false when the key is absent, and the
     * client list is not read.
     */
    private void restoreParallelState(Bundle savedInstanceState) {
        parallelState = savedInstanceState.getBoolean("isParallelState", false);
    }

    private void setupRecycler() {
        vRecyclerRequests.setHasFixedSize(true);
        vRecyclerRequests.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider drawable is resolved from the theme attribute, so it follows the active
        // theme.
        vRecyclerRequests.addItemDecoration(new DividerItemDecoration(getActivity(), 0, 0, 0,
                ThemeUtils.resolveResourceId(requireActivity(), R.attr.backgroundDividerLine)));
    }

    /**
     * Returns false for a null view, and also when the view or one of its ancestors is not
     * visible.
     */
    private boolean isViewShown(View view) {
        return view != null && view.isShown();
    }

    /**
     * Stores the string under "clientsList" in the fragment's arguments.
     */
    static WrappListFragment newInstance(String clientsList) {
        WrappListFragment fragment = new WrappListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientsList", clientsList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing before the first onResume, because the scheduler does not exist until then.
     */
    private void requestVisibleRegion() {
        if (requestManager != null){
            requestManager.startDefaultPolling(RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS);
        }
    }

    /**
     * Marks the fragment loaded and stores the parsed list even when the views are not bound, so
     * onStop can still hand the list on.
     */
    public void updateClientsList(String result) {
        hasLoaded = true;

        if (isViewShown(vProgressList))
            vProgressList.setVisibility(View.GONE);

        ApiResponseParser parser = new ApiResponseParser();
        ArrayList<ClientEntity> newClients = parser.parseWrappedClients(result);
        // clients is replaced even when views are not bound, so hasWrappItems and onStop see the
        // newest list.
        clients = newClients;

        // vRecyclerRequests stays null until onCreateView binds the views; before then, only the
        // data is updated.
        if (vRecyclerRequests != null) {
            if (!newClients.isEmpty()) {
                if (isViewShown(vProgressList)) {
                    vProgressList.setVisibility(View.GONE);
                }
                if (isViewShown(vTxtEmptyData)) {
                    vTxtEmptyData.setVisibility(View.GONE);
                }
                if (isViewShown(vIvAvailableOrders)) {
                    vIvAvailableOrders.setVisibility(View.GONE);
                }

                vRecyclerRequests.setVisibility(View.VISIBLE);

                // For example, if the last list began with id 42 and this one begins with 57, the
                // list scrolls to the top and 57 is stored. Another list headed by 57 keeps the
                // scroll position.
                long currentRequestId = clients.get(0).getIdRequest();
                updateAdapter(clients);

                // Jump back to the top only when a different order heads the list
                if (lastRequestId != currentRequestId) {
                    vRecyclerRequests.getLayoutManager().scrollToPosition(0);
                    lastRequestId = currentRequestId;
                }

            } else {
                // INVISIBLE hides the list but keeps its space in the layout, while the empty
                // layout and image are shown.
                vRecyclerRequests.setVisibility(View.INVISIBLE);
                vTxtEmptyData.setVisibility(View.VISIBLE);
                vIvAvailableOrders.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onUpdate(RequestType requestType) {

        // Ask the service for the orders inside the currently visible map region
        if (RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS == requestType && getActivity() != null) {
            Intent intent = new Intent(getActivity(), WSService.class);
            intent.setAction("com.welroto.driver.WSService.WRAP");
            // This is null until onNext delivers a region.
            intent.putExtra("visibleRegion", visibleRegion);
            // The flag is sent as an int: 1 when parallelState is true, 0 otherwise.
            int parallel;
            if (parallelState) {
                parallel = 1;
            } else {
                parallel = 0;
            }
            intent.putExtra("com.netfi.delivery.courier.INTENT_PARALLEL_STATE", parallel);
            NabiApplication.getInstance().startServiceIntent(intent);
        }
    }

    /**
     * The RequestCallback methods below take no action in this fragment.
     */
    @Override
    public void onAnswerGetSucceeded(String response, RequestType requestType) {

    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int result) {

    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both interfaces, or the casts throw.
        mapListener = (MapGoogleFragment.FragmentListener) context;
        customerListener = (CustomerInfoShowFragment.RequestCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved bundle, state is read from the bundle returned by getArguments(). With a saved
        // bundle, only the parallel flag is restored and the client list is not read.
        if (savedInstanceState == null) {
            restoreState(getArguments());
        } else {
            restoreParallelState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wrapp_list, container, false);
        // Binding has to come before setupRecycler, which uses vRecyclerRequests.
        ButterKnife.bind(this, view);
        setupRecycler();
        // The adapter gets the clients list and parallelState as they are at view creation.
        clientsAdapter = new OrderListAdapter(clients, getActivity(),
                parallelState, customerListener);
        vRecyclerRequests.setItemAnimator(new DefaultItemAnimator());
        vRecyclerRequests.setAdapter(clientsAdapter);
        return view;
    }

    @Override
    public void onDestroy() {
        if (requestManager != null) {
            requestManager.reset();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        super.onDestroy();
    }
    @Override
    public void onSubscribe(Disposable d) {
        // The subscription is kept so it can be disposed in onDestroy, onPause or onComplete.
        disposable = d;
    }

    /**
     * Errors are ignored, and the last stored region stays in use.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onPause() {
        // Polling and the region subscription stop while paused; onResume subscribes again and
        // restarts polling.
        if (requestManager != null) {
            requestManager.stopPolling();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestManager == null) {
            requestManager = new PeriodicScheduler(this);
        }

        // A new subscription is made on every resume; the previous one was disposed in onPause.
        WrapRadiusController.getInstance().subscribeToVisibleRegionUpdates(this);

        requestVisibleRegion();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the parallel flag is saved here; the client list is handed to ClientListHolder in
        // onStop.
        savedInstanceState.putBoolean("isParallelState", parallelState);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        if (clients != null) {
            // Runs on every stop with whatever list was last parsed or restored.
            ClientListHolder.getInstance().addClients(clients);
        }
        super.onStop();
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public boolean isParallelState() {
        return parallelState;
    }

    public boolean hasWrappItems() {
        // False for a null or empty list.
        return clients != null && !clients.isEmpty();
    }

    public void refreshWrapList() {
        // Pushes the current list to the adapter again without parsing anything.
        updateAdapter(clients);
    }

    @Override
    public void onNext(WrapRadiusController.LocationAndRegionUpdater update) {
        // A null region is ignored, so polling keeps sending the last known one.
        if (update.getVisibleRegion() != null) {
            visibleRegion = update.getVisibleRegion();
        }
    }

    public void showEmptyState() {
        // Before the first load, shows the error text and hides the empty layout and the progress
        // bar. After any load, it does nothing.
        if (!hasLoaded) {
            ViewUtils.showView(vTxtError);
            ViewUtils.setViewHidden(vRecyclerRequests, false);
            ViewUtils.hideView(vTxtEmptyData);
            ViewUtils.hideView(vProgressList);
        }
    }
}
