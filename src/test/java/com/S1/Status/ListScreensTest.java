package com.S1.Status;

import static com.S1.Status.TabsTest.assertOpened;
import static com.S1.Status.TabsTest.count;
import static com.S1.Status.TabsTest.pullToRefresh;
import static com.S1.Status.TabsTest.row;
import static com.S1.Status.TabsTest.scrollToEnd;
import static com.S1.Status.TabsTest.text;
import static com.S1.Status.TabsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.activities.DetailActivity;
import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.activities.PhotosDetail;
import com.S1.Status.activities.TagDetailActivity;
import com.S1.Status.fragments.PhotosFragment;
import com.S1.Status.fragments.VideosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

/**
 * The list screens the tabs open, started with the extras their callers put, and the tabs that
 * page past the stand-in's own data.
 */
public class ListScreensTest extends AppTest {
    /**
     * The stand-in's data plus twelve quotes "Love note 30".."Love note 41" (ids 30-41, tag love,
     * category 1 Life): no tag or category of stubs/server/data fills more than one page. Nine
     * images (ids 42-50) and nine videos (ids 51-59) of the tag sky make 20 of each.
     */
    @Override
    protected Path serverRoot() {
        StringBuilder rows = new StringBuilder();
        for (int id = 30; id <= 41; id++) {
            rows.append(id).append("\t3\t1\tlove\t1\t0\t\tLove note ").append(id).append('\n');
        }
        for (int id = 42; id <= 59; id++) {
            rows.append(id).append(id <= 50 ? "\t2\t4\tsky\t1\t0\t\tsky.png\n" : "\t1\t3\tsky\t1\t0\tsky.png\tsky.mp4\n");
        }
        return serverData("items.tsv", rows.toString());
    }

    @Test
    public void photosAndVideosTabsAddTheWholeNextPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView photos = fragment(main, PhotosFragment.class, 3).requireView().findViewById(R.id.recyclerview);
        RecyclerView videos = fragment(main, VideosFragment.class, 4).requireView().findViewById(R.id.recyclerview);
        for (RecyclerView list : new RecyclerView[]{photos, videos}) {
            waitFor(() -> count(list) == 10);
            List<String> inserted = insertions(list);
            scrollToEnd(list);
            waitFor(() -> count(list) == 20);
            assertEquals(List.of("10+10"), inserted);
        }
    }

    @Test
    public void tagDetailPagesTheTagsItemsRefreshReloadsAndARowOpensTheItem() throws Exception {
        TagDetailActivity activity = start(TagDetailActivity.class, "tag", "love");
        RecyclerView list = activity.findViewById(R.id.detail_list);
        waitFor(() -> count(list) == 10);
        long threads = volleyThreads();
        assertEquals("Love note 41", text(row(list, 0), R.id.cate_text));
        loadMoreFails(activity, list);
        scrollToEnd(list);
        waitFor(() -> count(list) == 20);
        assertEquals("Love note 31", text(row(list, 10), R.id.cate_text));
        // HomeAdapter draws videos (1), images (2) and quotes (3); any other row would be a blank card.
        for (int i = 0; i < 20; i++) {
            assertTrue("row " + i, Set.of(1, 2, 3).contains(type(list, i)));
        }

        // Refreshed from the top, the list is scrolled before page 1 is back.
        row(list, 0);
        pullToRefresh(activity.findViewById(R.id.swipe));
        list.scrollBy(0, 500);
        waitFor(() -> count(list) == 10);
        assertEquals(threads, volleyThreads());
        row(list, 0).findViewById(R.id.rele_text).performClick();
        assertOpened(activity, DetailActivity.class, "key", "tags", "id", "41", "status", "3", "name", "Love note 41");
    }

    @Test
    public void dpDetailsPagesACategoryAndEachKindOfRowOpensItsScreen() throws Exception {
        DpDetailsActivity quotes = dpDetails("1", "Life", "3");
        RecyclerView list = quotes.findViewById(R.id.detail_list);
        waitFor(() -> count(list) == 10);
        assertEquals("Love note 41", text(row(list, 0), R.id.cate_text));
        loadMoreFails(quotes, list);
        List<String> inserted = insertions(list);
        scrollToEnd(list);
        // Life: 41..32, then 31, 30 and the stand-in's 27 and 3.
        waitFor(() -> count(list) == 14);
        assertEquals(List.of("10+4"), inserted);
        assertEquals("Love note 31", text(row(list, 10), R.id.cate_text));
        row(list, 0).findViewById(R.id.rele_text).performClick();
        assertOpened(quotes, DetailActivity.class, "key", "dp", "id", "41", "status", "3");

        // Nature (status 2) starts with image 29, Cute (status 5) with DP image 24.
        String[][] images = {{"3", "Nature", "2", "photo", "29"}, {"5", "Cute", "5", "photo1", "24"}};
        for (String[] c : images) {
            DpDetailsActivity screen = dpDetails(c[0], c[1], c[2]);
            RecyclerView rows = screen.findViewById(R.id.detail_list);
            waitFor(() -> count(rows) > 0);
            row(rows, 0).findViewById(R.id.cat_image).performClick();
            assertOpened(screen, PhotosDetail.class, "key", c[3], "id", c[4]);
        }
    }

    /**
     * The next page is asked for while the server is down (a brief network error); once it is
     * back, the list is scrolled up and the next scroll to the end asks again.
     */
    private void loadMoreFails(Activity screen, RecyclerView list) throws Exception {
        View loading = screen.findViewById(R.id.content_load);
        server.stop();
        scrollToEnd(list);
        // The footer's loader shows from the scroll to the failure.
        waitFor(() -> loading.getVisibility() == View.GONE);
        server = null;
        startServer();
        row(list, 0);
    }

    /** As the Categories and DP tabs open it: the row type goes through MyPref. */
    private static DpDetailsActivity dpDetails(String catId, String name, String status) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("status", status).commit();
        return start(DpDetailsActivity.class, "key", catId, "name", name, "status", status);
    }

}
