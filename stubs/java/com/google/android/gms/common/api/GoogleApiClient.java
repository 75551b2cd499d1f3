// Stand-in for Play services' GoogleApiClient: connect() reports onConnected to its callbacks on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() { return context; }

    /**
     * Reports success to every callback with a null hint; Play services may report failure
     * instead.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectionCallbacks c : callbacks) c.onConnected(null);
        });
    }

    public void disconnect() {}

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) { this.context = context; }

        public Builder addApi(Api api) { return this; }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); return this; }

        /**
         * The listener is dropped, so failure is never reported.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(context, callbacks); }
    }
}
