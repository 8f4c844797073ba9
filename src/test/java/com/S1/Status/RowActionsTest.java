/*
 * Exercises the share, WhatsApp, Facebook and save buttons of list rows and detail screens against
 * the test server and Robolectric's download, package, clipboard and notification shadows. Media
 * not yet in the public download folder is requested from the DownloadManager. The tests then play
 * the manager's part through report and succeed, while the app's polling thread in UtilHelper
 * reads those values and posts progress to the main looper. Test and thread meet on the
 * ShadowDownloadManager class lock, and awaitPolling joins the thread before its posts run. Each
 * test first calls phone so permissions and one external folder are in place.
 */
package com.S1.Status;

import static com.S1.Status.TabsTest.click;
import static com.S1.Status.TabsTest.count;
import static com.S1.Status.TabsTest.row;
import static com.S1.Status.TabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.activities.DetailActivity;
import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.activities.PhotosDetail;
import com.S1.Status.activities.TagDetailActivity;
import com.S1.Status.adapters.CustomButtonListener;
import com.S1.Status.fragments.HomeFragment;
import com.S1.Status.fragments.PhotosFragment;
import com.S1.Status.fragments.VideosFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Row actions of the lists and downloads. */
public class RowActionsTest extends AppTest {
    /**
     * The text of home item 27 as served. Shared and copied text is compared with it.
     */
    private static final String DREAM = "Dream big. Work hard. Stay humble.";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Base URL the app reads from resources. Download URIs are expected to be this plus
     * uploads/image/ or uploads/video/ and the file name.
     */
    private final String link = app.getString(R.string.link);
    private final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

    /**
     * Supplies the running test's name, so serverRoot can serve one test its own data.
     */
    @Rule
    public final TestName test = new TestName();

