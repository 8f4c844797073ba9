/*
 * Exercises DetailActivity and PhotosDetail started with the same extras their callers send. The
 * tests check which of three panels (video, image, text) the extras select, how likes, unlikes,
 * copies, shares and downloads change the screen and the test server, and how the video player is
 * prepared and turns errors into messages. Screens come from AppTest.start and are driven through
 * clicks; waitFor runs the main looper until the server's answers have been applied. servedShares
 * checks share counts on the server, and volleyThreads confirms that no new request queue appears.
 */
package com.S1.Status;

import static com.S1.Status.TabsTest.click;
import static com.S1.Status.TabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.S1.Status.activities.DetailActivity;
import com.S1.Status.activities.PhotosDetail;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Path;

/** The detail screens: DetailActivity and PhotosDetail, with playback. */
public class DetailScreensTest extends AppTest {
    /**
     * The quote carries HTML tags; the copy and share checks expect plain text with the tags
     * removed.
     */
    private static final String QUOTE = "<b>A friend</b> is someone who knows all about you and <i>still</i> loves you.";
    /**
     * The application and its base link are read once per test instance and used to build the
     * expected URLs.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final String link = app.getString(R.string.link);

    @Test
    public void detailActivityShowsTheItemAndLikesCopiesAndSharesText() {
        // As HomeFragment, TagDetailActivity and DpDetailsActivity start it.
        DetailActivity video = start(DetailActivity.class, "key", "home", "status", "1", "name", "never_give_up.mp4",
                "id", "7", "video_thumb", "never_give_up.png", "like", "7", "share", "2", "tag", "motivation", "cat_name", "Motivational");
        // status 1 selects the video panel, and the title comes from cat_name.
        assertPanel(video, R.id.rel_vid_main, "Motivational", R.id.txt_vid_like, "7 Likes", R.id.txt_vid_share_count, "2 Shares");
        DetailActivity image = start(DetailActivity.class, "key", "tags", "status", "2", "name", "green_valley.png",
                "id", "2", "video_thumb", "", "like", "8", "share", "2", "tag", "nature");
        // With no cat_name in the extras, the expected title "Nature" matches the tag "nature"
        // with a capital first letter.
        assertPanel(image, R.id.rel_image, "Nature", R.id.txt_like, "8 Likes", R.id.txt_share_count, "2 Shares");
        DetailActivity text = start(DetailActivity.class, "key", "dp", "status", "3", "name", QUOTE, "cat_id", "11",
                "id", "11", "like", "18", "share", "7", "tag", "love", "cat_name", "friendship");
        // status 3 selects the text panel rel_dp; cat_name "friendship" is expected as
        // "Friendship".
        assertPanel(text, R.id.rel_dp, "Friendship", R.id.txt_tex_like, "18 Likes", R.id.txt_tex_share_count, "7 Shares");

        click(text, R.id.like_);
        // A like raises the count from 18 to 19 once the server answers.
        waitFor(() -> text(text, R.id.txt_tex_like).equals("19 Likes"));
        assertLiked(text, true);
        // The thread count is taken before the unlike and share, so any new request queue would
        // show up as extra NetworkDispatcher threads.
        long threads = volleyThreads();
        click(text, R.id.unlike);
        assertLiked(text, false);
        // Unlike swaps the icons back but leaves the shown count at 19.
        assertEquals("19 Likes", text(text, R.id.txt_tex_like));

        click(text, R.id.lay_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the quote with its bold and italic tags stripped.
        assertEquals("A friend is someone who knows all about you and still loves you.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(text, R.id.lay_txt_share);
        // Sharing text opens a chooser that wraps the send intent carrying the same plain text.
        Intent chooser = shadowOf(text).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("A friend is someone who knows all about you and still loves you.",
                chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        // The shown share count goes from 7 to 8, and the server records the same value.
        waitFor(() -> text(text, R.id.txt_tex_share_count).equals("8 Shares"));
        assertEquals(8, servedShares("11"));
        // The unlike and the share report went through the app's one request queue.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void likeOfAnItemTheServerDoesNotKnowLeavesCountAndIcons() {
        // Id 999 is not on the server, so the like request cannot succeed.
        DetailActivity text = start(DetailActivity.class, "key", "home", "status", "3", "name", "Gone", "id", "999",
                "like", "5", "share", "1", "tag", "life", "cat_name", "Life");
        click(text, R.id.like_);
        View loading = text.findViewById(R.id.content_load);
        // The loading view shows while the request is pending and hides once it ends either way.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        // After the failed like the count stays at 5 and the like icon stays visible.
        assertEquals("5 Likes", text(text, R.id.txt_tex_like));
        assertLiked(text, false);
    }

    @Test
    public void photosDetailShowsImageOrPlayerAndLikesSharesAndDownloads() {
        // Storage access is set up first because sharing and downloading an image go through
        // external storage.
        grantStorage();
        // As VideosFragment, DpDetailsActivity and PhotosFragment start it.
        PhotosDetail video = start(PhotosDetail.class, "key", "video", "imgname", "dancing_dog.mp4", "cat_id", null,
                "id", "4", "cat_name", "funny", "like", "30", "share", "11", "status", "2");
        // Key "video" selects the video panel even though status is "2"; cat_name "funny" is
        // expected as "Funny".
        assertPanel(video, R.id.rel_vid_main, "Funny", R.id.txt_vid_like, "30 Likes", R.id.txt_vid_share_count, "11 Shares");
        likeAndWait(video, R.id.txt_vid_like, "31 Likes");
        // Key "photo1" with no status extra selects the image panel.
        PhotosDetail dp = start(PhotosDetail.class, "key", "photo1", "imgname", "dp_teddy.png", "cat_id", "5",
                "id", "6", "cat_name", "Cute", "like", "9", "share", "3");
        assertPanel(dp, R.id.rel_image, "Cute", R.id.txt_like, "9 Likes", R.id.txt_share_count, "3 Shares");
        // The like goes from 9 to 10.
        likeAndWait(dp, R.id.txt_like, "10 Likes");
        PhotosDetail photo = start(PhotosDetail.class, "key", "photo", "imgname", "green_valley.png", "cat_id", "3",
                "id", "2", "cat_name", "nature", "like", "8", "share", "2", "status", "2");
        assertPanel(photo, R.id.rel_image, "Nature", R.id.txt_like, "8 Likes", R.id.txt_share_count, "2 Shares");
        // The like goes from 8 to 9.
        likeAndWait(photo, R.id.txt_like, "9 Likes");

        click(photo, R.id.lay_img_share);
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // The shared stream is a content URI under the app's FileProvider authority, pointing into
        // external/Download, the folder grantStorage places inside external storage.
        assertEquals(Uri.parse("content://" + app.getString(R.string.authority) + "/external/Download/green_valley.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // The share count goes from 2 to 3 on screen and on the server.
        waitFor(() -> text(photo, R.id.txt_share_count).equals("3 Shares"));
        assertEquals(3, servedShares("2"));

        // A download adds exactly one DownloadManager entry whose URI is the server's image URL.
        click(photo, R.id.icon_download);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor c = downloads.query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals(link + "uploads/image/green_valley.png", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
            // The entry is removed once it has been checked, leaving the download list empty.
            downloads.remove(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
        }
    }

    @Test
    public void videoIsPreparedPausedAndTheOverlayPlaysIt() {
        // The same video is checked both as DetailActivity shows it and as PhotosDetail shows it.
        for (Activity screen : videoScreens()) {
            SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) screen.findViewById(R.id.video_player)).getPlayer();
            // The media source URI is the base link, then uploads/video/, then the file name.
            assertEquals(Uri.parse(link + "uploads/video/dancing_dog.mp4"), ((ExtractorMediaSource) player.getMediaSource()).getUri());
            // The player is prepared but not playing until the overlay is clicked.
            assertFalse(player.getPlayWhenReady());
            click(screen, R.id.playp);
            assertTrue(player.getPlayWhenReady());
            // Starting playback from the overlay also hides the overlay.
            assertEquals(View.GONE, screen.findViewById(R.id.playp).getVisibility());
        }
    }

    @Test
    public void playerErrorsBecomeTheirMessages() {
        for (Activity screen : videoScreens()) {
            @SuppressWarnings("unchecked")
            ErrorMessageProvider<ExoPlaybackException> messages = (ErrorMessageProvider<ExoPlaybackException>)
                    ((PlayerView) screen.findViewById(R.id.video_player)).getErrorMessageProvider();
            // A DecoderQueryException cause gives the query message, whatever the secure flag.
            assertEquals("Unable to query device decoders", message(messages,
                    new DecoderInitializationException("video/avc", false, null, new DecoderQueryException(new IOException()))));
            // With no decoder name and the secure flag set, the message names the missing secure
            // decoder for the MIME type.
            assertEquals("This device does not provide a secure decoder for video/avc", message(messages,
                    new DecoderInitializationException("video/avc", true, null, null)));
            // With no decoder name and no secure flag, the message names the missing decoder.
            assertEquals("This device does not provide a decoder for video/avc", message(messages,
                    new DecoderInitializationException("video/avc", false, null, null)));
            // When a decoder name is present, the message reports that it could not be
            // instantiated, even with the secure flag set.
            assertEquals("Unable to instantiate decoder OMX.google.h264", message(messages,
                    new DecoderInitializationException("video/avc", true, "OMX.google.h264", null)));
            // Any other renderer error falls back to the generic message.
            assertEquals("Playback failed", message(messages, new IllegalStateException()));
            // A source error also gets the generic message.
            assertEquals("Playback failed", messages.getErrorMessage(
                    new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, new IOException())).second);
        }
    }

    /** A video as HomeFragment opens it in DetailActivity and VideosFragment in PhotosDetail. */
    private Activity[] videoScreens() {
        // Both screens get id 4 and the same file, so the player checks can share one expected
        // URI.
        return new Activity[]{
                start(DetailActivity.class, "key", "home", "status", "1", "name", "dancing_dog.mp4", "id", "4",
                        "video_thumb", "dancing_dog.png", "like", "30", "share", "11", "tag", "funny", "cat_name", "Funny"),
                start(PhotosDetail.class, "key", "video", "imgname", "dancing_dog.mp4", "cat_id", null,
                        "id", "4", "cat_name", "Funny", "like", "30", "share", "11", "status", "2")};
    }

