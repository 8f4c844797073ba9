/*
 * Shows one photo or video item described by the launching Intent: the image is loaded with
 * Picasso and the video is streamed with ExoPlayer, both from the server base link plus an upload
 * folder and the item name. onCreate must call getIntents, then Initialise, then setData, because
 * each later step reads the item fields and views set by the earlier ones. Each click first passes
 * a storage permission check chosen by API level. It then shares a copy already in the public
 * download folder, or starts a download through UtilHelper with flags for what comes next. Likes
 * and shares are sent to the server as Volley GET requests, and their JSON replies update the
 * count labels.
 */
package com.S1.Status.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.S1.Status.R;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Animo;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.MyApplication;
import com.S1.Status.utils.UtilHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PhotosDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tag the permission requests made by checkLegacyStoragePermissions and
     * checkMediaPermissions, so a result callback can tell them apart.
     */
    private static final int REQUEST_LEGACY_STORAGE = 2001;
    private static final int REQUEST_MEDIA_PERMISSION = 2002;
    private static final int REQUEST_MANAGE_STORAGE = 2003;

    /**
     * Holds DownloadManager ids. onComplete removes each finished id and posts the summary
     * notification only once no ids remain.
     */
    private final ArrayList<Long> list = new ArrayList<>();
    ImageView like_;
    ImageView back;
    ImageView unlike;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;

    TextView txt_like, txt_vid_share_count, txt_share_count, txt_tex_share_count, txt_vid_like;
    private RelativeLayout rel_banner;
    private ImageView blurback;
    /**
     * key picks the layout and the server status value. "photo" and "photo1" are handled alike in
     * most places, and every other value takes the video branches of the if/else chains. A null
     * key throws in the first key.equals call.
     */
    private String imgName, key, cat_Name,
            itemId, likes, share, status;
    private DownloadManager downloadManager;
    /**
     * Passed to UtilHelper.startDownload by the download branches of onClick. The lay_whatsapp and
     * lay_share branches set only isWhatsApp and isShare, so isFacebook keeps whatever value an
     * earlier click left.
     */
    private boolean isWhatsApp = false, isShare = false,isFacebook=false;
    private RelativeLayout rel_image, rel_video;
    private ImageView img_detail, playp;
    private RelativeLayout rel_showProgress, rel_showProgress1, rel_ads;
    private CardView detail_toolbar, botom;
    private ImageButton btn_cancelDownload;
    private TextView txt_progress;
    private TextView txt_progress2, txt_fileSize, txt_fileSize2;
    private ProgressBar progressBar;
    private ProgressBar progressBar2;
    private LinearLayout rel_vid_main;
    private SimpleExoPlayer player;
    private String videoPath;
    private PlayerView video_player;
    /**
     * Reassigned by hasCurrentVideo at the start of every click to the public folder plus imgName.
     * onComplete, the share helpers and startDownload all read it.
     */
    private File file;

    /**
     * Registered in Initialise and unregistered in onDestroy, so it runs only while this activity
     * exists.
     */
    private final BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Makes the file at the file field's path visible to media apps. The field holds the
            // path chosen on the most recent click, and is null before the first one.
            if (file != null) {
                MediaScannerConnection.scanFile(context,
                        new String[]{file.toString()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            }
            // The extra is a long download id, and -1 stands in when the broadcast carries none.
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + downloadId);
            // downloadId is a primitive long, so Java boxes it and picks remove(Object), removing
            // the id by value. An int argument would have been taken as an index.
            list.remove(downloadId);
            // if list is empty means all background download completed

            Toast.makeText(PhotosDetail.this, getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
            // When all the files have finished downloading
            if (list.isEmpty()) {
                Notification.Builder builder = new Notification.Builder(PhotosDetail.this)
                        .setSmallIcon(R.drawable.appicon)
                        .setContentTitle(getString(R.string.app_tittle))
                        .setContentText(getString(R.string.download_complete));

                NotificationManager notificationManager = (NotificationManager) PhotosDetail.this.getSystemService(Context.NOTIFICATION_SERVICE);
                Log.e("INSIDE", "" + downloadId);
                if (notificationManager != null) {
                    // A fixed notification id, so each later notify replaces the earlier summary
                    // instead of stacking a new one.
                    notificationManager.notify(455, builder.build());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and before any ad calls in setData.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_detail);
        // Fetched again in Initialise, so the field is set either way.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // getIntents must run first: Initialise and setData read key, cat_Name, likes and share
        // from the fields it fills.
        getIntents();
        Initialise();
        setData();
        // initializePlayer reads videoPath from onStart and onResume, which run after onCreate, so
        // it must be set here. Example: imgName "clip.mp4" gives link + "uploads/video/clip.mp4".
        videoPath = getString(R.string.link) + "uploads/video/" + imgName;
    }

    /**
     * Switches the screen to the image or video layout based on key. Keys other than "photo",
     * "photo1" and "video" change nothing here.
     */
    private void setData() {

        if (key.equals("photo")) {
            rel_vid_main.setVisibility(View.GONE);
            rel_image.setVisibility(View.VISIBLE);
            // Example: imgName "a.jpg" gives link + "uploads/image/a.jpg". Picasso loads it
            // asynchronously into img_detail.
            String img = getString(R.string.link) + "uploads/image/" + imgName;
            Log.e("detail", "getitems: " + img);
            Picasso.get().load(img).into(img_detail);
        } else if (key.equals("photo1")) {
            rel_vid_main.setVisibility(View.GONE);
            rel_image.setVisibility(View.VISIBLE);
            String img = getString(R.string.link) + "uploads/image/" + imgName;
            Log.e("detail", "getitems: " + img);
            Picasso.get().load(img).into(img_detail);
        } else if (key.equals("video")) {
            rel_vid_main.setVisibility(View.VISIBLE);
            rel_video.setVisibility(View.VISIBLE);
            // Gives the player view readable messages for decoder failures; see
            // PlayerErrorMessageProvider.
            video_player.setErrorMessageProvider(new PlayerErrorMessageProvider());
            video_player.requestFocus();

            rel_ads.setVisibility(View.VISIBLE);
            nativeAdContainer = findViewById(R.id.native_ad_container);
            RelativeLayout mainlay = findViewById(R.id.adView);
            RelativeLayout rel_ad = findViewById(R.id.rel_ad);
            NativeAdLayout nativeAdView = findViewById(R.id.native_ad_container);
            // A null Config.status_ shows no ad. "1" fills native_ad_container through AdManager,
            // and "2" adds a medium-rectangle banner to the adView layout.
            if (Config.status_ != null) {
                if (Config.status_.equals("1")) {
                    rel_ads.setVisibility(View.VISIBLE);
                    AdManager.showFbNativeAd(PhotosDetail.this, nativeAdView);
                } else if (Config.status_.equals("2")) {
                    rel_banner.setVisibility(View.VISIBLE);
                    AdView adView = new AdView(PhotosDetail.this);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(Config.banner_id_);
                    mainlay.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    // rel_ad is made visible only after the banner reports a load. A failure is
                    // only printed, and rel_ad keeps its earlier visibility.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            rel_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            System.out.println("FAILED TO LOAD " + adError.getMessage());

                        }

                    });
                }
            }
        }
    }

    /**
     * Returns true only when access is already in place. Otherwise it starts a request or shows a
     * dialog and returns false, so onClick ignores that tap and the user must tap again after
     * granting.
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

    private boolean checkMediaPermissions() {
        // Checks only READ_MEDIA_VIDEO on API 33 and up, even for photo items.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_VIDEO},
                    REQUEST_MEDIA_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Below API 30 this returns true without a check. On 30 to 32 it needs all-files access, and
     * when that is missing it shows a dialog instead of a system permission prompt.
     */
    private boolean checkScopedStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return true;
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Storage Access Required")
                        .setMessage("To download videos, please allow access to all files")
                        .setPositiveButton("Open Settings", (dialog, which) -> {
                            // Tries the all-files access settings screen first. If starting it
                            // throws, for example when no activity handles that action, it falls
                            // back to this app's details screen built from its package name.
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivity(intent);
                            } catch (Exception e) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                return false;
            }
        }
        return true;
    }

    private boolean checkLegacyStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_LEGACY_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * Turns ExoPlayer errors into the text shown by the player view. Only renderer errors caused
     * by decoder initialisation get a specific message, and every other error gets the generic
     * string.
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
                    // A null decoderName means no decoder was picked. The message then says
                    // whether querying decoders failed, or whether no secure or plain decoder
                    // exists for the mime type.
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
                        // A decoder was picked but could not be created, so the message names it.
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                    }
                }
            }
            // Only the string is used; the first element is a fixed 0.
            return Pair.create(0, errorString);
        }
    }

    @Override
    public void onClick(View v) {
        // hasCurrentVideo must run before any branch, because it also sets the file field that the
        // download and share calls use.
        int id = v.getId();
        Boolean hasVideo = hasCurrentVideo();
        // The permission check wraps every case, back and like included, so while access is
        // missing even those taps do nothing.
        if (isStoragePermissionGranted()) {

            switch (id) {
                case R.id.back:
                    super.onBackPressed();
                    break;

                case R.id.icon_download:
                    // hasVideo is true when any file named imgName exists in the public folder,
                    // whether it is a photo or a video, so this only shows the already-downloaded
                    // message.
                    if (hasVideo) {
                        Toast.makeText(this, imgName + getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
                    }


                    else {
                        isWhatsApp = false;
                        isShare = false;
                        isFacebook = false;
                        // This branch passes status as the second argument, while video_download
                        // passes key in the same position.
                        UtilHelper.startDownload(this, status, imgName, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare,isFacebook,
                                btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);
                    }
                    break;

                case R.id.video_download:
                    if (hasVideo) {
                        Toast.makeText(this, imgName + getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
                    } else {
                        isWhatsApp = false;
                        isShare = false;
                        isFacebook = false;
                        UtilHelper.startDownload(this, key, imgName, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare,isFacebook, btn_cancelDownload,
                                rel_showProgress, detail_toolbar, key, downloadManager);
                    }
                    break;

                case R.id.lay_vid_facebook:

                    // Repeats the outer check. By this point it already returned true, so it
                    // passes again.
                    if(isStoragePermissionGranted()) {
                        if (hasVideo) {
                            UtilHelper.shareVideoToFaceBook(file, this, itemId, status, key);
                            SendShareToServer(itemId);
                        } else {
                            isWhatsApp = false;
                            isShare = false;
                            isFacebook=true;
                            UtilHelper.startDownload(this, key, imgName, file, itemId, txt_fileSize, txt_progress,
                                    progressBar, isWhatsApp, isShare,isFacebook, btn_cancelDownload,
                                    rel_showProgress, detail_toolbar, key, downloadManager);
                        }
                    }
                    break;

                case R.id.lay_whatsapp:
                    // A copy on disk is shared at once and the share is counted. Otherwise the
                    // download starts with isWhatsApp set, and no share is counted here.
                    if (hasVideo) {
                        UtilHelper.shareToWhatsApp(file, this, itemId, status, key);
                        SendShareToServer(itemId);
                    } else {
                        isWhatsApp = true;
                        isShare = false;
                        UtilHelper.startDownload(this, key, imgName, file, itemId, txt_fileSize, txt_progress,
                                progressBar, isWhatsApp, isShare,isFacebook, btn_cancelDownload,
                                rel_showProgress, detail_toolbar, key, downloadManager);
                    }
                    break;
                case R.id.lay_share:
                    if(isStoragePermissionGranted()){
                    if (hasVideo) {
                        shareToDefault();
                    } else {
                        isWhatsApp = false;
                        isShare = true;
                        UtilHelper.startDownload(this, key, imgName, file, itemId, txt_fileSize,
                                txt_progress, progressBar, isWhatsApp, isShare,isFacebook, btn_cancelDownload,
                                rel_showProgress, detail_toolbar, key, downloadManager);
                    }}
                    break;

                // The icons switch from like_ to unlike only when the server replies with status
                // "1".
                case R.id.like_:
                    SendLikeToServer(itemId);
                    break;

                // Only swaps the icons back locally; no request is sent to the server.
                case R.id.unlike:
                    like_.setVisibility(View.VISIBLE);
                    unlike.setVisibility(View.GONE);
                    break;

                case R.id.lay_img_facebook:
                if(isStoragePermissionGranted()) {
                    if (hasVideo) {
                        UtilHelper.shareImageFb(file, this, itemId, status, key);
                        SendShareToServer(itemId);
                    } else {
                        isWhatsApp = false;
                        isShare = false;
                        isFacebook=true;
                        UtilHelper.startDownload(this, status, imgName, file, itemId, txt_fileSize, txt_progress, progressBar,
                                isWhatsApp, isShare,isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);
                    }
                }
                    break;

                case R.id.lay_img_whatsapp:
                if(isStoragePermissionGranted()) {
                    if (hasVideo) {
                        UtilHelper.shareToWhatsApp(file, this, itemId, status, key);
                        SendShareToServer(itemId);
                    } else {
                        isWhatsApp = true;
                        isShare = false;
                        isFacebook=false;
                        UtilHelper.startDownload(this, status, imgName, file, itemId, txt_fileSize, txt_progress,
                                progressBar, isWhatsApp, isShare,isFacebook, btn_cancelDownload,
                                rel_showProgress, detail_toolbar, key, downloadManager);
                    }
                }
                    break;

                // Shares straight away, without the existence check and download step the other
                // share branches use.
                case R.id.lay_img_share:
                    shareToDefault();
                    break;


            }
        }
    }

    /**
     * Sends one like for item id and shows the returned total. Example: key "photo", id "17" gives
     * link + servicepath + "like.php?id=17&status=2"; "photo1" sends status=5 and any other key
     * sends status=1.
     */
    private void SendLikeToServer(final String id) {

        String url;
        if (key.equals("photo")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=2";
        } else if (key.equals("photo1")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=5";
        } else {
            url = getString(R.string.link) + getString(R.string.servicepath) + "like.php?id=" + id + "&status=1";
        }
        Log.e("getDatafromServer", "getDatafromServer: " + url);

        // Volley delivers both listeners on the main thread, so the views can be updated directly.
        // Network errors are ignored, and the labels and icons stay as they were.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {
                            // Expects {"status":"1","data":{"is_like":N}}. N is shown as "N" plus
                            // a space plus the like string. A missing field throws JSONException,
                            // which is only logged.
                            JSONObject jsonObject1 = new JSONObject(response);
                            String status = jsonObject1.getString("status");
                            if (status.equals("1")) {
                                JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                String count = jsonObject.getString("is_like");
                                if (key.equals("photo")) {
                                    txt_like.setText(count + " " + getString(R.string.like));
                                } else if (key.equals("photo1")) {
                                    txt_like.setText(count + " " + getString(R.string.like));
                                } else {
                                    txt_vid_like.setText(count + " " + getString(R.string.like));
                                }
                                like_.setVisibility(View.GONE);
                                unlike.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("", "onResponse: " + e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();

        requestQueue.add(stringRequest);
    }

    /**
     * Plays the random transition and then closes. The back button in onClick calls
     * super.onBackPressed directly and skips this animation.
     */
    @Override
    public void onBackPressed() {
        Animo.randomAnimation(this);
        super.onBackPressed();
    }

    /**
     * Returns a content Uri for a PNG copy of the bitmap shown in imageView. It returns null when
     * the drawable is not a BitmapDrawable or when writing fails.
     */
    private Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            // The name is built from the current time in milliseconds, so each call writes a new
            // file. This method never deletes the files.
            File file =
                    new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + 2131886375L + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority string must match a FileProvider declared for this app, and the file
            // must lie under one of its configured paths, or getUriForFile throws.
            bmpUri = FileProvider.getUriForFile(this, getString(R.string.authority), file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in Initialise.
        unregisterReceiver(onComplete);
        // At API 23 and below the player is not released here, but onPause has already released it
        // on every API level.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Opens the system chooser for the item's file and then reports the share to the server. The
     * file comes from the public folder on API 33 and up, and for photos below 33 it comes from
     * the image on screen.
     */
    private void shareToDefault() {
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                Uri fileUri;
                // On API 33 and up, a photo key uses the public-folder copy named imgName, and
                // video uses the file field set by hasCurrentVideo.
                if (key.equals("photo") || key.equals("photo1")) {
                    File photoFile = new File(
                            Environment.getExternalStoragePublicDirectory(getString(R.string.filepath)),
                            imgName);
                    fileUri = FileProvider.getUriForFile(this, getString(R.string.authority), photoFile);
                } else {
                    fileUri = FileProvider.getUriForFile(this, getString(R.string.authority), file);
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(key.startsWith("photo") ? "image/*" : "video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(shareIntent, "Share link!"));
                // Counted as soon as the chooser opens, whether or not the user finishes sharing.
                SendShareToServer(itemId);
            } catch (Exception e) {
                // Any failure, such as getUriForFile rejecting the path, is shown as a toast with
                // the exception message.
                Toast.makeText(this, "Sharing failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            String shareTo;
            Uri fileUri;
            // Below API 33 a "photo" or "photo1" is shared from the bitmap currently in the image
            // view rather than from a downloaded file.
            if (key.startsWith("photo")) {
                shareTo = "image/*";
                fileUri = getLocalBitmapUri(img_detail);
            } else {
                shareTo = "video/*";
                // Runs outside the try below, so an exception from getUriForFile here reaches the
                // caller.
                fileUri = FileProvider.getUriForFile(this, this.getString(R.string.authority), file);
            }

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(shareTo);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(shareIntent, "Share link!"));
                SendShareToServer(itemId);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Reports one share of item id and shows the returned total. It uses the same status mapping
     * as SendLikeToServer: photo=2, photo1=5, others=1.
     */
    private void SendShareToServer(String id) {

        String url;
        if (key.equals("photo")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "share.php?id=" + id + "&status=2";
        } else if (key.equals("photo1")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "share.php?id=" + id + "&status=5";
        } else {
            url = getString(R.string.link) + getString(R.string.servicepath) + "share.php?id=" + id + "&status=1";
        }
        Log.e("getDatafromServer", "getDatafromServer: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            String status = jsonObject1.getString("status");
                            if (status.equals("1")) {
                                JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                // Expects data.is_share in a reply whose status is "1". Video
                                // updates the video label, and photo1 updates the image label.
                                String count = jsonObject.getString("is_share");
                                if (key.equals("video")) {
                                    txt_vid_share_count.setText(count + " " + getString(R.string.shares));
                                } else if (key.equals("photo1")) {
                                    txt_share_count.setText(count + " " + getString(R.string.shares));
                                } else {
                                    // Reached by "photo" and by any key that is neither "video"
                                    // nor "photo1". Only this branch shows the "Shared" toast.
                                    txt_share_count.setText(count + " " + getString(R.string.shares));
                                    Toast.makeText(PhotosDetail.this, "Shared", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("", "onResponse: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void cancelDownload(Long downloadId) {
        // DownloadManager.remove cancels the download if it is still running and deletes its file.
        downloadManager.remove(downloadId);
        Toast.makeText(this, getString(R.string.download_cancel), Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the item fields from the Intent extras. Each is null when its extra is absent, and a
     * null key or cat_Name throws later in Initialise.
     */
    private void getIntents() {
        Intent i = getIntent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        imgName = i.getStringExtra("imgname");
        key = i.getStringExtra("key");
        cat_Name = i.getStringExtra("cat_name");
        itemId = i.getStringExtra("id");
        likes = i.getStringExtra("like");
        share = i.getStringExtra("share");
        status = i.getStringExtra("status");
    }

    /**
     * Binds the views, routes their clicks to onClick and fills the title and count labels. It
     * also registers onComplete, so it must run exactly once per instance to match the single
     * unregister in onDestroy.
     */
    private void Initialise() {
        rel_banner = findViewById(R.id.rel_banner);
        blurback = findViewById(R.id.blurback);
        LinearLayout facebook = findViewById(R.id.lay_vid_facebook);
        LinearLayout facebook_img = findViewById(R.id.lay_img_facebook);
        LinearLayout video_download = findViewById(R.id.video_download);
        LinearLayout icon_download = findViewById(R.id.icon_download);
        LinearLayout lay_whatsapp = findViewById(R.id.lay_whatsapp);
        LinearLayout lay_share = findViewById(R.id.lay_share);

        LinearLayout lay_img_share = findViewById(R.id.lay_img_share);
        LinearLayout lay_img_wp = findViewById(R.id.lay_img_whatsapp);

        TextView tittle = findViewById(R.id.tittle);

        unlike = findViewById(R.id.unlike);
        back = findViewById(R.id.back);
        txt_tex_share_count = findViewById(R.id.txt_tex_share_count);
        txt_share_count = findViewById(R.id.txt_share_count);
        txt_vid_share_count = findViewById(R.id.txt_vid_share_count);
        txt_like = findViewById(R.id.txt_like);
        txt_vid_like = findViewById(R.id.txt_vid_like);
        like_ = findViewById(R.id.like_);
        rel_ads = findViewById(R.id.rel_ads);
        img_detail = findViewById(R.id.img_detail);
        video_player = findViewById(R.id.video_player);
        rel_video = findViewById(R.id.rel_video);
        playp = findViewById(R.id.playp);
        rel_image = findViewById(R.id.rel_image);
        rel_vid_main = findViewById(R.id.rel_vid_main);
        rel_showProgress = findViewById(R.id.rel_showProgress);
        rel_showProgress1 = findViewById(R.id.rel_showProgress1);
        btn_cancelDownload = findViewById(R.id.btn_cancelDownload);
        detail_toolbar = findViewById(R.id.detail_toolbar);
        botom = findViewById(R.id.botom);
        progressBar = findViewById(R.id.progressBarHorizontal);
        progressBar2 = findViewById(R.id.progressBarHorizontal2);
        txt_progress = findViewById(R.id.txt_progress);
        txt_progress2 = findViewById(R.id.txt_progres2);
        txt_fileSize = findViewById(R.id.txt_fileSize);
        txt_fileSize2 = findViewById(R.id.txt_fileSize2);

        video_download.setOnClickListener(this);
        icon_download.setOnClickListener(this);
        lay_whatsapp.setOnClickListener(this);
        lay_share.setOnClickListener(this);

        lay_img_share.setOnClickListener(this);
        lay_img_wp.setOnClickListener(this);
        facebook_img.setOnClickListener(this);

        like_.setOnClickListener(this);
        back.setOnClickListener(this);
        unlike.setOnClickListener(this);
        facebook.setOnClickListener(this);


        // capitalize needs a non-null cat_Name, because Pattern.matcher throws on null.
        tittle.setText(capitalize(cat_Name));
        if (key.equals("photo")) {
            // String concatenation turns a missing count into the text "null".
            txt_like.setText(likes + " " + getString(R.string.like));
            txt_share_count.setText(share + " " + getString(R.string.shares));
        } else if (key.equals("photo1")) {
            txt_like.setText(likes + " " + getString(R.string.like));
            txt_share_count.setText(share + " " + getString(R.string.shares));
        } else {
            txt_vid_like.setText(likes + " " + getString(R.string.like));
            txt_vid_share_count.setText(share + " " + getString(R.string.shares));
        }

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The completion broadcast comes from the download provider, another app, so the receiver
        // is exported. Below API 26 there is no flags argument, and receivers are exported anyway.
        if (Build.VERSION.SDK_INT >= 26){
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),  RECEIVER_EXPORTED);
        } else {
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

    }

    /**
     * Uppercases the first letter of each run of ASCII letters and lowercases the rest, leaving
     * everything else as it is. Example: "funny VIDEOS 2" becomes "Funny Videos 2".
     */
    private String capitalize(String str) {
        StringBuffer s = new StringBuffer();
        // [a-z] with CASE_INSENSITIVE matches only ASCII letters. In "café", "caf" is rewritten
        // and "é" is left untouched.
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find())
            matcher.appendReplacement(s, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        return matcher.appendTail(s).toString();
    }

    /**
     * onBackPressed already plays one random animation before finishing, so this path plays
     * Animo.randomAnimation a second time after it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        Animo.randomAnimation(this);
        return true;
    }

    /**
     * Stores the new Intent so getIntent returns it. The item fields are not re-read, so the
     * screen keeps showing the old item.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        setIntent(intent);
    }

    /**
     * The null check lets onPause, onStop, onDestroy and onNewIntent all call this in any order.
     * Setting player to null is what makes onResume build a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;

        }

    }

    /**
     * Above API 23 this builds a player and releases it at once. player is then null, so onResume
     * builds it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
            releasePlayer();
        }
    }

    /**
     * Runs on every API level and releases without calling stop first. Each return to the screen
     * therefore gets a fresh player, starting from the beginning and paused.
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
     * Builds a player with adaptive track selection, attaches it to video_player and prepares a
     * progressive source from videoPath without autoplay. It also runs for photo items, since the
     * lifecycle methods never check key.
     */
    private void initializePlayer() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        PlayerView playerview = findViewById(R.id.video_player);
        playerview.setPlayer(player);

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util
                .getUserAgent(this, "CloudinaryExoplayer")
        );
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Uri mp4VideoUri = Uri.parse(videoPath);
        // The two nulls are the event handler and listener, so no load events are reported here.
        MediaSource videoSource = new ExtractorMediaSource(mp4VideoUri, dataSourceFactory, extractorsFactory,
                null, null);
        player.prepare(videoSource);
        player.setPlayWhenReady(false);

        // The listener reads the player field when it is tapped, so it uses whichever instance was
        // last built. A tap starts playback and hides the play button.
        playp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setPlayWhenReady(true);
                playp.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // At API 23 and below nothing happens here, because onPause already released the player.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and below the player is always rebuilt here. Above that it is rebuilt only
        // when player is null, which onStart and onPause both leave it as.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
        }
    }

    /**
     * Sets the file field as a side effect, even when the file is missing. It is true when the
     * public folder already holds a file named imgName, for photos as well as videos.
     */
    private boolean hasCurrentVideo() {
        File dir = Environment.getExternalStoragePublicDirectory(getString(R.string.filepath));
        file = new File(dir, imgName);

        return file.exists();
    }
}
