/*
 * Hands a delivery route to an external navigation app through view intents. The route is an
 * ordered list of coordinates whose last entry is the destination. Google Maps gets a directions
 * URL with the earlier points as waypoints. Yandex Navigator gets a route URI signed through
 * RequestSigner; if building it throws, the same points go to Yandex as intent extras instead.
 * Waze gets a one-point deep link. openNavigatorApp tries Yandex, then Google, and shows a toast
 * when neither launches; openNavigator picks one app by type.
 */
package com.welroto.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.photo.AppUtils;
import com.netfi.delivery.courier.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class NavigatorLauncher {
    public enum NavigatorType {
        TYPE_GOOGLE, TYPE_YANDEX, TYPE_WAZE
    }

    /**
     * A null point becomes an empty string, so it leaves an empty slot in the URL instead of
     * throwing; e.g. (55.75, 37.62) gives "55.75,37.62".
     */
    private static String formatCoordinate(LatLng coordinate) {
        return coordinate == null ? "" : coordinate.latitude + "," + coordinate.longitude;
    }

    /**
     * The last coordinate is the destination and the earlier ones are pipe-separated waypoints, so
     * points A, B, C give destination=C&waypoints=A|B&travelmode=driving. An empty list yields
     * only the base URL, and a single point gets no travel mode.
     */
    private static String buildGoogleMapsUrl(List<LatLng> coordinates) {
        StringBuffer url = new StringBuffer("https://www.google.com/maps/dir/?api=1&");
        if (!coordinates.isEmpty()) {
            url.append("destination=")
                .append(formatCoordinate(coordinates.get(coordinates.size() - 1)));
            if (coordinates.size() > 1) {
                url.append("&waypoints=");
                // The loop stops at size minus two so the destination is not repeated as a
                // waypoint, and no separator follows the last waypoint.
                for (int i = 0; i <= coordinates.size() - 2; i++) {
                    url.append(formatCoordinate(coordinates.get(i)));
                    if (i != coordinates.size() - 2) {
                        url.append("|");
                    }
                }
                url.append("&travelmode=driving");
            }
        }

        return url.toString();
    }

    /**
     * Pins the intent to the Maps activity by explicit class name, so no other handler, such as a
     * browser, can take it; if Maps is absent, resolveActivity returns null.
     */
    private static Intent createMapsIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        return intent;
    }

    /**
     * Returns true only when the Maps activity resolved and was started. A missing app or an
     * ActivityNotFoundException gives false.
     */
    public static boolean openGoogleMaps(Context context, List<LatLng> coordinates) {
        String googleMapsUrl = buildGoogleMapsUrl(coordinates);
        Intent intent = createMapsIntent(googleMapsUrl);

        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (ActivityNotFoundException ignore) {
        }

        return false;
    }

    /**
     * Short-circuits: Google Maps is tried only when Yandex Navigator did not launch, and the
     * toast shows only when both return false.
     */
    public static void openNavigatorApp(Context context, List<LatLng> coordinates) {
        if (!openYandexNavi(context, coordinates) &&
                !openGoogleMaps(context, coordinates)) {
            Toast.makeText(context, R.string.toast_there_is_no_navigator_app, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike openNavigatorApp, the direct choices ignore the launch result and show nothing on
     * failure.
     */
    public static void openNavigator(Context context, List<LatLng> coordinates, NavigatorType type) {
        switch (type) {
            case TYPE_GOOGLE:
                openGoogleMaps(context, coordinates);
                break;
            case TYPE_YANDEX:
                openYandexNavi(context, coordinates);
                break;
            case TYPE_WAZE:
                // Waze is launched only for a one-point list, since its deep link carries one
                // destination; longer routes do nothing here.
                if (coordinates.size() == 1)
                    openWaze(context, coordinates);
                break;
            default:
                openNavigatorApp(context, coordinates);
                break;

        }
    }

    /**
     * Builds a signed URI from the route and the key from AppUtils, checks that some app can
     * handle it, then starts it. A SecurityException or IOException on the way switches to
     * openYandexFallback. If nothing resolves, it returns false without trying the fallback.
     */
    private static boolean openYandexNavi(Context context, List<LatLng> coordinates) {
        try {
            Uri naviUri = buildYandexUri(coordinates, AppUtils.getNavigatorPrivateKey());
            Intent showRouteIntent = new Intent(Intent.ACTION_VIEW, naviUri);

            // The package is set only after resolving: resolution accepts any handler of the
            // yandexnavi scheme, while the start is limited to that package.
            if (showRouteIntent.resolveActivity(context.getPackageManager()) != null) {
                showRouteIntent.setPackage("ru.yandex.yandexnavi");
                context.startActivity(showRouteIntent);
                return true;
            }
        } catch (SecurityException e) {
            Log.e("certificateVal", "error: " + e.getMessage());
            return openYandexFallback(context, coordinates);
        } catch (IOException e) {
            Log.e("certificateVal", "error: " + e.getMessage());
            e.printStackTrace();
            return openYandexFallback(context, coordinates);
        }

        return false;
    }

    /**
     * Launches Yandex Navigator with the route passed as intent extras instead of a signed URI.
     */
    private static boolean openYandexFallback(Context context, List<LatLng> coordinates) {
        // Resolving an intent built only from the action string checks whether the Yandex
        // Navigator app answers that action. With no match, nothing starts and false is returned.
        final Intent intent = new Intent("ru.yandex.yandexnavi");
        final ComponentName component = intent.resolveActivity(context.getPackageManager());
        if (component != null) {
            intent.setPackage("ru.yandex.yandexnavi");

            // Uses the same keys as the signed URI: the last point becomes lat_to/lon_to and each
            // earlier point i becomes lat_via_i/lon_via_i, so three points give via_0, via_1 and
            // the destination. Values go in as doubles, not strings.
            if (!coordinates.isEmpty()) {
                for (int i = 0; i < coordinates.size(); i++) {
                    LatLng coordinate = coordinates.get(i);
                    if (i == coordinates.size() - 1) {
                        intent.putExtra("lat_to", coordinate.latitude);
                        intent.putExtra("lon_to", coordinate.longitude);
                    } else {
                        intent.putExtra("lat_via_" + i, coordinate.latitude);
                        intent.putExtra("lon_via_" + i, coordinate.longitude);
                    }
                }
            }

            context.startActivity(intent);
            return true;
        }

        return false;
    }


    /**
     * Returns true only for a one-point list whose Waze link some app can handle.
     */
    private static boolean openWaze(Context context, List<LatLng> coordinates){
        if (!coordinates.isEmpty() && coordinates.size() == 1) {
            final LatLng c = coordinates.get(0);
            // Formatting with Locale.ENGLISH keeps a dot as the decimal separator in every locale.
            // %f gives six decimals, so 55.75 becomes 55.750000.
            String urlFormat = "waze://?ll=%f,%f&navigate=yes";

            final Intent showRouteIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format(Locale.ENGLISH, urlFormat, c.latitude, c.longitude))
            );
            if (showRouteIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(showRouteIntent);
                return true;
            }
        }

        return false;
    }

    /**
     * The client id and the route parameters are appended in route order, and the signature covers
     * exactly that string. It must therefore be computed before the signature parameter is added,
     * and any reordering changes what is signed.
     */
    private static Uri buildYandexUri(List<LatLng> coordinates, String signSecret) {
        Uri.Builder uriBuilder = Uri.parse("yandexnavi://build_route_on_map")
                .buildUpon().appendQueryParameter("client", "YOUR_YANDEX_CLIENT_ID");
        if (!coordinates.isEmpty()) {
            for (int i = 0; i < coordinates.size(); i++) {
                LatLng coordinate = coordinates.get(i);
                if (i == coordinates.size() - 1) {
                    uriBuilder.appendQueryParameter("lat_to", String.valueOf(coordinate.latitude))
                            .appendQueryParameter("lon_to", String.valueOf(coordinate.longitude));
                } else {
                    uriBuilder.appendQueryParameter("lat_via_" + i, String.valueOf(coordinate.latitude))
                            .appendQueryParameter("lon_via_" + i, String.valueOf(coordinate.longitude));
                }
            }
        }

        Uri tempUri = uriBuilder.build();
        // RequestSigner returns an empty string on any failure, in which case the URI still gets a
        // signature parameter, just an empty one.
        String signature = RequestSigner.signRequest(signSecret, tempUri.toString());

        return tempUri.buildUpon().appendQueryParameter("signature", signature).build();
    }
}
