package com.S1.Status;

import static com.S1.Status.TabsTest.assertOpened;
import static com.S1.Status.TabsTest.count;
import static com.S1.Status.TabsTest.idle;
import static com.S1.Status.TabsTest.pullToRefresh;
import static com.S1.Status.TabsTest.row;
import static com.S1.Status.TabsTest.scrollToEnd;
import static com.S1.Status.TabsTest.text;
import static com.S1.Status.TabsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.activities.DetailActivity;
import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.PhotosDetail;
import com.S1.Status.activities.TagDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Path;
import java.util.Set;

/**
 * The list screens the tabs open, started with the extras their callers put.
 */
public class ListScreensTest extends AppTest {
    /**
     * The stand-in's data plus twelve quotes "Love note 30".."Love note 41" (ids 30-41, tag love,
     * category 1 Life): no tag or category of stubs/server/data fills more than one page.
     */
    @Override
    protected Path serverRoot() {
        StringBuilder rows = new StringBuilder();
        for (int id = 30; id <= 41; id++) {
            rows.append(id).append("\t3\t1\tlove\t1\t0\t\tLove note ").append(id).append('\n');
        }
        return serverData("items.tsv", rows.toString());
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
        scrollToEnd(list);
        // Life: 41..32, then 31, 30 and the stand-in's 27 and 3.
        waitFor(() -> count(list) == 14);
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

    @Test
    @Config(sdk = Build.VERSION_CODES.S_V2)
    public void onADeviceWithoutTheAllFilesAccessScreenTheAppsSettingsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // All-files access is not granted yet, and only the app's details page can be opened.
        ShadowEnvironment.addExternalDir("external");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shadowOf(app).checkActivities(true);
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails");
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);
        DpDetailsActivity nature = dpDetails("3", "Nature", "2");
        RecyclerView list = nature.findViewById(R.id.detail_list);
        waitFor(() -> count(list) > 0);
        nature.onSaveclick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(nature).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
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
