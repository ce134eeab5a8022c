package com.welroto.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welroto.model.entity.RequestEntity;
import com.netfi.delivery.courier.R;

import java.util.List;

/**
 * The order feed: a pager with the available orders (page 0), the courier's own orders (page 1)
 * and the route of those orders by priority (page 2). Only the page on screen is resumed; the hub
 * hands the pages its answers through the methods below. Arguments: clientsList and isParallelState
 * go on to the available orders; pagerPosition picks the first page.
 */
public class ClientsSearchFragment extends Fragment {
    private static final int[] PAGE_TITLES = {R.string.tab_available_orders, R.string.tab_my_orders, R.string.tab_orders_route};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clients_search, container, false);
        ViewPager pager = view.findViewById(R.id.pager_clients_search);
        TabLayout tabs = view.findViewById(R.id.tabs_clients_search);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    WrappListFragment fragment = new WrappListFragment();
                    if (getArguments() != null) {
                        fragment.setArguments(new Bundle(getArguments()));
                    }
                    return fragment;
                }
                return position == 1 ? new PostponedRequestsFragment() : OrdersByPriorityFragment.newInstance();
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        tabs.setupWithViewPager(pager);
        if (savedInstanceState == null && getArguments() != null) {
            pager.setCurrentItem(getArguments().getInt("pagerPosition", 0));
        }
        return view;
    }

    /**
     * The page of the given class, or null while it has not been made.
     */
    private <T extends Fragment> T findPage(Class<T> pageClass) {
        if (!isAdded()) {
            return null;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment)) {
                return pageClass.cast(fragment);
            }
        }
        return null;
    }

    /**
     * A wrap answer: the orders around the courier.
     */
    public void updateSearchResults(String answer) {
        WrappListFragment page = findPage(WrappListFragment.class);
        if (page != null) {
            page.updateClientsList(answer);
        }
    }

    /**
     * The expected orders: the courier's own orders.
     */
    public void showExpectedOrders(String answer) {
        PostponedRequestsFragment page = findPage(PostponedRequestsFragment.class);
        if (page != null) {
            page.updateOrders(answer);
        }
    }

    /**
     * The route of the courier's orders by priority, with the requests its items open.
     */
    public void showRoute(String answer, List<RequestEntity> requests) {
        OrdersByPriorityFragment page = findPage(OrdersByPriorityFragment.class);
        if (page != null && page.getView() != null) {
            page.parseOrders(answer, requests);
        }
    }
}
