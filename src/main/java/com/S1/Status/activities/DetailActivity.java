/*
 * Displays one status item as a looping video, a still image over a blurred backdrop, or
 * scrollable HTML text, chosen by the "status" extra, and offers download, copy, share and like
 * actions for it. onCreate copies the launching intent's extras into fields, binds the views and
 * click listeners, registers a download-complete receiver and then shows the layout for the item
 * type. The video player is built in onStart or onResume and released on pause, stop or a new
 * intent. Every tap lands in onClick, which first locates the item's file in a public storage
 * folder named by a string resource, then gets storage access for the running API level, and
 * either shares at once or hands the work to UtilHelper.startDownload with flags naming the share
 * that should follow. Likes and shares are reported with Volley GET requests, and the JSON replies
 * rewrite the counter label for the current item type.
 */
package com.S1.Status.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.S1.Status.R;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.MyApplication;
import com.S1.Status.utils.UtilHelper;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.CallbackManager;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every action view bound in intilise, so the id switch
 * in onClick is the single dispatch point for user actions.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes passed with the runtime permission requests: the first goes with
     * WRITE_EXTERNAL_STORAGE below API 30, the second with READ_MEDIA_VIDEO from API 33, so a
     * result callback can tell the two apart.
     */
    private static final int REQUEST_LEGACY_STORAGE = 2001;
    private static final int REQUEST_MEDIA_PERMISSION = 2002;
    ImageView back;
    /**
     * Download ids that the completion receiver strikes off one by one; when a removal leaves the
     * list empty, the download-complete notification is posted.
     */
    private final ArrayList<Long> list = new ArrayList<>();
    LottieAnimationView content_load;
    /**
     * Raw intent extras kept as strings. imgName serves as the media file name, as the HTML body
     * of a text item and as the copied or shared text; itemStatus picks the item type ("1" video,
     * "2" image, anything else text); key picks the title source and the status number sent with
     * likes and shares.
     */
    String imgName, videoThumbs, tags, itemId, key, itemStatus, share, likes;
    ImageView like_;
    TextView txt_tex_like, txt_tex_share_count, txt_vid_share_count, txt_vid_like;
    ImageView unlike;
    /**
     * Used in place of itemId for like and share calls only when key is "dp" and itemStatus is
     * "3".
     */
    private String cat_Id;
    private String cat_Name;
    private ImageView img_detail, playp, blurback;
    private RelativeLayout rel_dp, rel_image, rel_imageHolder, rel_video, rel_ads, rel_showProgress, rel_banner;
    private TextView cat_image;
    private TextView txt_progress, txt_fileSize;
    private TextView txt_share_count, txt_like;
    /**
     * Set by hasCurrentVideo on every tap to the item's path in public storage. The share helpers,
     * startDownload and the completion receiver all read this one File, so it reflects the latest
     * tap.
     */
    private File file;
    private DownloadManager downloadManager;
    private ProgressDialog mProgressDialog;
    private ProgressBar progressBar;
    private ImageButton btn_cancelDownload;
    private CardView detail_toolbar;
    /**
     * Dialog id answered by onCreateDialog with a horizontal progress dialog.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private LinearLayout rel_vid_main;
    /**
     * Null whenever no player is live; releasePlayer and onPause both null it after release, and
     * onResume builds a new one when it finds null.
     */
    private SimpleExoPlayer player;
    /**
     * Handed to UtilHelper.shareFbText and fed every activity result in onActivityResult, so the
     * share dialog's callback receives its outcome.
     */
    private CallbackManager fbmanager;
    /**
     * These flags tell startDownload which share should follow a finished download. Each
     * download-starting case sets some of them; a flag a case leaves untouched keeps the value
     * from an earlier tap.
     */
    private boolean isFacebook;
    private boolean isShare;
    private boolean isWhatsApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        fbmanager = CallbackManager.Factory.create();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());


        // Order matters: getintents fills key, tags and cat_Name, which intilise reads for the
        // title, and getitems needs the views that intilise binds. A missing "key" or "status"
        // extra leaves its field null, and the first equals call on it throws.
        getintents();
        intilise();
        getitems(itemStatus);
        // Assigned after the layout work yet still in time, because onStart, where
        // initializePlayer parses this path, only runs once onCreate has returned. The URL is
        // built for every item type, though only the video layout shows the player.
        videoPath = getString(R.string.link) + "uploads/video/" + imgName;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager learns the result of a dialog opened through shareFbText
        // only through this forward.
        fbmanager.onActivityResult(requestCode, resultCode, data);
    }
    private Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bmp = drawable.getBitmap();
            try {
                // The millisecond clock plus a fixed offset names the file, so each call normally
                // writes a new file rather than overwriting the previous one.
                File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + 2131886375L + ".png");
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the encoder ignores the quality value 90.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    /**
     * Shares through the system chooser: an image item sends the bitmap shown in img_detail, any
     * other item sends file through the FileProvider authority. For the second case, file must
     * already have been set by hasCurrentVideo.
     */
    private void shareToDefault() {
        String shareMedia;
        Uri mediaPath = null;
        if (itemStatus.equals("2")) {
            mediaPath = getLocalBitmapUri(img_detail);
            shareMedia = "image/*";
        } else {
            mediaPath = FileProvider.getUriForFile(this, getString(R.string.authority), file);
            shareMedia = "video/*";
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(shareMedia);
            // Lets the chosen app read the content Uri produced for non-image items.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.putExtra(Intent.EXTRA_STREAM, mediaPath);
            startActivity(Intent.createChooser(shareIntent, "Share link!"));
            // The share is counted as soon as the chooser opens, whether or not the user completes
            // it.
            SendShareToServer(itemId);
        } catch (NullPointerException e) {

        }
    }

    private String videoPath;
    private PlayerView video_player;

    /**
     * Shows one of three layouts by itemStatus: "1" the video area with an optional ad, "2" the
     * image area, anything else the HTML text area. Views not touched in a branch keep the
     * visibility given in the layout.
     */
    private void getitems(String itemStatus) {

        if (itemStatus.equals("1")) {
            rel_vid_main.setVisibility(View.VISIBLE);
            rel_video.setVisibility(View.VISIBLE);
            // Replaces the player's default error text with the decoder-specific messages of
            // PlayerErrorMessageProvider.
            video_player.setErrorMessageProvider(new PlayerErrorMessageProvider());
            video_player.requestFocus();
            // videoThumbs is read as a local file path; if it cannot be decoded the artwork is
            // null.
            video_player.setDefaultArtwork(BitmapFactory.decodeFile(videoThumbs));
            RelativeLayout adView = findViewById(R.id.adView);
            RelativeLayout rel_ad = findViewById(R.id.rel_ad);
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
            // Config.status_ picks the ad: "1" loads a Facebook native ad into rel_ads, "2" adds a
            // medium-rectangle banner from the Google Mobile Ads library to adView; null or any
            // other value shows no ad.
            if (Config.status_ != null) {
                if (Config.status_.equals("1")) {
                    rel_ads.setVisibility(View.VISIBLE);
                    AdManager.showFbNativeAd(this, nativeAdLayout);
                } else if (Config.status_.equals("2")) {
                    rel_banner.setVisibility(View.VISIBLE);
                    AdView ad = new AdView(DetailActivity.this);
                    ad.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    ad.setAdUnitId(Config.banner_id_);
                    adView.addView(ad);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);

                    // rel_ad becomes visible only once an ad actually loads; a failure is just
                    // printed, and the container stays as it was.
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            rel_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            System.out.println("FAILED TO LOAD " + adError.getMessage());
                        }
                    });
                }
            }

        } else {
            if (itemStatus.equals("2")) {
                rel_vid_main.setVisibility(View.GONE);
                rel_image.setVisibility(View.VISIBLE);
                rel_imageHolder.setVisibility(View.VISIBLE);
                String img_url = getString(R.string.link) + "uploads/image/" + imgName;
                Log.e("detail", "getitems: " + img_url);
                // The sharp image goes to img_detail through Picasso, while the same URL goes
                // through Glide to blurback as the backdrop, so the image is fetched by two
                // loaders.
                Picasso.get().load(img_url).into(img_detail);

                // thumbnail(0.1f) first shows a load at a tenth of the size;
                // BlurTransformation(10, 3) blurs with radius 10 after downsampling by a factor of
                // 3.
                Glide.with(this)
                        .load(img_url)
                        .thumbnail(0.1f)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 3)))
                        .into(blurback);


            } else {

                rel_vid_main.setVisibility(View.GONE);
                rel_image.setVisibility(View.GONE);
                rel_dp.setVisibility(View.VISIBLE);
                // Here imgName holds the text itself and is parsed as HTML; the scrolling movement
                // method lets text longer than the view scroll inside it.
                cat_image.setText(Html.fromHtml(imgName));
                cat_image.setMovementMethod(new ScrollingMovementMethod());
            }
        }
    }


    /**
     * Besides answering whether the item is already on disk, this sets the file field to the
     * folder named by R.string.filepath plus imgName. onClick calls it at the top of every tap, so
     * the share and download branches use the file computed for that tap.
     */
    private boolean hasCurrentVideo() {
        File dir = Environment.getExternalStoragePublicDirectory(getString(R.string.filepath));
        file = new File(dir, imgName);
        return file.exists();
    }

    /**
     * Builds a fresh player for videoPath and binds it to the PlayerView. The load control keeps
     * 2000 to 5000 ms buffered, starts playback after 1500 ms and after a rebuffer at 2000 ms,
     * derives its byte target from the tracks (-1) and favours the time limits; the allocator
     * trims on reset with 16-byte allocations. Callers reach it only when player is null, after a
     * release or before the first build.
     */
    private void initializePlayer() {
        // 1. Create a default TrackSelector
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create a default LoadControl
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(2000, 5000, 1500, 2000)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true)
                .createDefaultLoadControl();

        // 3. Create the player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        final PlayerView simpleExoPlayerView = findViewById(R.id.video_player);
        simpleExoPlayerView.setPlayer(player);
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "CloudinaryExoplayer"));
        ExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();
        // A network URL under uploads/video/, built in onCreate from R.string.link and imgName.
        Uri mp4VideoUri = Uri.parse(videoPath);

        ExtractorMediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,
                dataSourceFactory, extractorsFactory, null, null);

        // Prepare the player with the source.

        player.prepare(videoSource);
        // Playback waits for a tap on playp, though prepare has already started buffering.
        player.setPlayWhenReady(false);
        // Keeps the controller and the playp overlay in step with playWhenReady. While play is
        // requested but not yet ready, the controller shows and playp hides; once ready, nothing
        // changes; when play is not requested, the controller hides and playp shows.
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady && playbackState == Player.STATE_READY) {
                } else if (playWhenReady) {
                    player.setPlayWhenReady(true);
                    simpleExoPlayerView.setUseController(true);
                    playp.setVisibility(View.GONE);
                } else {
                    player.setPlayWhenReady(false);
                    simpleExoPlayerView.setUseController(false);
                    playp.setVisibility(View.VISIBLE);
                }
            }
        });

        // REPEAT_MODE_ONE loops the single video without end.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        // Tapping the overlay starts playback and shows the controller straight away, without
        // waiting for the listener to react.
        playp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.setPlayWhenReady(true);
                playp.setVisibility(View.GONE);
                simpleExoPlayerView.setUseController(true);
            }
        });
    }


    /**
     * Releasing here on every API level means a player never survives a pause; onResume then sees
     * null and builds a new one, so playback starts again from the beginning after another
     * activity covered this one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Returns true only when the action may go ahead now. A false result means a permission
     * request or a settings dialog was just shown, and the tapped action is not carried out on
     * this tap.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return checkMediaPermissions();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return checkScopedStorageAccess();
        } else {
            return checkLegacyStoragePermissions();
        }
    }

    /**
     * From API 33 only READ_MEDIA_VIDEO is checked, for image and text items as well.
     */
    private boolean checkMediaPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, REQUEST_MEDIA_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * API 30 to 32 need all-files access. When it is missing, a dialog offers the system settings
     * page for it, falling back to the app's details page if no activity handles that action;
     * either way false is returned at once.
     */
    private boolean checkScopedStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            return true;
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Storage Access Required")
                    .setMessage("To download videos, please allow access to all files")
                    .setPositiveButton("Open Settings", (dialog, which) -> {
                        try {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            return false;
        }
    }

    /**
     * Below API 30 the runtime WRITE_EXTERNAL_STORAGE permission is required.
     */
    private boolean checkLegacyStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_LEGACY_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * Download taps only toast when the file already exists. Media share taps either share an
     * existing file at once or start a download with the flag for that share. Text taps, lay_copy,
     * lay_img_whatsapp and lay_img_share act without a permission check. Where a share is
     * reported, SendShareToServer gets cat_Id when key is "dp" and itemStatus is "3", and itemId
     * in every other case.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Runs for every tap, including copy, back and like, because it also sets the file field
        // used by the share and download branches.
        Boolean load = hasCurrentVideo();
        switch (id) {
            case R.id.video_download:
                if (isStoragePermissionGranted()) {
                    // A file already present counts as fully downloaded, so only a toast appears.
                    if (load) {
                        Toast.makeText(this, imgName + getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
                    } else {
                        isWhatsApp = false;
                        isShare = false;
                        isFacebook = false;
                        // The three flags tell startDownload what follows the download. All
                        // three are false here, so nothing does.
                        UtilHelper.startDownload(this, itemStatus, imgName, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);

                    }
                }
                break;

            // Same path as video_download, reached from a second download view.
            case R.id.icon_download:
                if (isStoragePermissionGranted()) {
                    if (load) {
                        Toast.makeText(this, imgName + getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
                    } else {
                        isWhatsApp = false;
                        isShare = false;
                        isFacebook = false;
                        UtilHelper.startDownload(this, itemStatus, imgName, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);
                    }
                }
                break;
            case R.id.lay_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // imgName goes through HTML parsing first, so markup tags are not part of the
                // copied text.
                clipboard.setText(Html.fromHtml(imgName));
                Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
                break;

            case R.id.lay_img_facebook:
                if (isStoragePermissionGranted()) {
                    if (load) {
                        // The file exists, so it is shared to Facebook directly and the share is
                        // counted.
                        UtilHelper.shareImageFb(file, this, itemId, itemStatus, key);

                        if (key.equals("dp")) {
                            if (itemStatus.equals("3")) {
                                SendShareToServer(cat_Id);
                            } else {
                                SendShareToServer(itemId);

                            }
                        } else {

                            if (key.equals("tags")) {
                                SendShareToServer(itemId);
                            } else {
                                SendShareToServer(itemId);
                            }
                        }

                    } else {
                        // A missing file is downloaded first; with isFacebook true and the other
                        // two flags false, startDownload is told that a Facebook share follows.
                        isWhatsApp = false;
                        isShare = false;
                        isFacebook = true;
                        UtilHelper.startDownload(this, itemStatus, imgName, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);

                    }
                }
                break;

            case R.id.lay_img_whatsapp:
                // Shares file as it stands, without a permission or existence check, and counts
                // the share right after.
                UtilHelper.shareToWhatsApp(file, this, itemId, itemStatus, key);
                if (key.equals("dp")) {
                    if (itemStatus.equals("3")) {
                        SendShareToServer(cat_Id);
                    } else {
                        SendShareToServer(itemId);
                    }
                } else {
                    if (key.equals("tags")) {
                        SendShareToServer(itemId);
                    } else {
                        SendShareToServer(itemId);

                    }
                }

                break;
            case R.id.lay_img_share:
                // Hands file to the default share helper without a storage or existence check;
                // this case reports no share itself.
                UtilHelper.shareToDefault(file, this, false, itemId, itemStatus, key);
                break;

            case R.id.lay_vid_facebook:
                if (isStoragePermissionGranted()) {
                    if (load) {
                        // Same flow as lay_img_facebook, but through the video share helper.
                        UtilHelper.shareVideoToFaceBook(file, this, itemId, itemStatus, key);

                        if (key.equals("dp")) {
                            if (itemStatus.equals("3")) {
                                SendShareToServer(cat_Id);
                            } else {
                                SendShareToServer(itemId);
                            }
                        } else {
                            if (key.equals("tags")) {
                                SendShareToServer(itemId);
                            } else {
                                SendShareToServer(itemId);
                            }
                        }

                    } else {
                        isWhatsApp = false;
                        isShare = false;
                        isFacebook = true;
                        UtilHelper.startDownload(this, itemStatus, imgName, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);

                    }
                }
                break;

            case R.id.lay_txt_facebook:
                // Shares the raw imgName together with the callback manager that onActivityResult
                // feeds.
                UtilHelper.shareFbText(this, imgName, fbmanager, itemId, itemStatus, key);

                if (key.equals("dp")) {
                    if (itemStatus.equals("3")) {
                        SendShareToServer(cat_Id);
                    } else {
                        SendShareToServer(itemId);

                    }
                } else {
                    if (key.equals("tags")) {
                        SendShareToServer(itemId);
                    } else {
                        SendShareToServer(itemId);

                    }
                }

                break;
            case R.id.lay_share:
                if (isStoragePermissionGranted()) {
                    // An existing file is shared through the default helper and no share is
                    // reported here; otherwise a download starts with isShare true. isFacebook is
                    // not reset, so it keeps the value of any earlier Facebook tap.
                    if (load) {
                        UtilHelper.shareToDefault(file, this, false, itemId, itemStatus, key);
                    } else {
                        isWhatsApp = false;
                        isShare = true;
                        UtilHelper.startDownload(this, itemStatus, imgName, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);

                    }
                }
                break;
            case R.id.lay_whatsapp:
                if (isStoragePermissionGranted()) {
                    if (load) {

                        UtilHelper.shareToWhatsApp(file, this, itemId, itemStatus, key);

                        if (key.equals("dp")) {
                            if (itemStatus.equals("3")) {
                                SendShareToServer(cat_Id);
                            } else {
                                SendShareToServer(itemId);

                            }
                        } else {
                            if (key.equals("tags")) {
                                SendShareToServer(itemId);
                            } else {
                                SendShareToServer(itemId);

                            }
                        }

                    } else {
                        // isShare is cleared and isWhatsApp set, while isFacebook keeps its
                        // earlier value, as in lay_share.
                        isWhatsApp = true;
                        isShare = false;
                        UtilHelper.startDownload(this, itemStatus, imgName, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);

                    }
                }
                break;
            case R.id.lay_txt_share:
                // Html.fromHtml(...).toString() drops the markup, so the chooser receives plain
                // text.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, Html.fromHtml(imgName).toString()), "Share via"));

                if (key.equals("dp")) {
                    if (itemStatus.equals("3")) {
                        SendShareToServer(cat_Id);
                    } else {
                        SendShareToServer(itemId);

                    }
                } else {
                    if (key.equals("tags")) {
                        SendShareToServer(itemId);
                    } else {
                        SendShareToServer(itemId);

                    }
                }

                break;

            case R.id.lay_txt_whatsapp:
                UtilHelper.shareTextWhatsApp(imgName, this, itemId, itemStatus, key);

                if (key.equals("dp")) {
                    if (itemStatus.equals("3")) {
                        SendShareToServer(cat_Id);
                    } else {
                        SendShareToServer(itemId);

                    }
                } else {
                    if (key.equals("tags")) {
                        SendShareToServer(itemId);
                    } else {
                        SendShareToServer(itemId);

                    }
                }
                break;
            // Calls the superclass back handling directly, as onBackPressed does for the hardware
            // back key.
            case R.id.back:
                super.onBackPressed();
                break;

            // Same id choice as for shares: cat_Id only for key "dp" with itemStatus "3". The like
            // icon turns into unlike only after the server confirms.
            case R.id.like_:
                if (key.equals("dp")) {
                    if (itemStatus.equals("3")) {
                        SendLikeToServer(cat_Id);
                    } else {
                        SendLikeToServer(itemId);

                    }
                } else {
                    if (key.equals("tags")) {
                        SendLikeToServer(itemId);
                    } else {
                        SendLikeToServer(itemId);

                    }
                }

                break;


            // Only swaps the icons back locally; no request is sent, so the server count stays as
            // it was.
            case R.id.unlike:
                like_.setVisibility(View.VISIBLE);
                unlike.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Managed-dialog hook that answers only DIALOG_DOWNLOAD_PROGRESS; any other id yields null.
     * The dialog cannot be dismissed by back or outside taps, so whatever opens it has to close
     * it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS: // Horizontal progress dialog for downloads
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    /**
     * Shows the loading animation and sends a GET to like.php. On a reply whose status is "1", it
     * stores data.is_like in the "Mypref" preferences, writes it into the like label for the
     * current item type and swaps like for unlike. Any other reply, a JSON error or a network
     * error only hides the animation.
     */
    private void SendLikeToServer(String id) {
        content_load.setVisibility(View.VISIBLE);

        String url;
        // The status query value: video sends 1 and image 2 when key is "tags", otherwise 4; text
        // items send 3 for key "dp" or "tags" and 4 otherwise. Example: an image reached with key
        // "dp" and id 57 requests like.php?id=57&status=4.
        if (itemStatus.equals("1")) {
            if (key.equals("tags")) {
                url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=" + 1;
            } else {
                url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=" + 4;
            }
        } else if (itemStatus.equals("2")) {
            if (key.equals("tags")) {
                url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=" + 2;
            } else {
                url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=" + 4;
            }
        } else {
            if (key.equals("dp")) {
                url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=" + 3;
            } else {
                if (key.equals("tags")) {
                    url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=" + 3;
                } else {
                    url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=" + 4;
                }
            }
        }

        Log.e("getDatafromServer", "getDatafromServer: " + url);

        // Uses the application's shared Volley queue; Volley delivers both callbacks on the main
        // thread, so the views are updated directly.
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        content_load.setVisibility(View.GONE);

                        Log.e("Response", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            String status = jo.getString("status");

                            if (status.equals("1")) {
                                JSONObject jdata = jo.getJSONObject("data");
                                String like = jdata.getString("is_like");

                                // Only the latest count is kept, under one fixed key, whichever
                                // item it belongs to.
                                SharedPreferences.Editor shuser = getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit();
                                shuser.putString("is_like", like);
                                shuser.apply();

                                // Both key branches pick the same label per type: txt_vid_like for
                                // video, txt_like for image, txt_tex_like otherwise.
                                if (key.equals("tags")) {
                                    if (itemStatus.equals("2")) {
                                        txt_like.setText(like + " " + getString(R.string.like));
                                    } else if (itemStatus.equals("1")) {
                                        txt_vid_like.setText(like + " " + getString(R.string.like));
                                    } else txt_tex_like.setText(like + " " + getString(R.string.like));
                                } else {
                                    if (itemStatus.equals("1")) {
                                        txt_vid_like.setText(like + " " + getString(R.string.like));
                                    } else if (itemStatus.equals("2")) {
                                        txt_like.setText(like + " " + getString(R.string.like));
                                    } else txt_tex_like.setText(like + " " + getString(R.string.like));
                                }
                                like_.setVisibility(View.GONE);
                                unlike.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("", "onResponse: " + e.getMessage());
                            content_load.setVisibility(View.GONE);

                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                content_load.setVisibility(View.GONE);

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Reports a share with a GET to share.php. On status "1" the reply's data.is_share replaces
     * the share label of the current item type; network errors and other replies leave the label
     * unchanged.
     */
    private void SendShareToServer(String id) {

        String url;
        // The status query value: with key "tags" it follows the item type (image 2, video 1, text
        // 3); every other key sends 4, so a text item under "dp" sends 4 here but 3 for a like.
        // Example: a video under "tags" with id 12 requests share.php?id=12&status=1.
        if (key.equals("tags")) {
            if (itemStatus.equals("2")) {
                url = getString(R.string.link) + getString(R.string.servicepath) + "share.php?id=" + id + "&status=" + 2;
            } else if (itemStatus.equals("1")) {
                url = getString(R.string.link) + getString(R.string.servicepath) + "share.php?id=" + id + "&status=" + 1;
            } else {
                url = getString(R.string.link) + getString(R.string.servicepath) + "share.php?id=" + id + "&status=" + 3;
            }
        } else {
            url = getString(R.string.link) + getString(R.string.servicepath) + "share.php?id=" + id + "&status=" + 4;
        }
        Log.e("getDatafromServer", "getDatafromServer: " + url);

        RequestQueue queue = MyApplication.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Response", response);

                        try {
                            JSONObject jo = new JSONObject(response);
                            String status = jo.getString("status");

                            if (status.equals("1")) {
                                JSONObject jdata = jo.getJSONObject("data");
                                String shareCount = jdata.getString("is_share");
                                // Both branches write the same label per type:
                                // txt_vid_share_count, txt_share_count or txt_tex_share_count.
                                if (key.equals("tags")) {
                                    if (itemStatus.equals("1")) {
                                        txt_vid_share_count.setText(shareCount + " " + getString(R.string.shares));
                                    } else if (itemStatus.equals("2")) {
                                        txt_share_count.setText(shareCount + " " + getString(R.string.shares));
                                    } else {
                                        txt_tex_share_count.setText(shareCount + " " + getString(R.string.shares));
                                    }

                                } else {
                                    if (itemStatus.equals("1")) {
                                        txt_vid_share_count.setText(shareCount + " " + getString(R.string.shares));
                                    } else if (itemStatus.equals("2")) {
                                        txt_share_count.setText(shareCount + " " + getString(R.string.shares));
                                    } else {
                                        txt_tex_share_count.setText(shareCount + " " + getString(R.string.shares));
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("", "onResponse: " + e.getMessage());
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(stringRequest);
    }


    private final BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // The completed file is handed to the media scanner so it shows up in media
            // collections. file holds whatever the last hasCurrentVideo call set, and is null until
            // a button is tapped.
            if (file != null) {
                MediaScannerConnection.scanFile(ctxt, new String[]{file.toString()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            }
            // getLongExtra gives -1 when the broadcast carries no id. Passing a long to
            // list.remove boxes it to Long, so the entry is removed by value, not by index.
            long ref = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + ref);
            list.remove(ref);
            // The notification uses the fixed id 455, so a later completion replaces the earlier
            // notification instead of adding another.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + ref);
                Notification.Builder mBuilder = new Notification.Builder(DetailActivity.this)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(getString(R.string.app_tittle))
                        .setContentText(getString(R.string.download_complete));
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.notify(455, mBuilder.build());
                }
            }

        }
    };

    /**
     * Removing the id from DownloadManager cancels the download if it is still running; the toast
     * appears in either case.
     */
    private void cancelDownload(Long one) {
        downloadManager.remove(one);
        Toast.makeText(DetailActivity.this, getString(R.string.download_cancel), Toast.LENGTH_SHORT).show();
    }

    /**
     * Every extra is read as a String and may be null. key, status and the title source (tag or
     * cat_name) are dereferenced later, so those must be present.
     */
    private void getintents() {
        Intent intent = getIntent();

        key = intent.getStringExtra("key");
        likes = intent.getStringExtra("like");
        videoThumbs = intent.getStringExtra("video_thumb");
        imgName = intent.getStringExtra("name");
        tags = intent.getStringExtra("tag");
        itemId = intent.getStringExtra("id");
        cat_Id = intent.getStringExtra("cat_id");
        itemStatus = intent.getStringExtra("status");
        share = intent.getStringExtra("share");
        cat_Name = intent.getStringExtra("cat_name");
    }

    /**
     * Binds every view, fills the title and the six counters, attaches this activity as the click
     * listener and registers the download receiver that onDestroy unregisters. Runs once, from
     * onCreate, after getintents.
     */
    private void intilise() {
        rel_banner = findViewById(R.id.rel_banner);
        content_load = findViewById(R.id.content_load);
        LinearLayout lay_txt_share = findViewById(R.id.lay_txt_share);
        LinearLayout whatsapp = findViewById(R.id.lay_txt_whatsapp);
        LinearLayout facebook = findViewById(R.id.lay_txt_facebook);
        LinearLayout video_facebook = findViewById(R.id.lay_vid_facebook);
        LinearLayout img_facebook = findViewById(R.id.lay_img_facebook);
        LinearLayout tex_copy = findViewById(R.id.lay_copy);
        LinearLayout icon_download = findViewById(R.id.icon_download);
        LinearLayout lay_whatsapp = findViewById(R.id.lay_whatsapp);
        LinearLayout lay_share = findViewById(R.id.lay_share);
        LinearLayout img_share = findViewById(R.id.lay_img_share);
        LinearLayout img_whatsapp = findViewById(R.id.lay_img_whatsapp);
        TextView title = findViewById(R.id.tittle);
        unlike = findViewById(R.id.unlike);
        back = findViewById(R.id.back);
        txt_tex_like = findViewById(R.id.txt_tex_like);
        txt_tex_share_count = findViewById(R.id.txt_tex_share_count);
        txt_share_count = findViewById(R.id.txt_share_count);
        txt_vid_share_count = findViewById(R.id.txt_vid_share_count);
        txt_like = findViewById(R.id.txt_like);
        txt_vid_like = findViewById(R.id.txt_vid_like);
        like_ = findViewById(R.id.like_);
        rel_ads = findViewById(R.id.rel_ads);
        blurback = findViewById(R.id.blurback);
        rel_image = findViewById(R.id.rel_image);
        rel_vid_main = findViewById(R.id.rel_vid_main);
        img_detail = findViewById(R.id.img_detail);
        video_player = findViewById(R.id.video_player);
        rel_video = findViewById(R.id.rel_video);
        cat_image = findViewById(R.id.cat_image);
        rel_imageHolder = findViewById(R.id.rel_imageHolder);
        LinearLayout video_download = findViewById(R.id.video_download);
        playp = findViewById(R.id.playp);
        rel_showProgress = findViewById(R.id.rel_showProgress);
        detail_toolbar = findViewById(R.id.detail_toolbar);
        btn_cancelDownload = findViewById(R.id.btn_cancelDownload);
        progressBar = findViewById(R.id.progressBarHorizontal);
        txt_progress = findViewById(R.id.txt_progress);
        txt_fileSize = findViewById(R.id.txt_fileSize);
        rel_dp = findViewById(R.id.rel_dp);
        // The title comes from tags when key is "tags" and from cat_Name for every other key, the
        // literal string "null" included.
        if (key.equals("tags")) {
            title.setText(capitalize(tags));
        } else if (key.equals("null")) {
            title.setText(capitalize(cat_Name));
        } else {
            title.setText(capitalize(cat_Name));
        }

        // The counters of all three layouts get the intent's like and share strings, so whichever
        // layout getitems shows starts with them; a missing extra shows as "null".
        txt_like.setText(likes + " " + getString(R.string.like));
        txt_share_count.setText(share + " " + getString(R.string.shares));
        txt_vid_like.setText(likes + " " + getString(R.string.like));
        txt_vid_share_count.setText(share + " " + getString(R.string.shares));
        txt_tex_like.setText(likes + " " + getString(R.string.like));
        txt_tex_share_count.setText(share + " " + getString(R.string.shares));
        Log.e("", "intilise: " + cat_Name);
        like_.setOnClickListener(this);
        video_facebook.setOnClickListener(this);
        img_facebook.setOnClickListener(this);
        lay_txt_share.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        video_download.setOnClickListener(this);

        icon_download.setOnClickListener(this);
        lay_whatsapp.setOnClickListener(this);
        lay_share.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_whatsapp.setOnClickListener(this);
        tex_copy.setOnClickListener(this);
        back.setOnClickListener(this);
        facebook.setOnClickListener(this);
        unlike.setOnClickListener(this);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The completion broadcast comes from the download provider, another app, so the receiver
        // is exported. Below API 26 there is no flags argument, and receivers are exported anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        else
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


    }

    /**
     * Title-cases every run of ASCII letters and keeps all other characters. Example: "funny
     * VIDEOS-2x" becomes "Funny Videos-2X", since the runs funny, VIDEOS and x are rewritten while
     * the space, hyphen and 2 are copied by appendReplacement and appendTail. The replacement
     * holds only letters, so the special meaning of $ and backslash never applies.
     */
    private String capitalize(String capString) {
        StringBuffer capBuffer = new StringBuffer();
        Matcher capMatcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(capString);
        while (capMatcher.find()) {
            capMatcher.appendReplacement(capBuffer, capMatcher.group(1).toUpperCase() + capMatcher.group(2).toLowerCase());
        }

        return capMatcher.appendTail(capBuffer).toString();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android resumes the activity after onNewIntent, and onResume then finds player null and
        // builds a new one.
        releasePlayer();
        setIntent(intent);
    }

    /**
     * A second call finds player null and does nothing, so onStop and onNewIntent can both call it
     * after onPause has already released the player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in intilise; the receiver must not outlive the activity.
        unregisterReceiver(onComplete);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player is created here, and onResume skips creation while this instance
        // exists.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Above API 23 the player is released on stop; after onPause it is usually already null,
        // and releasePlayer then does nothing.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Up to API 23 a player is built on every resume; above it, only when onPause or
        // onNewIntent left player null, which covers returning from a pause that never reached
        // onStop.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
        }
    }

    /**
     * Turns player errors into text for the PlayerView. Only renderer errors caused by a decoder
     * failing to initialise get specific strings; every other error shows error_generic.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {
        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // No decoder name means none could be picked: the decoder query failed, a
                    // secure decoder was required, or no decoder exists for the MIME type. A name
                    // means that decoder was found but could not be created.
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }

}
