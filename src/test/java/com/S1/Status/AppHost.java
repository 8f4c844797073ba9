/*
 * Launches MainActivity under Robolectric against the test server and prints the tab titles, then
 * one line per home row giving its kind, its like text and, when the row has one, its category
 * text.
 */
package com.S1.Status;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (the README's start command; left out of the test run): launches MainActivity
 * under Robolectric, the app's host here, against the server replacement, and prints what the
 * screen shows.
 */
public class AppHost extends AppTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        System.out.println(titles);
        RecyclerView home = activity.findViewById(R.id.recyclerview);
        waitFor(() -> home.getAdapter() != null);
        // Cast to the ViewHolder-typed adapter so createViewHolder and bindViewHolder accept the
        // generic holder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) home.getAdapter();
        // View types 0 to 3 index this array; a type above 3 would throw
        // ArrayIndexOutOfBoundsException.
        String[] kinds = {"ad", "video", "image", "text"};
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            // Each row is created and bound by hand, so every position is printed, not only those
            // on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(home, type);
            adapter.bindViewHolder(holder, i);
            // cate_text is looked up as a plain View because some rows lack it; txt_like is read
            // from every row and must exist in each one.
            View text = holder.itemView.findViewById(R.id.cate_text);
            TextView likes = holder.itemView.findViewById(R.id.txt_like);
            System.out.println("Home row " + (i + 1) + ": " + kinds[type] + ", " + likes.getText()
                    + (text == null ? "" : ", \"" + ((TextView) text).getText() + "\""));
        }
    }
}