    @Test
    public void rowActionsShareTextAndShareOrDownloadMedia() throws Exception {
        phone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = list(fragment(main, HomeFragment.class, 0).getView(), 10);
        // Row 2 of the home feed is the quote DREAM (id 27): WhatsApp, missing and then installed; save copies it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(home, 2, R.id.lay_whatsapp);
        assertEquals(app.getString(R.string.installwhatsup), ShadowToast.getTextOfLatestToast());
        installWhatsApp();
        tap(home, 2, R.id.lay_whatsapp);
        Intent whatsapp = nextStarted(main);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(DREAM, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // Turned off so the chooser and Facebook intents below are recorded without an installed
        // target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tap(home, 2, R.id.lay_save);
        assertEquals(DREAM, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // The same quote in its category, opened as CategoriesFragment opens it: chooser (the server counts it), Facebook.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("status", "3").commit();
        DpDetailsActivity quotes = start(DpDetailsActivity.class, "key", "1", "name", "Life", "status", "3");
        // Life shows two rows here because this test keeps the default server data.
        RecyclerView quoteList = list(quotes.getWindow().getDecorView(), 2);
        tap(quoteList, 0, R.id.lay_share);
        Intent chooser = nextStarted(quotes);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(DREAM, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        // 11 is the share count expected for item 27 once the app has reported this share to the
        // server.
        waitFor(() -> servedShares("27") == 11);
        tap(quoteList, 0, R.id.lay_facebook);
        Intent facebook = nextStarted(quotes);
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertEquals(DREAM, facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("quote"));

        // An image not on disk yet is downloaded first.
        RecyclerView photos = list(fragment(main, PhotosFragment.class, 3).getView(), 10);
        tap(photos, 0, R.id.lay_whatsapp);
        // The tapped image is not on disk, so the tap must have queued a download.
        long id = latestDownload();
        assertEquals(Uri.parse(link + "uploads/image/desert_dune.png"), request(id).getUri());
        // Removed so that the check further down finds no download queued by the on-disk shares.
        downloads.remove(id);

        // Files already on disk are shared at once: a video to the chooser, an image of a tag to WhatsApp.
        File video = onDisk("forest_river.mp4");
        File image = onDisk("desert_dune.png");
        RecyclerView videos = list(fragment(main, VideosFragment.class, 4).getView(), 10);
        tap(videos, 0, R.id.lay_share);
        assertEquals(Uri.fromFile(video), nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)
                .getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        TagDetailActivity tag = start(TagDetailActivity.class, "tag", "nature", "status", null);
        tap(list(tag.getWindow().getDecorView(), 6), 0, R.id.lay_whatsapp);
        whatsapp = nextStarted(tag);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(Uri.fromFile(image), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // Neither share of an existing file may queue a download.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Save acts on its own row, whatever row was shared before: the image (row 2) is downloaded, the quote (row 5) copied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TagDetailActivity motivation = start(TagDetailActivity.class, "tag", "motivation", "status", null);
        RecyclerView rows = list(motivation.getWindow().getDecorView(), 6);
        tap(rows, 0, R.id.lay_share);
        tap(rows, 2, R.id.lay_save);
        id = latestDownload();
        assertEquals(Uri.parse(link + "uploads/image/summit_flag.png"), request(id).getUri());
        downloads.remove(id);
        tap(rows, 5, R.id.lay_save);
        assertEquals("Every day is a fresh start.", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void namesLeavingTheDownloadFolderAreRefused() throws Exception {
        // The newest video and image of the server (serverRoot) are named "../escape.*".
        phone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhotosFragment photos = fragment(main, PhotosFragment.class, 3);
        list(photos.getView(), 10);
        VideosFragment videos = fragment(main, VideosFragment.class, 4);
        list(videos.getView(), 10);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("status", "2").commit();
        DpDetailsActivity dp = start(DpDetailsActivity.class, "key", "3", "name", "Nature", "status", "2");
        list(dp.getWindow().getDecorView(), 7);
        int toasts = ShadowToast.shownToastCount();
        // PhotosFragment, VideosFragment and DpDetailsActivity all implement CustomButtonListener.
        // Their handlers are called directly for row 0, the item with the escaping name, without
        // tapping a view.
        for (CustomButtonListener row : new CustomButtonListener[]{photos, videos, dp}) {
            row.onWhatsappClicked(0);
            row.onShareClicked(0);
            row.onFacebookclick(0);
            row.onSaveclick(0);
        }
        // No request, no started activity and no new toast: each of the twelve calls was refused
        // without a visible effect.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(main));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadShowsProgressCancelsAndSharesTheFileAsAsked() throws Exception {
        phone();
        PhotosDetail screen = start(PhotosDetail.class, "key", "video", "imgname", "dancing_dog.mp4", "cat_id", null,
                "id", "4", "cat_name", "Funny", "like", "30", "share", "11", "status", "2");
        // A download that ends before any tap here (one another screen started) is announced too.
        assertNotified(screen, 1);
        // The same path the app downloads into, so that destination and shared URI can be compared
        // with it.
        File file = new File(Environment.getExternalStoragePublicDirectory(app.getString(R.string.filepath)), "dancing_dog.mp4");
        View panel = screen.findViewById(R.id.rel_showProgress);

        click(screen, R.id.lay_share);
        long id = latestDownload();
        assertEquals(Uri.parse(link + "uploads/video/dancing_dog.mp4"), request(id).getUri());
        assertEquals(Uri.fromFile(file), request(id).getDestination());
        // 2621440 of 10485760 bytes is a quarter, hence "Downloading 25%", and 10485760 bytes is
        // 10 × 1024 × 1024, shown as "10.00 MB".
        report(id, 2621440, 10485760, DownloadManager.STATUS_RUNNING);
        waitForPolled(() -> text(screen, R.id.txt_progress).equals("Downloading 25%")
                && text(screen, R.id.txt_fileSize).equals("10.00 MB") && panel.getVisibility() == View.VISIBLE);
        // Cancelling removes the request, so later queries find nothing and the polling can stop.
        click(screen, R.id.btn_cancelDownload);
        assertNull(shadowOf(downloads).getRequest(id));
        // The panel is checked only after the polling thread has ended and its posts have run.
        awaitPolling();
        assertEquals(View.GONE, panel.getVisibility());
        // A cancelled download starts no share.
        assertNull(nextStarted(screen));

        click(screen, R.id.lay_share);
        // The share starts from the download's end, which the polling thread posts, so started
        // waits for it instead of reading at once.
        succeed(latestDownload());
        assertEquals(Uri.fromFile(file), started(screen).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)
                .getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals(View.GONE, panel.getVisibility());
        click(screen, R.id.lay_vid_facebook);
        succeed(latestDownload());
        waitFor(() -> "Please install the Facebook app to share videos.".equals(ShadowToast.getTextOfLatestToast()));
        click(screen, R.id.lay_whatsapp);
        // The id is kept so the notification check below uses this exact download.
        succeed(id = latestDownload());
        Intent whatsapp = started(screen);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(Uri.fromFile(file), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertNotified(screen, id);

        // The DownloadManager wrote the file where the taps look, so the next tap shares it at once.
        onDisk("dancing_dog.mp4");
        int requests = shadowOf(downloads).getRequestCount();
        click(screen, R.id.lay_whatsapp);
        assertEquals("com.whatsapp", nextStarted(screen).getPackage());
        assertEquals(requests, shadowOf(downloads).getRequestCount());

        DetailActivity detail = start(DetailActivity.class, "key", "home", "status", "1", "name", "never_give_up.mp4",
                "id", "7", "video_thumb", "never_give_up.png", "like", "7", "share", "2", "tag", "motivation", "cat_name", "Motivational");
        // A download finished while another screen was in front is still announced by the screen
        // started afterwards.
        assertNotified(detail, id);
        click(detail, R.id.lay_whatsapp);
        succeed(id = latestDownload());
        assertEquals("com.whatsapp", started(detail).getPackage());
        assertNotified(detail, id);
    }

    @Test
    public void failedDownloadHidesTheProgressPanelAndASaveAfterFacebookOnlySaves() throws Exception {
        phone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class, 0).getView();
        RecyclerView list = list(home, 10);
        tap(list, 0, R.id.lay_save);
        long id = latestDownload();
        View panel = home.findViewById(R.id.rel_showProgress);
        // A running report shows the panel; a failed report must hide it again once polling ends.
        report(id, 100, 1000, DownloadManager.STATUS_RUNNING);
        waitForPolled(() -> panel.getVisibility() == View.VISIBLE);
        report(id, 100, 1000, DownloadManager.STATUS_FAILED);
        awaitPolling();
        assertEquals(View.GONE, panel.getVisibility());

        // The image's Facebook download is let go; the save that follows shares nothing when done.
        tap(list, 0, R.id.lay_facebook);
        downloads.remove(latestDownload());
        awaitPolling();
        tap(list, 0, R.id.lay_save);
        succeed(latestDownload());
        awaitPolling();
        assertEquals(app.getString(R.string.downloadstart), ShadowToast.getTextOfLatestToast());
    }

    @Override
    protected Path serverRoot() {
        // Only the refusal test gets two items whose file names point out of the download folder.
        // Every other test keeps AppTest's data.
        return test.getMethodName().equals("namesLeavingTheDownloadFolderAreRefused")
                ? serverData("items.tsv", "90\t1\t1\tlove\t0\t0\tescape.png\t../escape.mp4\n91\t2\t3\tnature\t0\t0\t\t../escape.png\n")
                : super.serverRoot();
    }

    /**
     * Grants the permissions the share paths ask for, and points both the external storage and its
     * public directory at one temp folder. This way, files written by onDisk and download
     * destinations land in the same place.
     */
    private void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_MEDIA_VIDEO);
        Path external = RuntimeEnvironment.getTempDirectory().create("external");
        ShadowEnvironment.setExternalStorageDirectory(external);
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
    }

    private void installWhatsApp() throws Exception {
        // A WhatsApp contact picker that accepts ACTION_SEND of any type, so intents aimed at
        // package com.whatsapp resolve and the app takes its installed branch.
        ComponentName picker = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("*/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, send);
    }

    private File onDisk(String name) throws IOException {
        // Writes three bytes into the folder the app checks for downloaded media, making the app
        // treat that file as already downloaded.
        File file = new File(Environment.getExternalStoragePublicDirectory(app.getString(R.string.filepath)), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /**
     * Scans every DownloadManager row and keeps the highest id as the newest request. If the table
     * is empty, -1 stays and the assertion fails.
     */
    private long latestDownload() {
        long id = -1;
        try (Cursor c = downloads.query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                id = Math.max(id, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        assertTrue("no download", id >= 0);
        return id;
    }

    private ShadowDownloadManager.ShadowRequest request(long id) {
        // The inner shadowOf gives the manager's stored Request, and the outer one gives its
        // shadow with the settable fields.
        return shadowOf(shadowOf(downloads).getRequest(id));
    }

    /** What the DownloadManager reports for the download; the app's polling thread reads it. */
    private void report(long id, long bytes, long total, int status) {
        // The polling thread's queries wait on this lock (see waitForPolled), so it reads bytes,
        // total and status only after all three have been written.
        synchronized (ShadowDownloadManager.class) {
            ShadowDownloadManager.ShadowRequest request = request(id);
            request.setBytesSoFar(bytes);
            request.setTotalSize(total);
            request.setStatus(status);
        }
    }

    private void succeed(long id) {
        // Complete at the full 10485760 bytes, with STATUS_SUCCESSFUL.
        report(id, 10485760, 10485760, DownloadManager.STATUS_SUCCESSFUL);
    }

    /**
     * AppTest.waitFor while a download is polled: UtilHelper.setupProgress's thread posts to the main
     * looper without pause, so it is held at its next DownloadManager query while the looper runs.
     */
    private static void waitForPolled(BooleanSupplier condition) throws InterruptedException {
        // Up to ten seconds, with a 10 ms sleep each round outside the lock so the polling thread
        // can make a query and post.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            // While the lock is held the thread cannot post more, so idle() finishes and the
            // condition reads a settled screen.
            synchronized (ShadowDownloadManager.class) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.getAsBoolean()) {
                    return;
                }
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits for UtilHelper.setupProgress's thread, seen polling, to stop; then runs what it posted. */
    private static void awaitPolling() throws InterruptedException {
        // Any thread with a UtilHelper frame on its stack is taken as the polling thread and given
        // ten seconds to end. If no such thread is found, polling counts as already over.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.S1.Status.utils.UtilHelper")) {
                    thread.getKey().join(10000);
                    assertFalse("download still polled", thread.getKey().isAlive());
                    break;
                }
            }
        }
        // Runs what the finished thread posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNotified(Activity screen, long id) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first, so notification 455 can only come from the broadcast below.
        notifications.cancelAll();
        // The completion broadcast is limited to the app's package, the way the manager delivers
        // it.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Notification done = shadowOf(notifications).getNotification(455);
        assertEquals(app.getString(R.string.download_complete), done.extras.getString(Notification.EXTRA_TEXT));
    }

    /** The screen's list once the server's rows are in. */
    private static RecyclerView list(View screen, int rows) {
        // Tab lists use R.id.recyclerview and detail screens use R.id.detail_list, and whichever
        // exists in the view is taken.
        RecyclerView list = screen.findViewById(R.id.recyclerview) != null
                ? screen.findViewById(R.id.recyclerview) : screen.findViewById(R.id.detail_list);
        waitFor(() -> count(list) == rows);
        return list;
    }

    private static void tap(RecyclerView list, int row, int button) {
        // performClick returns true only when a click listener ran, so a button without a handler
        // fails here.
        assertTrue(row(list, row).findViewById(button).performClick());
    }

    /** The next activity the screen starts, once a download's end has been handled. */
    private static Intent started(Activity screen) {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(screen)) != null);
        return next[0];
    }

    private static Intent nextStarted(Activity screen) {
        // The shadow returns the oldest intent not yet taken and drops it from its queue, or null
        // if there is none.
        return shadowOf(screen).getNextStartedActivity();
    }
}
