package com.welroto.core;

import android.net.Uri;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client builder for HTTP calls to the app's own servers.
 */
public final class ClientFactory {
    private ClientFactory() {
    }

    public static OkHttpClient.Builder createBuilder(Uri uri) {
        return HttpClientFactory.createBuilder(uri);
    }
}
