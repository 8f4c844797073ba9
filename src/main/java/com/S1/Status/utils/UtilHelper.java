/*
 * Static helpers that load fonts, hand local files or text to other apps through intents or the
 * Facebook SDK share dialog, report shares and likes to a server with Volley, and download items
 * with DownloadManager. startDownload builds the file URL from name plus either value or st,
 * enqueues the request, turns the download button into a cancel button, and passes the download id
 * to setupProgress. setupProgress polls that id on a new thread and updates the progress panel on
 * the UI thread. When the download succeeds, it picks a share method from isWhatsapp, isShare and
 * isFacebook. shareText is the only method here that calls SendShareToServer.
 */
package com.S1.Status.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.S1.Status.R;
import com.S1.Status.getset.Adgetset;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static apart from the package-private constructor, and the static fields below
 * are shared by all instances and calls.
 */
public class UtilHelper {

    /*loading the Lato regular font from the assets*/
    public static Typeface setlato_regular(Context ctx) {
        // Each call reads the asset again and builds a new Typeface, so callers that use it often
        // can keep the returned object.
        return Typeface.createFromAsset(ctx.getAssets(), "Lato-Regular.ttf");
    }

    public static Typeface setlato_bold( Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "Lato-Bold.ttf");
    }

    /**
     * Opens the system chooser for one file stream, and the MIME type chosen from status decides
     * which apps the chooser lists.
     */
    public static void shareToDefault(File path, Context context,Boolean isDownload,String id, String status, String key) {

        Uri shareUri = Uri.fromFile(path);

        try {
        /*default share intent*/
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if ("2".equals(status)) {
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("video/*");
            }
            // The read grant lets the chosen app open the stream URI passed in EXTRA_STREAM.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With this flag the chosen activity is cleared from the task when the task is reset.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            context.startActivity(Intent.createChooser(shareIntent, "Share link!"));


        } catch (NullPointerException e) {
        }

    }

    /*reports a share or like of the item to the server*/
    public static void SendShareToServer(final Context context, final String id, final String st, String val) {
        // val picks the endpoint and status. "photo" gives like.php status=2, "photo1" gives
        // like.php status=5, "video" gives like.php status=1, and any other val gives share.php
        // status=4. For "tags", st "1", "2" or "5" is copied into share.php, and anything else
        // gives status=3. Example: val "tags", st "5", id "7" ends in share.php?id=7&status=5. val
        // must not be null, and with "tags" st must not be null either.
        String Url = "";
        if (val.equals("tags")) {
            if (st.equals("2")) {
                Url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "share.php?id=" + id + "&status=2";

            } else if (st.equals("1")) {
                Url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "share.php?id=" + id + "&status=1";

            } else if (st.equals("5")) {
                Url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "share.php?id=" + id + "&status=5";

            } else {
                Url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "share.php?id=" + id + "&status=3";
            }
        } else if (val.equals("photo")) {
            Url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "like.php?id=" + id + "&status=2";
        } else if(val.equals("photo1")) {
            Url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "like.php?id=" + id + "&status=5";
        }else if(val.equals("video")) {
            Url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "like.php?id=" + id + "&status=1";
        } else {
            Url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "share.php?id=" + id + "&status=4";
        }

        // The full request URL is logged at error level.
        Log.e("getDatafromServer", "getDatafromServer: " + Url);

        // Every call shares the application's one request queue.
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        // Volley delivers the listener callbacks on the main thread, so the Toast can be shown
        // directly.
        StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response", response);
                try {
                    JSONObject rss = new JSONObject(response);
                    // getString throws JSONException when "status" is missing. Only the value "1"
                    // continues to the toast.
                    if (rss.getString("status").equals("1")) {
                        JSONObject jsonObject = rss.getJSONObject("data");
                        // The value is not kept, but getString throws if data has no is_share key,
                        // so the toast appears only when that key exists.
                        jsonObject.getString("is_share");
                        Toast.makeText(context, "Shared", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON and missing keys end up here, so no toast is shown.
                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());
                }


            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors reach this listener and are dropped without a message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request runs asynchronously and the method returns at once.
        queue.add(request);
    }


    /**
     * setPackage limits the intent to one app. If that app is missing, startActivity throws
     * ActivityNotFoundException, which the catch below turns into the installwhatsup toast.
     */
    public static void shareToWhatsApp(File path, final Context context,final String id, final String status, final String key) {
        /*share the image or video file to whatsapp*/
        try {
            Log.e("", "onIconClicked: " + path);
            Uri shareUri = Uri.fromFile(path);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // A wildcard type lets the same intent carry either an image or a video.
            shareIntent.setType("*/*");
            shareIntent.setPackage("com.whatsapp");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

            context.startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.installwhatsup, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareVideoToFaceBook(File path, final Activity activity, String id, String status, String key) {
     /*sharing the video to facebook*/
        Uri shareUri = Uri.fromFile(path);
        // canShow reports whether the dialog can present video content. If it cannot, only the
        // toast below is shown.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            try {

                ShareVideo video = new ShareVideo.Builder().setLocalUrl(shareUri).build();
                ShareVideoContent content = new ShareVideoContent.Builder()
                        .setVideo(video)
                        .build();
                ShareDialog.show(activity, content);

            } catch (Exception e) {
                // Any failure while building or showing the content is rethrown unchecked, so it
                // reaches the caller's thread.
                throw new RuntimeException(e);
            }
        } else {
            Toast.makeText(activity, "Please install the Facebook app to share videos.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareFbText(final Activity activity, final String quote, CallbackManager manager, String id, String status, String key) {
        /*sharing the text with the app's store link to facebook*/
        try {
            // The dialog is bound to the activity. Its results reach the callback registered below
            // only when the activity forwards onActivityResult to the given CallbackManager.
            final ShareDialog shareDialog = new ShareDialog(activity);
            // The link is the playStore_address string followed by this app's package name. The
            // quote is the text with its HTML markup removed.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(activity.getString(R.string.playStore_address) + activity.getPackageName()))
                        .setQuote(Html.fromHtml(quote).toString())
                        .build();
                // The dialog is shown first and the callback is registered afterwards on the same
                // dialog instance.
                shareDialog.show(linkContent);
            }
            // On success the same link content is built and the dialog is shown again, so each
            // successful share opens one more dialog.
            shareDialog.registerCallback(manager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(activity.getString(R.string.playStore_address) + activity.getPackageName()))
                                .setQuote(Html.fromHtml(quote).toString())
                                .build();
                        shareDialog.show(content);
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    // Errors are only logged under the SDK's GraphRequest tag.
                    Log.e(GraphRequest.TAG, "onError: " + error.getMessage());
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            // Any exception from creating the dialog or building the content is printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    public static void shareImageFb(File path, final Activity activity,String id, String status, String key) {


        Uri shareUri = Uri.fromFile(path);
        ShareDialog shareDialog = new ShareDialog(activity);
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(shareUri)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        // ShareApi.share sends the photo content without any dialog, and its three callbacks only
        // log the outcome.
        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(GraphRequest.TAG, "onSuccess: ");
            }

            @Override
            public void onCancel() {
                Log.d(GraphRequest.TAG, "onCancel: ");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(GraphRequest.TAG, "onError: " + error.getMessage());
            }
        });

        // The dialog is shown only when canShow returns true for the ShareVideoContent class.
        // Otherwise the installfb toast appears.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            ShareDialog.show(activity, content);
        } else {
            Toast.makeText(activity, R.string.installfb, Toast.LENGTH_SHORT).show();
        }

    }

    public static void shareTextWhatsApp(String title, Context context,String id, final String status, final String key) {
    /* sharing the text to whatsapp*/
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        // Html.fromHtml removes markup, so the target app receives plain text.
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(title).toString());
        try {
            // Only ActivityNotFoundException is caught, which happens when no app with the set
            // package can handle the intent.
            context.startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.installwhatsup, Toast.LENGTH_SHORT).show();
        }
    }


    public static void shareText( String title, Context context,final String id, final String status, final String key) {
/*sharing the text to other apps*/
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(title).toString());
        // The chooser title is fixed, and the text has its HTML removed the same way as in
        // shareTextWhatsApp.
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));

        // The report is sent as soon as the chooser starts, before the user picks a target. key is
        // passed as val, which selects the endpoint and status.
        SendShareToServer(context, id, status, key);

    }


    private static ProgressDialog progressDialog;
    private static ArrayList<Adgetset> Adslist;
    /**
     * This field is static, so each new UtilHelper replaces the activity seen by every other
     * instance.
     */
    private static Activity mContext;

    /**
     * Package-private, so only classes in this package can construct an instance.
     */
    UtilHelper(Activity activity) {
        mContext = activity;
    }


    /*downloads the item with the DownloadManager and shows its progress*/
    public static void startDownload(final Activity context, final String st, final String name, File filePath, String id, final TextView txt_fileSize, final TextView showProgress, final ProgressBar progressBar, final Boolean isWhatsapp, final Boolean isShare, final Boolean isFacebook, ImageButton imgDownload, RelativeLayout rel_showProgress, CardView toolBar,final String value,DownloadManager downloadManager) {


        // The download destination below is built from name, not from filePath. filePath is the
        // file later passed to the share methods.
        System.out.println("PATH : " + filePath.getAbsolutePath());

        Toast.makeText(context, context.getString(R.string.downloadstart), Toast.LENGTH_SHORT).show();

        // value is checked first, and then st, when it is "1", "2" or "5", overrides the result.
        // Example: value "photo" with st "1" gives link + "uploads/video/" + name. Any non-null
        // value other than "photo" or "photo1" gives the video folder.
        String url = null;
        if (value != null) {
            if (value.equals("photo")) {
                url = context.getString(R.string.link) + "uploads/image/" + name;
            } else if (value.equals("photo1")) {
                url = context.getString(R.string.link) + "uploads/image/" + name;
            } else {
                url = context.getString(R.string.link) + "uploads/video/" + name;
            }
        }

        if (st != null) {
            if (st.equals("1")) {
                url = context.getString(R.string.link) + "uploads/video/" + name;
            } else if (st.equals("2")) {
                url = context.getString(R.string.link) + "uploads/image/" + name;
            } else if (st.equals("5")) {
                url = context.getString(R.string.link) + "uploads/image/" + name;
            }

        }

        // Spaces are encoded so Uri.parse keeps the path whole: "my clip.mp4" becomes
        // "my%20clip.mp4". Other special characters are left as they are.
        url = url.replace(" ", "%20");

        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
        // The download may use Wi-Fi or mobile data but not roaming. It appears in the system
        // downloads UI with the downloading string plus name as its title.
        downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(context.getString(R.string.downloading) + name)
                .setVisibleInDownloadsUi(true)
                .allowScanningByMediaScanner();

        // On API 29 and above the file goes to the public Downloads directory. Older versions use
        // the public directory named by the destinationFolderName string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    name);
        } else {
            downloadRequest.setDestinationInExternalPublicDir(context.getString(R.string.destinationFolderName),
                    name);
        }

        // The id returned by enqueue is what both the progress queries and the cancel button use.
        final long downloadId = downloadManager.enqueue(downloadRequest);
        Log.e("OUT", downloadId + "");

        // setupProgress returns right after starting its polling thread, so startDownload does not
        // block.
        setupProgress(downloadId, context, showProgress, txt_fileSize, progressBar,st, isWhatsapp,isShare,isFacebook ,filePath,id,imgDownload,rel_showProgress,toolBar,value,downloadManager);

        // The download button now cancels this download and replaces any listener it had before.
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDownload(downloadId, context, downloadManager);
            }
        });
    }

    public static void cancelDownload(Long downloadId, Context context, DownloadManager downloadManager) {
        // remove drops the download from DownloadManager. The polling loop then gets an empty
        // cursor, hides the panel and stops.
        downloadManager.remove(downloadId);
        Toast.makeText(context, context.getString(R.string.download_cancel), Toast.LENGTH_SHORT).show();
    }

    /*polls the download on a background thread and shares the file once it has finished*/
    public static void setupProgress(final Long downloadId, final Activity activity, final TextView showProgress, final TextView txt_fileSize, final ProgressBar progressBar,final String st, final Boolean isWhatsapp, final Boolean isShare, final Boolean isFacebook, final File filePath, final String id,ImageButton imgDownload,RelativeLayout rel_showProgress,CardView toolBar,final String value,DownloadManager downloadManager) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The loop ends after a pass that sees a failure, a success, or no row for the id.
                boolean downloading = true;
                while (downloading) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    // try-with-resources closes each pass's cursor before the next query is made.
                    try (Cursor cursor = downloadManager.query(query)) {
                        // A null or empty cursor means DownloadManager has no row for the id, for
                        // example after cancelDownload. That case goes to the else branch below.
                        if (cursor != null && cursor.getCount() != 0) {
                            // The filter is on a single id, so only the first row is read.
                            cursor.moveToFirst();
                            long bytes_downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            // The loop stops after this pass, and the progress update below is
                            // skipped so the panel stays hidden.
                            if (status == DownloadManager.STATUS_FAILED) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rel_showProgress.setVisibility(View.GONE);
                                        toolBar.setVisibility(View.VISIBLE);
                                    }
                                });
                                downloading = false;
                            }
                            // The percentage is bytes done times 100 over the total. Example:
                            // 524288 of 2097152 bytes gives 25.0, which the cast turns into "25%".
                            final double dl_progress = (bytes_downloaded * 100.0) / bytes_total;
                            final String msg = activity.getString(R.string.downloading) + (int) dl_progress + "%";

                            // Skipped on a pass that saw STATUS_FAILED, so the panel hidden above
                            // stays hidden.
                            if (downloading) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rel_showProgress.setVisibility(View.VISIBLE);
                                    toolBar.setVisibility(View.VISIBLE);
                                    showProgress.setText(msg);
                                    // 1048576 is the number of bytes in a MiB. Example: 3145728
                                    // bytes gives "3.00" followed by the mb string, and
                                    // Locale.ENGLISH keeps the decimal point as a dot.
                                    float sizeInMb = (float) bytes_total / 1048576.0f;
                                    String finalSize = String.format(Locale.ENGLISH, "%.2f", sizeInMb) + activity.getString(R.string.mb);
                                    txt_fileSize.setText(finalSize);

                                    // The animated setProgress overload exists only from API 24.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        progressBar.setProgress((int) dl_progress, true);
                                    } else {
                                        progressBar.setProgress((int) dl_progress);
                                    }

                                }
                            });

                            // On success the panel is hidden and a share is started on the UI
                            // thread, and the loop ends after this pass.
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        rel_showProgress.setVisibility(View.GONE);
                                        toolBar.setVisibility(View.VISIBLE);
                                        // isWhatsapp takes precedence over isShare, which takes
                                        // precedence over isFacebook, and unboxing these Boolean
                                        // values throws if any checked one is null. In this
                                        // branch, st "1", "2" or "5" and value "video", "photo" or
                                        // "photo1" all lead to shareToWhatsApp, while other values
                                        // start no share.
                                        if (isWhatsapp) {
                                            if (st != null) {
                                                if (st.equals("1")) {
                                                    shareToWhatsApp(filePath, activity, id,st,value);

                                                } else if (st.equals("2")) {
                                                    shareToWhatsApp(filePath, activity, id,st,value);

                                                } else if (st.equals("5")) {
                                                    shareToWhatsApp(filePath, activity, id,st,value);

                                                }
                                            }
                                            if (value != null) {
                                                if (value.equals("video")) {
                                                    shareToWhatsApp(filePath, activity, id,st,value);
                                                } else if (value.equals("photo")) {
                                                    shareToWhatsApp(filePath, activity, id,st,value);
                                                } else if (value.equals("photo1")) {
                                                    shareToWhatsApp(filePath, activity, id,st,value);
                                                }

                                            }
                                        } else if (isShare) {
                                            // shareToDefault treats the file as an image only when
                                            // st is "2", and as a video otherwise.
                                            shareToDefault(filePath, activity, false, id, st, value);
                                        } else if (isFacebook) {
                                            // st "1" or value "video" opens the video dialog. st
                                            // "2" or "5" and value "photo" or "photo1" go to
                                            // shareImageFb.
                                            if (st != null) {
                                                if (st.equals("1")) {
                                                    shareVideoToFaceBook(filePath, activity,id,st,value);
                                                } else if (st.equals("2")) {
                                                    shareImageFb(filePath, activity,id,st,value);
                                                } else if (st.equals("5")) {
                                                    shareImageFb(filePath, activity,id,st,value);
                                                }
                                            }
                                            if (value != null) {
                                                if (value.equals("video")) {
                                                    shareVideoToFaceBook(filePath, activity,id,st,value);
                                                } else if (value.equals("photo")) {
                                                    shareImageFb(filePath, activity,id,st,value);
                                                } else if (value.equals("photo1")) {
                                                    shareImageFb(filePath, activity,id,st,value);
                                                }

                                            }
                                        }
                                    }
                                });

                                downloading = false;
                            }

                        } else {
                            // With no row left for the id, the panel is hidden and polling stops.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rel_showProgress.setVisibility(View.GONE);
                                    toolBar.setVisibility(View.VISIBLE);
                                }
                            });
                            downloading = false;
                        }


                    } catch (CursorIndexOutOfBoundsException e) {
                        // The exception is printed and rethrown, which ends the polling thread
                        // with an uncaught exception.
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        throw e;
                    }
                }
            }
        };

        // Each call starts its own thread, so every download is polled on its own.
        new Thread(runnable).start();
    }
}
