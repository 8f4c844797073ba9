/*
 * Starts MainActivity under Robolectric and checks that the tab strip shows the six titles in
 * order. It then waits until the home list holds the ten rows the test server sends.
 */
package com.S1.Status;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsSixTabsAndTheHomeFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Home", "Categories", "DP", "Photos", "Videos", "Tags"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        RecyclerView home = activity.findViewById(R.id.recyclerview);
        // With no network the adapter stays null (see NetworkStateTest), so null is checked before
        // the count to keep the wait from throwing while the fetch runs.
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() == 10);
    }
}
