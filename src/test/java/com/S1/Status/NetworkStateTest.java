/*
 * Fakes the device's connectivity through Robolectric's ConnectivityManager shadow and checks how
 * the tabs react. The test starts MainActivity offline and expects the no-network toast and no
 * fetch. It then goes online and expects the reconnect toast. After that it opens the Photos tab
 * while offline, so the list has no adapter, and goes online again to see the list filled once.
 * Fetches are counted by the log tag the tabs write before each request, so a later reconnect can
 * be shown to fetch nothing.
 */
package com.S1.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.activities.MainActivity;
import com.S1.Status.fragments.PhotosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class NetworkStateTest extends AppTest {

    /**
     * A null active network reads as offline. The CONNECTIVITY_ACTION broadcast is what lets the
     * app's receivers notice the change, because changing the shadow alone notifies nobody.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void offlineTabsFetchNothingAndConnectivityChangesReachTheResumedTab() {
        setOnline(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast is shown during setup, so it must already be the latest toast.
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        RecyclerView home = activity.findViewById(R.id.recyclerview);
        assertNull(home.getAdapter());
        // Every fetch of the tabs logs its URL under this tag before sending it.
        assertTrue(ShadowLog.getLogsForTag("getDatafromServer").isEmpty());

        setOnline(true);
        waitFor(() -> activity.getString(R.string.networkconnected).equals(ShadowToast.getTextOfLatestToast()));

        setOnline(false);
        // The tab is opened while offline, so its list gets no adapter until an online broadcast
        // reaches it.
        RecyclerView list = fragment(activity, PhotosFragment.class, 2).requireView().findViewById(R.id.recyclerview);
        assertNull(list.getAdapter());
        setOnline(true);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Online again with the page listed: it is not asked for (and appended) again.
        int fetches = ShadowLog.getLogsForTag("getDatafromServer").size();
        setOnline(false);
        setOnline(true);
        // Idling the main looper runs whatever the two broadcasts posted before the log count is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fetches, ShadowLog.getLogsForTag("getDatafromServer").size());
    }
}
