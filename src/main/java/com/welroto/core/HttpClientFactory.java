package com.welroto.core;

import android.net.Uri;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client builder for connections to the app's own servers (HTTP and the WSP
 * socket), with OkHttp's defaults. Callers set their own timeouts on top where they need others.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    /**
     * @param uri the server address the client will talk to.
     */
    public static OkHttpClient.Builder createBuilder(Uri uri) {
        return new OkHttpClient.Builder();
    }
}
