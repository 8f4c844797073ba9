/*
 * Stores the running application in a static field for getInstance, registers ConnectivityReceiver
 * for connectivity broadcasts when the process starts, and builds one shared Volley queue on
 * demand. getInstance returns null until onCreate has run.
 */
package com.S1.Status.utils;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    /** The one request queue of the app: every screen's requests share its threads. */
    public synchronized RequestQueue getRequestQueue() {
        // Built on first use with the application as its context, so the queue can outlive any
        // activity; synchronized stops two threads from each creating a queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
