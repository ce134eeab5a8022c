/*
 * Fakes installed navigator apps in Robolectric's package manager, opens NavigatorDialogs'
 * selection dialog over a host activity for a list of points, and checks the listed rows and the
 * intent a row click starts. install registers an activity with an intent filter, show opens the
 * dialog and returns its list, and choose checks a row's label before clicking it.
 */
package com.welroto.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.ui.dialog.NavigatorDialogs;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** The navigator choice lists the installed apps that fit the route and opens the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
    private static final LatLng A = new LatLng(55.75, 37.61), B = new LatLng(55.8, 37.7);
    private final Activity activity = Backend.host();
    private final ShadowPackageManager pm = shadowOf(activity.getPackageManager());

    /**
     * Each filter gets CATEGORY_DEFAULT because implicit startActivity intents only resolve to
     * activities whose filters include it. A null scheme leaves the filter matching on the action
     * alone.
     */
    private void install(String pkg, String activityName, String action, String scheme) {
        ComponentName c = new ComponentName(pkg, activityName);
        pm.addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(c, filter);
    }

    private RecyclerView show(List<LatLng> points) {
        NavigatorDialogs.showNavigatorSelection(points, activity);
        // Idling lets the dialog show and its list bind, so row views exist for lookups.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_navigator_selector);
    }

    private Intent choose(List<LatLng> points, int row, String label) {
        RecyclerView list = show(points);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(label, ((TextView) item.findViewById(R.id.textview_navigator_name)).getText().toString());
        item.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void chosenNavigatorGetsTheRoute() {
        // This app is matched by a custom action with no data scheme; the other two are matched by
        // VIEW with their own schemes.
        install("ru.yandex.yandexnavi", "ru.yandex.Navi", "ru.yandex.yandexnavi", null);
        install("com.waze", "com.waze.Free", Intent.ACTION_VIEW, "waze");
        install("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", Intent.ACTION_VIEW, "https");

        // With three apps installed, row 1 targets this package and passes the route as extras:
        // the first point as via point 0 and the last point's longitude as the destination.
        Intent yandex = choose(Arrays.asList(A, B), 1, "Яндекс Навигатор");
        assertEquals("ru.yandex.yandexnavi", yandex.getPackage());
        assertEquals(55.75, yandex.getDoubleExtra("lat_via_0", 0), 0);
        assertEquals(37.7, yandex.getDoubleExtra("lon_to", 0), 0);

        // For two points only two rows appear. The app at row 2 shows up only for the one-point
        // route chosen next.
        assertEquals(2, show(Arrays.asList(A, B)).getAdapter().getItemCount());
        Intent waze = choose(Arrays.asList(A), 2, "Waze");
        // A single point is written with six decimals into a waze: URI, and navigation is
        // requested.
        assertEquals("waze://?ll=55.750000,37.610000&navigate=yes", waze.getDataString());

        Intent google = choose(Arrays.asList(A, B), 0, "Google Карты");
        // The last point becomes the destination and the earlier points the waypoints, written
        // without padding to six decimals.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=55.8,37.7&waypoints=55.75,37.61&travelmode=driving",
                google.getDataString());
    }

    @Test
    public void noNavigatorInstalledShowsTheEmptyText() {
        RecyclerView list = show(Arrays.asList(A));
        // With no app installed, the list is empty, the empty-state text shows and no activity
        // starts.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE,
                ShadowDialog.getLatestDialog().findViewById(R.id.textview_no_navigator_app).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
