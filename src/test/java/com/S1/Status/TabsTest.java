package com.S1.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.activities.PhotosDetail;
import com.S1.Status.activities.TagDetailActivity;
import com.S1.Status.fragments.CategoriesFragment;
import com.S1.Status.fragments.DpFragment;
import com.S1.Status.fragments.HomeFragment;
import com.S1.Status.fragments.PhotosFragment;
import com.S1.Status.fragments.TagsFragment;
import com.S1.Status.fragments.VideosFragment;
import com.S1.Status.getset.CategoryHeaderGetSet;
import com.S1.Status.getset.CategorySubItemGetSet;
import com.S1.Status.utils.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The six tabs of MainActivity against the server stand-in's data (stubs/server/data).
 */
public class TabsTest extends AppTest {
    private MainActivity activity;

    @Rule
    public final TestName test = new TestName();

    @Test
    public void homeShowsRowsByStatusLoadsTheNextPageAtTheEndAndRefreshReloadsPageOne() throws Exception {
        View page = tab(0, HomeFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 10);
        // Page 1 opens with 29 (image, 2 likes), 28 (video, 3 likes), 27 (quote).
        assertEquals(2, type(list, 0));
        assertEquals("2 Likes", text(row(list, 0), R.id.txt_like));
        assertEquals(1, type(list, 1));
        assertEquals("3 Likes", text(row(list, 1), R.id.txt_like));
        assertEquals(3, type(list, 2));
        assertEquals("Dream big. Work hard. Stay humble.", text(row(list, 2), R.id.cate_text));
        String[] colors = activity.getResources().getStringArray(R.array.androidcolors);
        CardView card = row(list, 2).findViewById(R.id.cardback);
        assertEquals(Color.parseColor(colors[2]), card.getCardBackgroundColor().getDefaultColor());

        List<String> inserted = insertions(list);
        scrollToEnd(list);
        waitFor(() -> count(list) == 20);
        assertEquals(List.of("10+10"), inserted);
        // Page 2 runs 18..8; its quote 11 is row 16.
        assertEquals("A friend is someone who knows all about you and still loves you.", text(row(list, 16), R.id.cate_text));

        pullToRefresh(page.findViewById(R.id.swipe));
        waitFor(() -> count(list) == 10);
        assertEquals("Dream big. Work hard. Stay humble.", text(row(list, 2), R.id.cate_text));

        // With the server gone a next page fails, says so and is asked for again at the next end.
        server.stop();
        scrollToEnd(list);
        waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0);
        scrollToEnd(list);
        waitFor(() -> asked("home_page.php?pageno=2") == 3);
        // A refresh takes the old rows off at once: a scroll before its answer finds none to show.
        pullToRefresh(page.findViewById(R.id.swipe));
        list.scrollBy(0, -100000);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void categoriesListsQuoteCategoriesAndATapOpensTheQuotesOfOne() throws Exception {
        View page = tab(1, CategoriesFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 2);
        assertEquals("Life", text(row(list, 0), R.id.cate_name));
        assertEquals("Friendship", text(row(list, 1), R.id.cate_name));
        tap(list, 1);
        assertOpened(activity, DpDetailsActivity.class, "key", "2", "name", "Friendship", "status", "3");
        assertEquals("3", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("status", null));
        // After a refresh a tap opens the category once.
        pullToRefresh(page.findViewById(R.id.swipe));
        waitFor(() -> count(list) == 2);
        tap(list, 0);
        assertOpened(activity, DpDetailsActivity.class, "key", "1", "name", "Life");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dpListsCategoriesUnderTheirHeadersAndATapOpensOne() {
        ListView list = tab(2, DpFragment.class).findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 6);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, row.findViewById(R.id.txt_categories) != null ? R.id.txt_categories : R.id.txt_sub_categories));
        }
        assertEquals(List.of("Status Images", "Nature", "Festival", "Profile DP", "Cute", "Attitude"), rows);
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertOpened(activity, DpDetailsActivity.class, "key", "5", "name", "Cute", "status", "5");
        assertEquals("5", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("status", null));
    }

    @Test
    public void dpTitlesAGroupPastItsOwnTitlesWithTheServersName() {
        ListView list = tab(2, DpFragment.class).findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        assertEquals("Stickers", ((CategoryHeaderGetSet) list.getAdapter().getItem(6)).getName());
        assertEquals("Funky", ((CategorySubItemGetSet) list.getAdapter().getItem(7)).getName());
    }

    @Test
    public void photosPageTenAtATimeAndAnImageOpensThePhoto() {
        RecyclerView list = tab(3, PhotosFragment.class).findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 10);
        scrollToEnd(list);
        waitFor(() -> count(list) == 11);
        row(list, 10).findViewById(R.id.cat_image).performClick();
        assertOpened(activity, PhotosDetail.class, "id", "2", "cat_id", "3");
        row(list, 0).findViewById(R.id.cat_image).performClick();
        assertOpened(activity, PhotosDetail.class, "key", "photo", "id", "29", "imgname", "desert_dune.png");
    }

    @Test
    public void videosPageAllVideosACategoryListsItsOwnAndARowOpensTheVideo() {
        View page = tab(4, VideosFragment.class);
        RecyclerView strip = page.findViewById(R.id.category_recycle), list = page.findViewById(R.id.recyclerview);
        waitFor(() -> count(strip) == 3 && count(list) == 10);
        long threads = volleyThreads();
        assertEquals("Funny", text(row(strip, 1), R.id.txt_cat));
        scrollToEnd(list);
        waitFor(() -> count(list) == 11);
        tap(strip, 1);
        // Funny holds videos 20, 12 and 4.
        waitFor(() -> count(list) == 3);
        assertEquals("40 Likes", text(row(list, 0), R.id.txt_like));
        // The next page and the category's videos came through the app's one request queue.
        assertEquals(threads, volleyThreads());
        row(list, 0).findViewById(R.id.cat_image).performClick();
        assertOpened(activity, PhotosDetail.class, "key", "video", "id", "20", "imgname", "baby_laugh.mp4");
    }

    @Test
    public void tagsShowEveryTagAndATapOpensItsItems() throws Exception {
        View page = tab(5, TagsFragment.class);
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        waitFor(() -> count(grid) == 4);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tags.add(text(row(grid, i), R.id.tagText));
        }
        assertEquals(List.of("funny", "love", "motivation", "nature"), tags);
        tap(grid, 1);
        assertOpened(activity, TagDetailActivity.class, "tag", "love");

        // A refresh with the server gone takes the old tags off the screen at once, then says it failed.
        server.stop();
        pullToRefresh(page.findViewById(R.id.swipe));
        idle();
        assertEquals(0, grid.getChildCount());
        waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.animation_view).getVisibility());
    }

    @Test
    public void scrollingPastTheLastPageSaysNoMoreDataAndKeepsTheList() {
        RecyclerView list = tab(3, PhotosFragment.class).findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 10);
        scrollToEnd(list);
        waitFor(() -> count(list) == 11);
        assertNull(ShadowToast.getLatestToast());
        scrollToEnd(list);
        waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, count(list));
    }

    @Test
    public void aNextPageArrivingAfterItsTabWasLeftIsDropped() {
        RecyclerView list = tab(3, PhotosFragment.class).findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 10);
        scrollToEnd(list);
        waitFor(() -> count(list) == 11);
        row(list, 0);
        Set<String> answered = answered();
        // To the end at once, which asks for the empty page 3; then a tab far off lets Photos go.
        list.scrollBy(0, 100000);
        leaveFor(0);
        waitFor(() -> answered.stream().anyMatch(url -> url.contains("all_image.php?pageno=3")));
    }

    @Test
    public void anEmptyFeedArrivingAfterItsTabWasLeftIsDropped() throws Exception {
        View page = tab(0, HomeFragment.class);
        waitFor(() -> activity.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        Set<String> answered = answered();
        pullToRefresh(page.findViewById(R.id.swipe));
        leaveFor(3);
        waitFor(() -> answered.stream().anyMatch(url -> url.contains("home_page.php")));
    }

    /**
     * Other data for two tests: a third DP group, past the titles of R.array.dpheader; no items, so
     * every list answers "No data found".
     */
    @Override
    protected Path serverRoot() {
        switch (test.getMethodName()) {
            case "dpTitlesAGroupPastItsOwnTitlesWithTheServersName":
                return serverData("categories.tsv", "7\t5\tStickers\tcat_cute.png\tFunky\n");
            case "anEmptyFeedArrivingAfterItsTabWasLeftIsDropped":
                Path root = serverData("items.tsv", "");
                try {
                    Files.writeString(root.resolve("data/items.tsv"), "");
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return root;
            default:
                return super.serverRoot();
        }
    }

    /** Starts the app and selects a tab; returns the view of that tab's fragment. */
    private View tab(int index, Class<? extends Fragment> type) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return fragment(activity, type, index).requireView();
    }

    /** Jumps to a tab at once: the pager lets the tabs far from it go before anything else runs. */
    private void leaveFor(int index) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index, false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How often the tabs have asked for URLs holding the text; each logs its URL before sending. */
    private static long asked(String url) {
        return ShadowLog.getLogsForTag("getDatafromServer").stream().filter(log -> log.msg.contains(url)).count();
    }

    /** The URLs of the requests whose answers the app has handled from now on. */
    private static Set<String> answered() {
        Set<String> urls = new HashSet<>();
        MyApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
        return urls;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Scrolls the row into view and returns it as laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int type(RecyclerView list, int position) {
        return list.getChildViewHolder(row(list, position)).getItemViewType();
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        assertNotNull("the row has no such view", view);
        return view.getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
    }

    /** Brings the last row on screen, which is when the lists ask for their next page. */
    static void scrollToEnd(RecyclerView list) {
        row(list, count(list) - 1);
    }

    /** A finger's tap (down, up) on the middle of the row. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** What a pull-down ends in: SwipeRefreshLayout calls its listener, which it keeps private. */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The screen the activity started last, with the given extras (name, value, ...). */
    static void assertOpened(Activity from, Class<? extends Activity> screen, String... extras) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
        }
    }
}
