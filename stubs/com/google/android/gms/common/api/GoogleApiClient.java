// Stand-in for Google Play services base (com.google.android.gms.common.api.GoogleApiClient), written
// for this project; it keeps only the members this project calls. No Play services program is
// involved: connecting always succeeds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A client for the services it was built with. connect() marks it connected at once and tells each
 * ConnectionCallbacks later, on the main looper.
 */
public class GoogleApiClient {

    private final List<ConnectionCallbacks> connectionCallbacks;
    private boolean connected;

    GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    public void connect() {
        connected = true;
        Handler handler = new Handler(Looper.getMainLooper());
        for (final ConnectionCallbacks callbacks : connectionCallbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onConnected(null);
                }
            });
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Told when the client is connected, or when the connection is suspended (never here).
     */
    public interface ConnectionCallbacks {

        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    /**
     * Told when connecting fails (never here).
     */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Collects the callbacks. The services and the failure listeners are accepted and not kept, as
     * every service is available and connecting never fails.
     */
    public static final class Builder {

        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<ConnectionCallbacks>(connectionCallbacks));
        }
    }
}
