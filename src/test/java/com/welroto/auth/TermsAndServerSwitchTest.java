/*
 * Robolectric tests of ReadUserTermsActivity, with a new local server for each test. The first
 * test calls the WebView's client directly to simulate page start, a failed subresource, a failed
 * main page and page finish, and checks which of the page and the error view is shown. The second
 * test opens the server-address dialog with eleven toolbar clicks and a confirmation. It checks
 * that a wrong password stores nothing and keeps the settings hidden, then enters the password and
 * saves addresses for the local server. Saving restarts the app at AuthorizationActivity with a
 * cleared task; that activity, built from the restart intent, must reach IntroActivity through the
 * stored addresses.
 */
package com.welroto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.AuthorizationActivity;
import com.welroto.ui.activity.IntroActivity;
import com.welroto.ui.activity.ReadUserTermsActivity;
import com.welroto.ui.dialog.InputIpDialog;

import courier.server.CourierServer;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The user terms page and the hidden server-address switch on it. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndServerSwitchTest {
    private CourierServer server;
    private final PreferencesManager prefs = PreferencesManager.getInstance();
    /**
     * Built again in start() for each test.
     */
    private ReadUserTermsActivity terms;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        terms = Robolectric.buildActivity(ReadUserTermsActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void termsPageShowsThePageOrTheLoadError() {
        WebView page = terms.findViewById(R.id.webview_user_term);
        View error = terms.findViewById(R.id.textview_error_loading_user_terms);
        String url = terms.getString(R.string.url_user_terms);
        // The page loads the URL from resources during setup.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        WebViewClient client = shadowOf(page).getWebViewClient();
        // The WebView is hidden while the page loads.
        client.onPageStarted(page, url, null);
        assertEquals(View.GONE, page.getVisibility());
        // A picture on the page that fails to load does not fail the page.
        client.onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url + "logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        });
        client.onPageFinished(page, url);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        // The older four-argument overload, with code -2 for the page URL itself, marks the load
        // as failed, so the next finish swaps the page for the error view.
        client.onReceivedError(page, -2, "host lookup", url);
        client.onPageFinished(page, url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
    }

    private InputIpDialog openServerSwitch() {
        View toolbar = terms.findViewById(R.id.toolbar_read_user_term);
        // Ten clicks are not enough; the latest dialog, null or not, must not yet be an
        // AlertDialog.
        for (int i = 0; i < 10; i++) toolbar.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The eleventh click opens the confirmation.
        toolbar.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm handler's posted work run, so the address dialog is the latest one.
        ShadowLooper.idleMainLooper();
        return (InputIpDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void serverSwitchIsLockedByItsPasswordThenStoresTheAddresses() {
        // Clears the stored addresses, so hasServerAddresses reflects only this test.
        prefs.removeServerAddresses();
        Dialog dialog = openServerSwitch();
        EditText http = dialog.findViewById(R.id.txtedit_http);
        EditText ws = dialog.findViewById(R.id.txtedit_wsp);
        Spinner servers = dialog.findViewById(R.id.spinner_server_type);

        http.setText("guess");
        Backend.click(dialog.findViewById(R.id.butt_positive_cancel_order));
        // A wrong password sets an error on the field, keeps the server choice and the socket
        // field hidden, and stores nothing.
        assertNotNull(http.getError());
        assertEquals(View.GONE, servers.getVisibility());
        assertEquals(View.GONE, ws.getVisibility());
        assertFalse(prefs.hasServerAddresses());

        // The password the dialog compares against stands in its source as a plain literal.
        http.setText("ADMIN_PASSWORD");
        Backend.click(dialog.findViewById(R.id.butt_positive_cancel_order));
        // The correct password reveals the server-type spinner.
        assertEquals(View.VISIBLE, servers.getVisibility());
        servers.setSelection(3);
        // Idling lets the spinner's selection listener run before the fields are filled.
        ShadowLooper.idleMainLooper();
        // Both fields get "localhost:" + port, for example "localhost:8080"; the stored values
        // must equal the server's full http and ws URLs, so the dialog builds the URLs from this
        // text.
        String host = "localhost:" + server.port();
        http.setText(host);
        ws.setText(host);
        Backend.click(dialog.findViewById(R.id.butt_positive_cancel_order));

        assertEquals(server.httpUrl(), prefs.getHttpIp());
        assertEquals(server.wsUrl(), prefs.getWsIp());
        // The restart is started on the application rather than on the terms activity, so it is
        // read from the application's shadow.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the restart replaces the whole task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The restarted app reaches the stand-in at the stored addresses.
        prefs.setUserToken(server.token("79001234567"));
        // A session and user info, so the restarted AuthorizationActivity can get past login.
        prefs.saveUserInfo("", "Ivan", "Petrov", "79001234567");
        AuthorizationActivity app = Robolectric.buildActivity(AuthorizationActivity.class, restart).setup().get();
        Intent[] next = new Intent[1];
        Backend.await("next screen", 20000, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(IntroActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
