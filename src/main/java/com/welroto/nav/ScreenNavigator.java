/*
 * Swaps the main content fragment of an activity and keeps the toolbar in step with whichever
 * screen is current. Each show method builds a fragment, may set its arguments, and routes it
 * through replaceFragment, which updates currentFragment and then calls updateToolbar. The
 * isXShown checks and the typed getters all read currentFragment by exact class. No method here
 * assigns previousFragment; they only read it and remove it. Commits allow state loss, so a
 * transaction after onSaveInstanceState is not rejected.
 */
package com.welroto.nav;

import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.Trip;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.ui.fragment.ClientsSearchFragment;
import com.welroto.ui.fragment.CustomerInfoShowFragment;
import com.welroto.ui.fragment.CustomerInfoShowPreOrderFragment;
import com.welroto.ui.fragment.CustomerPickUpFragment;
import com.welroto.ui.fragment.MapGoogleFragment;
import com.welroto.ui.fragment.MapStageOnBoardFragment;
import com.welroto.ui.fragment.NotActiveDeliveryFragment;
import com.welroto.ui.fragment.UserProfileFragment;
import com.welroto.ui.fragment.WrappListFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenNavigator {


    /**
     * currentFragment is what the navigator treats as on screen. Both fields are public, and
     * previousFragment is assigned nowhere in this class.
     */
    public Fragment currentFragment, previousFragment;
    ButtonToolbar toolbar;

    public ScreenNavigator(ButtonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Three cases. If isVisible() holds on the current fragment, the new one goes through replace(). If the
     * classes are the same, the current instance stays. Otherwise both old fragments go through
     * remove() and the new one is passed to replace() with its class name.
     */
    private void replaceFragment(Fragment fragment, FragmentActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        // A visible current fragment is swapped directly. replace() removes every fragment added
        // to that container, so no separate remove is needed in this branch.
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment = fragment;
            transaction.replace(R.id.frgm_content_main_activity, fragment);
        } else {
            if (currentFragment != null) {
                // Classes are compared exactly, so MapStageOnBoardFragment and MapGoogleFragment
                // count as different. On a match the old instance is reattached, and the passed
                // fragment is never added, along with any arguments set on it.
                if (currentFragment.getClass().equals(fragment.getClass())) {
                    if (previousFragment != null) transaction.remove(previousFragment);
                    transaction.attach(currentFragment);

                } else {
                    if (previousFragment != null) transaction.remove(previousFragment);
                    if (currentFragment != null) transaction.remove(currentFragment);
                    transaction.replace(R.id.frgm_content_main_activity, fragment, fragment.getClass().getName());
                    transaction.attach(fragment);
                    currentFragment = fragment;
                }
            } else {
                currentFragment = fragment;
                // Only a fragment not yet added is put into the container; an already added one is
                // just attached.
                if (!currentFragment.isAdded()) transaction.replace(R.id.frgm_content_main_activity, currentFragment, currentFragment.getClass().getName());
                transaction.attach(fragment);
            }

        }
        // A commit that allows state loss still runs after state saving, but its effect is lost if
        // the activity is then recreated.
        transaction.commitAllowingStateLoss();
        // Running pending transactions at once puts the new fragment in place before the toolbar
        // update and the caller continue. This step is skipped once state is saved.
        if (!activity.getSupportFragmentManager().isStateSaved()) activity.getSupportFragmentManager().executePendingTransactions();
        updateToolbar(activity);
    }

    /**
     * Exact class comparison, so a subclass does not match; a null previousFragment gives false.
     */
    private boolean isPreviousInstance(Class fragment) {
        if (previousFragment != null) return previousFragment.getClass().equals(fragment);
        return false;
    }

    /**
     * Same exact-class rule as isPreviousInstance; before any screen is shown this gives false.
     */
    private boolean isCurrentInstance(Class fragment) {
        if (currentFragment != null) return currentFragment.getClass().equals(fragment);
        return false;
    }

    /**
     * The back target set by showCustomerInfo: always a fresh client list.
     */
    private void onBackClicked(FragmentActivity context, View view) {
        showClientList(context);
    }

    /**
     * Makes a new ClientsSearchFragment without arguments. The toolbar is made visible after
     * replaceFragment's updateToolbar, so this overrides any GONE set there.
     */
    public void showClientList(FragmentActivity activity) {
        replaceFragment(new ClientsSearchFragment(), activity);
        toolbar.setVisibility(View.VISIBLE);
    }

    public void showMap(FragmentActivity context, int currentStage, Location location) {
        // This reduces to !isMapShown() || !isVisible(). When a map is current and isVisible() is false, the new
        // map hits the same-class branch and is discarded.
        if (!isMapShown() || (isMapShown() && !getMapFragment().isVisible())) {
            MapGoogleFragment mapGoogleFragment = new MapGoogleFragment();
            mapGoogleFragment.setUserLocation(location);
            mapGoogleFragment.setStage(currentStage);
            replaceFragment(mapGoogleFragment, context);
        }
        // By now currentFragment is a MapGoogleFragment: either it already was, or replaceFragment
        // just made the new map current. The stage is therefore set even on an already visible map
        // that was not replaced.
        getMapFragment().setStage(currentStage);
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Same flow as showMap, but it also pushes the client list into whichever map ends up current.
     * Toolbar visibility stays as updateToolbar left it, which is GONE for a map.
     */
    public void showMapWithClients(FragmentActivity context, int currentStage, Location location, ArrayList<ClientEntity> entities) {
        if (!isMapShown() || (isMapShown() && !getMapFragment().isVisible())) {
            MapGoogleFragment mapGoogleFragment = new MapGoogleFragment();
            mapGoogleFragment.setClientEntities(entities);
            mapGoogleFragment.setUserLocation(location);
            mapGoogleFragment.setStage(currentStage);
            replaceFragment(mapGoogleFragment, context);
        }
        getMapFragment().setClientEntities(entities);
        getMapFragment().setStage(currentStage);
    }

    public void showStageOnBoard(FragmentActivity activity, Trip trip, Location location,
                                 List<WayPointEntity> wayPoints) {
        MapGoogleFragment mapStageOnBoardFragment = new MapStageOnBoardFragment();
        // A trip takes priority over waypoints. With a null trip, wayPoints must be non-null
        // because isEmpty() is called. For example, a null trip, two waypoints and a null location
        // build no route and only set the null location.
        if (trip != null) {
            mapStageOnBoardFragment.showTripRoute(trip);
        } else if (!wayPoints.isEmpty() && location != null) {
            mapStageOnBoardFragment.buildRouteRequest(location, wayPoints);
        }
        mapStageOnBoardFragment.setUserLocation(location);
        replaceFragment(mapStageOnBoardFragment, activity);

        // Stage 1 goes to whatever is current afterwards. That is the new fragment, or the old
        // stage-on-board instance when one was current but not visible.
        getMapFragment().setStage(1);
        toolbar.setNavigationIcon(null);
        toolbar.setVisibility(View.GONE);
    }

    public void showOrders(FragmentActivity activity) {
        Fragment ordersFragment = NotActiveDeliveryFragment.newInstance();
        // Switches only when the current fragment is not already a NotActiveDeliveryFragment.
        if (!ordersFragment.isAdded() && !isOrdersShown()) {
            replaceFragment(ordersFragment, activity);
            toolbar.setVisibility(View.GONE);
        }
    }

    public void showClientsSearch(FragmentActivity activity, String responseData, boolean isActive, int currentPosition) {
        ApiResponseParser controller = new ApiResponseParser();
        // A null parse result leaves "clientsList" out of the arguments. If a hidden
        // ClientsSearchFragment is current, replaceFragment keeps it, and these arguments are
        // dropped with the new instance.
        ArrayList<ClientEntity> clientEntities = controller.parseWrappedClients(responseData);
        ClientsSearchFragment searchFragment = new ClientsSearchFragment();
        Bundle bundle = new Bundle();
        if (clientEntities != null) bundle.putParcelableArrayList("clientsList", clientEntities);
        bundle.putBoolean("isParallelState", isActive);
        bundle.putInt("pagerPosition", currentPosition);
        searchFragment.setArguments(bundle);
        toolbar.setVisibility(View.VISIBLE);
        // updateToolbar inside replaceFragment clears the menu and, since a search screen is now
        // current or previous, sets menu_set_radius again.
        toolbar.setMenu(R.menu.menu_set_radius);
        if (!searchFragment.isAdded()) replaceFragment(searchFragment, activity);
    }

    public void showParallelClients(FragmentActivity activity, boolean isActive, int currentPosition) {
        // Same as showClientsSearch with no response data to parse.
        showClientsSearch(activity, null, isActive, currentPosition);
        toolbar.setVisibility(View.VISIBLE);
    }

    public void showAlternative(FragmentActivity activity) {
        Fragment alternativeFragment = UserProfileFragment.Factory.newInstance(false);
        // The profile screen is created with false and shown only when a UserProfileFragment is
        // not already current.
        if (!alternativeFragment.isAdded() && !isAlternativeShown()) {
            replaceFragment(alternativeFragment, activity);
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before any screen has been shown. A missing map is added through add() with no
     * class-name tag.
     */
    public void restoreMap(FragmentActivity activity, Location location) {
        if (currentFragment == null) return;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // A non-map current fragment is removed and a fresh map is added in its place; either way
        // the map gets stage 0 below.
        if (!isMapShown()) {
            MapGoogleFragment mapGoogleFragment = new MapGoogleFragment();
            mapGoogleFragment.setUserLocation(location);
            transaction.remove(currentFragment);
            transaction.add(R.id.frgm_content_main_activity, mapGoogleFragment);
            currentFragment = mapGoogleFragment;
        }
        // The previous fragment is removed only if it is still added, and the current one is then
        // attached again.
        if (previousFragment != null && previousFragment.isAdded()) {
            transaction.remove(previousFragment);
            transaction.attach(currentFragment);
        }
        getMapFragment().setStage(0);
        // Unlike replaceFragment, pending transactions are not executed at once here.
        transaction.commitAllowingStateLoss();
        updateToolbar(activity);
    }

    public boolean isPreviousVisible() {
        return previousFragment != null && previousFragment.isVisible();
    }

    public boolean isPreOrderShown() {
        return isCurrentInstance(CustomerInfoShowPreOrderFragment.class);
    }

    public boolean isWrappListShown() {
        return isCurrentInstance(WrappListFragment.class);
    }

    public boolean isMapShown() {
        return isCurrentInstance(MapGoogleFragment.class);
    }

    public boolean isStageOnBoardShown() {
        return isCurrentInstance(MapStageOnBoardFragment.class);
    }

    public boolean isClientsSearchShown() {
        // Also true when previousFragment is a search screen, so updateToolbar can apply the
        // search title and menu over another current screen.
        return isCurrentInstance(ClientsSearchFragment.class) || isPreviousInstance(ClientsSearchFragment.class);
    }

    public boolean isPickUpShown() {
        return isCurrentInstance(CustomerPickUpFragment.class);
    }

    public boolean isCustomerInfoShown() {
        return isCurrentInstance(CustomerInfoShowFragment.class);
    }

    /**
     * The getters cast without checking: the wrong current screen throws ClassCastException, and a
     * null currentFragment returns null.
     */
    public MapGoogleFragment getMapFragment() {
        return (MapGoogleFragment) currentFragment;
    }

    public MapStageOnBoardFragment getStageOnBoardFragment() {
        return (MapStageOnBoardFragment) currentFragment;
    }

    public ClientsSearchFragment getClientsSearchFragment() {
        return (ClientsSearchFragment) currentFragment;
    }

    public CustomerInfoShowFragment getCustomerInfoFragment() {
        return (CustomerInfoShowFragment) currentFragment;
    }

    public WrappListFragment getWrappListFragment() {
        return (WrappListFragment) currentFragment;
    }

    public boolean isOrdersShown() {
        return isCurrentInstance(NotActiveDeliveryFragment.class);
    }

    public boolean isAlternativeShown() {
        return isCurrentInstance(UserProfileFragment.class);
    }

    /**
     * Passing the current instance takes the same-class branch of replaceFragment unless isVisible()
     * holds.
     */
    public void refreshCurrent(FragmentActivity activity) {
        // A screen must have been shown first. With a null currentFragment, replaceFragment
        // reaches isAdded() on null and throws.
        replaceFragment(currentFragment, activity);
    }

    public void updateToolbar(FragmentActivity activity) {
        // Starts visible with an empty menu, then applies the per-screen rules in order.
        toolbar.setVisibility(View.VISIBLE);
        toolbar.clearMenu();


        if (isMapShown()) {
            toolbar.clearMenu();
            toolbar.setVisibility(View.GONE);
        } else if (isStageOnBoardShown()) {
            setTitleText("");
            toolbar.setMenu(R.menu.menu_orders_list);
            toolbar.setNavigationIcon(null);
        }

        // These checks are separate ifs, so a later match overrides earlier titles. For example,
        // with pick-up current and a search screen as previousFragment, the searching title wins.
        if (isPickUpShown()) {
            toolbar.clearMenu();
            // The title switches to waiting once the active order is marked arrived.
            int title = ActiveOrder.getInstance().isOrderArrived() ? R.string.toolbar_driver_waiting_passenger : R.string.toolbar_drive_to_client;
            setTitleRes(title);
            toolbar.setMenu(R.menu.menu_orders_list);
        }

        if (isClientsSearchShown()) {
            toolbar.setMenu(R.menu.menu_set_radius);
            setTitleText(activity.getString(R.string.toolbar_searching_clients));
            toolbar.setNavigationIcon(null);
        }
    }

    public boolean isOpen() {
        // The drawer is looked up by id from the toolbar's root view on each call and must be in
        // that hierarchy.
        DrawerLayout drawer = toolbar.getRootView().findViewById(R.id.drawer_layout);
        return drawer.isDrawerOpen(Gravity.START);
    }

    public void open() {
        DrawerLayout drawer = toolbar.getRootView().findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
    }

    public void setTitleRes(int id) {
        toolbar.setTitle(id);
    }

    public void setTitleText(String title) {
        toolbar.setTitle(title);
    }

    public void showCustomerInfo(FragmentActivity activity, ClientEntity customerEntity, boolean active) {
        // The back arrow is set before the swap. updateToolbar clears the icon only for
        // stage-on-board or search screens, so it survives unless previousFragment is a search
        // screen.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white);
        CustomerInfoShowFragment fragment = new CustomerInfoShowFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("customer", customerEntity);
        bundle.putBoolean("isParallel", active);
        fragment.setArguments(bundle);
        replaceFragment(fragment, activity);
        // The listener is set after replaceFragment; tapping back opens a new client list.
        toolbar.setNavigationOnClickListener((view -> onBackClicked(activity, view)));
        toolbar.setVisibility(View.VISIBLE);
    }
}
