package com.welroto.core;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client builder for connections to the app's own servers (HTTP and the WSP
 * socket). Callers set their own timeouts on top where they need others.
 */
public final class HttpClientFactory {
    private static final long DEFAULT_TIMEOUT_SECONDS = 30;

    private HttpClientFactory() {
    }

    /**
     * @param uri the server address the client will talk to.
     */
    public static OkHttpClient.Builder createBuilder(Uri uri) {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}
