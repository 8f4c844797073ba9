package com.S1.Status.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MyApplication for connectivity changes; tells the one listener set through
 * MyApplication.setConnectivityListener whether the device is now online.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(new ConnectionDetector(context).isConnectingToInternet());
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