    /**
     * Wraps the exception as a renderer-type playback error and returns the pair's second element,
     * the message text.
     */
    private static String message(ErrorMessageProvider<ExoPlaybackException> messages, Exception rendererError) {
        return messages.getErrorMessage(new ExoPlaybackException(ExoPlaybackException.TYPE_RENDERER, rendererError)).second;
    }

    private void grantStorage() {
        // Grants the media permission the screens check before saving files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // As on a phone: the public Download folder lies inside external storage, FileProvider's external-path.
        Path external = RuntimeEnvironment.getTempDirectory().create("external");
        ShadowEnvironment.setExternalStorageDirectory(external);
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
    }

    /**
     * Exactly one of the three panels must be visible and the other two gone; then the title, like
     * text and share text are compared.
     */
    private static void assertPanel(Activity screen, int panel, String title, int likeId, String likes, int shareId, String shares) {
        for (int id : new int[]{R.id.rel_vid_main, R.id.rel_image, R.id.rel_dp}) {
            assertEquals(id == panel ? View.VISIBLE : View.GONE, screen.findViewById(id).getVisibility());
        }
        assertEquals(title, text(screen, R.id.tittle));
        assertEquals(likes, text(screen, likeId));
        assertEquals(shares, text(screen, shareId));
    }

    /**
     * Clicks like and runs the looper until the server's answer has updated the count, then checks
     * that the icons swapped.
     */
    private static void likeAndWait(Activity screen, int likeId, String likes) {
        click(screen, R.id.like_);
        waitFor(() -> text(screen, likeId).equals(likes));
        assertLiked(screen, true);
    }

    private static void assertLiked(Activity screen, boolean liked) {
        // like_ and unlike are expected to be shown one at a time: liked hides like_ and shows
        // unlike.
        assertEquals(liked ? View.GONE : View.VISIBLE, screen.findViewById(R.id.like_).getVisibility());
        assertEquals(liked ? View.VISIBLE : View.GONE, screen.findViewById(R.id.unlike).getVisibility());
    }
}
