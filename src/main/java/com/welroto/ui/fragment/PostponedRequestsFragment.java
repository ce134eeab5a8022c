/*
 * Lists postponed requests from the last response string handed to updateOrders. Each call parses
 * that string with ApiResponseParser and rebuilds a static cache of ClientEntity objects. It then
 * gives the parsed requests to the adapter and stores expected-order counts in PreferencesManager.
 * When the fragment is visible, it also switches between the list and the empty layout. onResume
 * calls updateOrders(null) to rebuild from the stored string and asks a NavigationActivity host to
 * refresh. The host context must implement OrderActionListener.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.view.DividerItemDecoration;
import com.welroto.ui.view.ThemeHelper;
import com.netfi.delivery.courier.R;

import io.sentry.core.Sentry;

import java.util.ArrayList;

public class PostponedRequestsFragment extends Fragment {
    private ActiveOrdersAdapter adapter;
    /**
     * Static, so it is shared by every instance and outlives a single fragment. It is cleared and
     * refilled on each updateOrders call.
     */
    private static ArrayList<ClientEntity> ordersCache = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView errorView;
    /**
     * Holds the last non-null string passed to updateOrders. It stays null until the first one
     * arrives.
     */
    private String currentQuery;
    private CustomerInfoShowPreOrderFragment.OrderActionListener listener;

    /**
     * An empty Bundle is set so getArguments() returns a non-null bundle from construction on.
     */
    public PostponedRequestsFragment(){
        Bundle arguments = new Bundle();
        setArguments(arguments);
    }

    private void setupRecycler(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
                R.drawable.divider_line_light));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OrderActionListener; the adapter uses this listener for order
        // actions.
        listener = (CustomerInfoShowPreOrderFragment.OrderActionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_list, container, false);
        ThemeHelper.applyTheme(getActivity());
        recyclerView = view.findViewById(R.id.recycler_postponed_requests_fragment);
        emptyLayout = view.findViewById(R.id.ll_myorders_empty_fragment);
        errorView = view.findViewById(R.id.textview_error_data_fragment);

        setupRecycler();
        ProgressBarFragment fragment = (ProgressBarFragment) getFragmentManager().findFragmentById(R.id.fragment_progress_bar_postponed_fragment);

        // Starts with an empty list; rows first appear when onResume calls updateOrders.
        adapter = new ActiveOrdersAdapter(getActivity(), new ArrayList<>(), listener);

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null keeps currentQuery, so the list is rebuilt from the last received data each
        // time the screen resumes.
        updateOrders(null);
        // A refresh is requested only when the host is a NavigationActivity; other hosts just get
        // the re-parse.
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).requestRefresh();
        }
        Sentry.addBreadcrumb("OrdersPageFragment onResume updateOrdersList(null)");
    }

    public void updateOrders(String query) {

        // A null query re-parses the last received orders
        if (query != null) {
            currentQuery = query;
        }

        Sentry.addBreadcrumb("OrdersPageFragment updateOrdersList. Orders: " + query);

        // The string is parsed again on every call, including when currentQuery is null.
        ArrayList<RequestEntity> apiOrders = new ApiResponseParser().parseRequests(currentQuery);
        ordersCache.clear();
        // Each request becomes a ClientEntity named "destination" and marked as a delivery, with
        // the request's id, destination coordinates, waypoints, status, delivery extension and
        // initial id copied over.
        for (RequestEntity request : apiOrders) {
            ClientEntity order = new ClientEntity();
            order.setName("destination");
            order.setIdRequest(request.getRequestId());
            order.setUserCurrentLocation(request.getDestCoord());
            order.setWayPointList(request.getWayPointList());
            order.setDelivery(true);
            order.setResponseStatus(request.getResponseStatus());
            order.setDeliveryExt(request.getDeliveryExt());
            order.setInitialRequestId(request.getInitialRequestId());
            ordersCache.add(order);
        }

        // The adapter is null until onCreateView, so an earlier call only updates the cache and
        // preferences.
        if (null != adapter) {
            // The adapter receives the parsed RequestEntity list, not the ClientEntity cache.
            adapter.setRequests(apiOrders);
            adapter.notifyDataSetChanged();
        }

        // The expected order count equals the number of parsed requests; for example, three
        // requests store 3. An empty result stores 0 for both the count and the accepted amount.
        if (!apiOrders.isEmpty()) {
            PreferencesManager.getInstance().setExpectedOrder(apiOrders.size());
            PreferencesManager.getInstance().updateAcceptedOrdersCount(apiOrders);
        } else {
            PreferencesManager.getInstance().setExpectedOrder(0);
            PreferencesManager.getInstance().setExpectedOrderAcceptedAmount(0);
        }

        // The visibility changes run only when isVisible() is true. The cache and preferences above are
        // updated regardless.
        if (isVisible()) {
            // With requests, the list is shown and the empty layout is hidden; without requests,
            // it is the other way round. The error text is hidden in both cases.
            if (!apiOrders.isEmpty()) {
                if (null != emptyLayout) emptyLayout.setVisibility(LinearLayout.GONE);
                if (null != errorView) errorView.setVisibility(TextView.GONE);
                if (null != recyclerView) recyclerView.setVisibility(RecyclerView.VISIBLE);
            } else {
                if (null != recyclerView) recyclerView.setVisibility(RecyclerView.GONE);
                if (null != errorView) errorView.setVisibility(TextView.GONE);
                if (null != emptyLayout) emptyLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }
}
