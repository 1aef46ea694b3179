package com.welvador.activetest.network;

import android.content.Context;

/**
 * Keeps the network type a speed test started on, so the result can tell it from the type the
 * test ended on.
 */
public final class NetworkTypeTracker {
    private static NetworkTypeTracker instance = null;
    private volatile String networkType;

    private NetworkTypeTracker() {
    }

    public static NetworkTypeTracker getInstance(Context context) {
        if (instance == null)
            instance = new NetworkTypeTracker();
        return instance;
    }

    public final String getNetworkType() {
        return networkType;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
