/*
 * Covers three ways into the app: ApplinkActivity receiving a VIEW intent with a link,
 * InstallReferrerBroadcast receiving the store's referrer string, and WebViewQueue showing a
 * WebViewInfoDialog panel. The link and referrer paths both write PreferencesManager's app-link
 * value, which each test reads back. The panel test drives the dialog's call method with JSON and
 * idles the main looper after each step so fragment transactions run.
 */
package com.welroto.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.ApplinkActivity;
import com.welroto.ui.activity.AuthorizationActivity;
import com.welroto.ui.broadcast.InstallReferrerBroadcast;
import com.welroto.ui.dialog.WebViewInfoDialog;
import com.welroto.util.WebViewQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Deep link / install referrer, in-app web panels. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferencesManager prefs = PreferencesManager.getInstance();

    /**
     * The root flag stands for whether the link screen is alone in its task. It is set on the
     * shadow before create so onCreate sees it.
     */
    private ApplinkActivity open(String link, boolean root) {
        ActivityController<ApplinkActivity> c = Robolectric.buildActivity(ApplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        shadowOf(c.get()).setIsTaskRoot(root);
        return c.create().get();
    }

    @Test
    public void appLinkIsStoredAndOpensTheApp() {
        // As task root, the link is stored verbatim, AuthorizationActivity is started and the link
        // screen finishes.
        ApplinkActivity first = open("https://courier.example/link?code=ab12", true);
        assertEquals("https://courier.example/link?code=ab12", prefs.getAppLinkData());
        assertEquals(AuthorizationActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // When not root, the new link replaces the stored one and nothing starts. A broadcast with
        // the app-link action is sent instead.
        ApplinkActivity running = open("https://courier.example/link?code=cd34", false);
        assertEquals("https://courier.example/link?code=cd34", prefs.getAppLinkData());
        assertEquals(null, shadowOf(running).getNextStartedActivity());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(
                i -> "com.netfi.delivery.courier.ACTION_APP_LINK_DATA_RECEIVED".equals(i.getAction())));
    }

    private void referrer(String value) {
        // onReceive is called directly with the referrer extra, so no real broadcast is involved.
        new InstallReferrerBroadcast().onReceive(app,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value));
    }

    @Test
    public void installReferrerKeepsOnlyTheFirstDeepLink() {
        // The referrer is URL-encoded once: "utm_source%3Dads" reads "utm_source=ads", which has
        // no deep_link parameter, so nothing is stored and the received flag stays false.
        referrer("utm_source%3Dads");
        assertEquals("", prefs.getAppLinkData());
        assertFalse(prefs.isReferrerDataReceived());

        // Decoded once, this reads "utm_source=ads&deep_link=https%3A%2F%2Fcourier.example%2Fa".
        // The deep_link value is stored still encoded, and the received flag is set.
        referrer("utm_source%3Dads%26deep_link%3Dhttps%253A%252F%252Fcourier.example%252Fa");
        assertEquals("https%3A%2F%2Fcourier.example%2Fa", prefs.getAppLinkData());
        assertTrue(prefs.isReferrerDataReceived());
        // Once the flag is set, a later referrer does not replace the stored link.
        referrer("deep_link%3Dother");
        assertEquals("https%3A%2F%2Fcourier.example%2Fa", prefs.getAppLinkData());
    }

    @Test
    public void webPanelLoadsThePageAndClosesOnRequest() {
        FragmentActivity host = Backend.host();
        WebViewQueue.getInstance().enqueue(host.getSupportFragmentManager(), "https://courier.example/panel", 2);
        // Idling the main looper commits the queued dialog transaction, so the fragment can be
        // found by its class-name tag.
        ShadowLooper.idleMainLooper();
        WebViewInfoDialog dialog = (WebViewInfoDialog) host.getSupportFragmentManager()
                .findFragmentByTag(WebViewInfoDialog.class.getName());
        WebView web = dialog.getDialog().findViewById(R.id.webviewMainContent);
        assertEquals("https://courier.example/panel", shadowOf(web).getLastLoadedUrl());
        // The panel loads the queued URL in a WebView with JavaScript enabled.
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // An unknown method leaves the dialog in place; only "closeview" removes it.
        dialog.call("{\"method\":\"unknown\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        dialog.call("{\"method\":\"closeview\"}");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }
}
