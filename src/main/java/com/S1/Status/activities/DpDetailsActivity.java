/*
 * Shows one category's items, images for status "2" and "5" and quotes for "3", fetched page by
 * page from a web service, and handles the taps on them. onCreate reads the intent extras and
 * binds the views, then getdataFromserver loads the first page into QuetoesList and builds the
 * DpDetailAdapter. The adapter's load-more callback raises pagenumber and calls LoadMoreByCate to
 * append the next page. Each button callback from the adapter first stores the tapped item in
 * name1, itemId and file. Quotes are then shared as text; for media the code checks the target
 * path and, for some actions, storage access, then shares the stored file or starts a download
 * through UtilHelper.
 */
package com.S1.Status.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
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
import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.R;
import com.S1.Status.adapters.CustomButtonListener;
import com.S1.Status.adapters.DpDetailAdapter;
import com.S1.Status.fragments.HomeFragment;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.onAdlistener;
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
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DpDetailsActivity extends BaseActivity implements CustomButtonListener {
    // Storage Permissions for different Android versions
    private static final int REQUEST_MEDIA_PERMISSION = 2002;
    /**
     * Request code sent with the WRITE_EXTERNAL_STORAGE request on versions below Android 11,
     * while REQUEST_MEDIA_PERMISSION goes with the READ_MEDIA_VIDEO request on Android 13 and up.
     */
    private static final int REQUEST_LEGACY_STORAGE = 2001;
    /**
     * itemStatus is the "status" extra and picks both the endpoint and what every tap does; itemId
     * holds the id of the most recently tapped item.
     */
    private String itemId, itemStatus;
    /**
     * The same list instance is handed to the adapter, and the positions that the adapter's
     * callbacks report are used as indexes into it.
     */
    ArrayList<Homegetset> QuetoesList;
    /**
     * Category id from the "key" extra, sent as cat_id in every page request and passed on to each
     * UtilHelper share and download call.
     */
    String key;
    /**
     * pagenumber starts at R.integer.pageCount and is moved by the load-more listener;
     * numberOfRecord is the page size sent as "records".
     */
    private int pagenumber, numberOfRecord;
    private DpDetailAdapter adapter;
    private RelativeLayout rel_showProgress;
    private ImageButton btn_cancelDownload;
    private CardView detail_toolbar;
    private LottieAnimationView content_load;
    private TextView txt_fileSize, txt_progress;
    private ProgressBar progressBar;
    private DownloadManager downloadManager;
    /**
     * Tell startDownload which share to follow the download with: at most one is true, and
     * onSaveclick sets all three to false for a plain save.
     */
    private boolean isWhatsApp, isShare, isFacebook;
    /**
     * Name of the last tapped item; for media it is the file name under path, and for quotes it is
     * the quote text itself.
     */
    private String name1;
    /**
     * Public external directory named by R.string.filepath; downloads are placed here and
     * isInsideDownloadDir measures targets against it.
     */
    private File path;
    /**
     * path plus name1 for the last tapped item; hasCurrentVideo reads this field, so each callback
     * assigns it before calling that method.
     */
    private File file;
    private String name;
    /**
     * Handed to shareFbText and fed activity results in onActivityResult.
     */
    private CallbackManager fbmanager;

    RecyclerView recyclerView;
    /**
     * Spinner for the first page; content_load is the separate spinner shown while later pages
     * load.
     */
    private LottieAnimationView progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_dp_details);
        fbmanager = CallbackManager.Factory.create();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // Must run first: Initialise reads name for the title, and the fetch below reads key and
        // itemStatus.
        getIntents();
        // An empty VmPolicy builder installs a VM policy with no checks, replacing whatever policy
        // the process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        path = Environment.getExternalStoragePublicDirectory(
                getString(R.string.filepath));

        // These two values must be read before the fetch below, since both go into its URL.
        numberOfRecord = this.getResources().getInteger(R.integer.numberOfRecord);
        pagenumber = this.getResources().getInteger(R.integer.pageCount);

        QuetoesList = new ArrayList<>();
        // Has to run before getdataFromserver, which shows progressbar and later sets up
        // recyclerView.
        Initialise();

        getdataFromserver(key);
        // The ad area is made visible in every case, but a banner is only requested when the
        // device is online and Config.status_ is set.
        RelativeLayout layout = findViewById(R.id.rel_ads);
        layout.setVisibility(View.VISIBLE);
        RelativeLayout adView = findViewById(R.id.adView);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        RelativeLayout fb_banner_admob = findViewById(R.id.rel_fb);
        RelativeLayout fb_banner = findViewById(R.id.rel_ad);
        if (HomeFragment.checkInternet(this)) {
            if (Config.status_ != null) {
                AdManager.ShowbannerAd(this, adView, adContainer, fb_banner_admob, fb_banner);
            }
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets Facebook share dialogs opened with fbmanager deliver their results.
        fbmanager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the first page for the category in value. It clears QuetoesList, and on success builds
     * a new layout manager and adapter over that list, so each call replaces the adapter.
     */
    private void getdataFromserver(String value) {
        progressbar.setVisibility(View.VISIBLE);
        QuetoesList.clear();
        String url = null;
        // itemStatus comes straight from the "status" extra and is dereferenced without a null
        // check, so the intent must carry it. Only "2", "3" and "5" produce a URL. "2" and "5" hit
        // the same image endpoint and differ only in the status parameter.
        if (itemStatus.equals("2")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "get_image.php?cat_id=" + value + "&pageno=" + pagenumber + "&records=" + numberOfRecord + "&status=" + itemStatus;
        } else if (itemStatus.equals("3")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "get_quotes.php?cat_id=" + value + "&pageno=" + pagenumber + "&records=" + numberOfRecord + "&status=" + itemStatus;
        } else if (itemStatus.equals("5")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "get_image.php?cat_id=" + value + "&pageno=" + pagenumber + "&records=" + numberOfRecord + "&status=" + itemStatus;
        }
        Log.e("getDatafromServer", "getDatafromServer: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);

                progressbar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Every element needs all seven keys; a missing one throws JSONException,
                    // which lands in the catch below and clears the list, dropping items already
                    // parsed from this page.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        String id = jobj.getString("id");
                        // Html.fromHtml decodes markup and entities, so a name like "Tom &amp;
                        // Jerry" is stored as "Tom & Jerry".
                        String name = String.valueOf(Html.fromHtml(jobj.getString("name")));
                        String cat_id = jobj.getString("cat_id");
                        String tag = jobj.getString("tag");

                        String like = jobj.getString("like");
                        String share = jobj.getString("share");
                        String cat_name = jobj.getString("cat_name");

                        Homegetset getSet = new Homegetset();

                        getSet.setId(id);
                        getSet.setCat_id(cat_id);
                        getSet.setName(name);
                        getSet.setCat_name(cat_name);
                        getSet.setTag(tag);
                        getSet.setLike(like);
                        getSet.setShare(share);

                        QuetoesList.add(getSet);
                    }

                    recyclerView.setNestedScrollingEnabled(false);
                    SnappyLinearLayoutManager layoutManager = new SnappyLinearLayoutManager(DpDetailsActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new DpDetailAdapter(recyclerView, DpDetailsActivity.this, QuetoesList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // The listener captures value, so later pages stay in the same category.
                    // pagenumber rises before the request: with pageCount 1, the first load-more
                    // asks for pageno=2.
                    adapter.setOnLoadMoreListener(new DpDetailAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            pagenumber = pagenumber + 1;
                            content_load.setVisibility(View.VISIBLE);
                            LoadMoreByCate(value);
                        }
                    });
                    // Registers this activity for the adapter's button and row callbacks; it needs
                    // the adapter created just above, and no tap reaches this class before it
                    // runs.
                    clickAdapteritem();
                } catch (JSONException e) {
                    e.printStackTrace();
                    QuetoesList.clear();
                    Log.e("", "onResponse: " + e.getMessage());
                    progressbar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the first request fails, no adapter is created, so the list stays empty and
                // only the toast is shown.
                QuetoesList.clear();
                progressbar.setVisibility(View.GONE);

                String errorMessage;
                Log.e("", "onResponse: " + error.getMessage());
                // Volley errors can carry no message, so the unknown_error string takes its place.
                if (error.getMessage() != null) {
                    errorMessage = error.getMessage();
                } else {
                    errorMessage = getString(R.string.unknown_error);
                }
                Toast.makeText(DpDetailsActivity.this.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void clickAdapteritem() {
        adapter.setCustomButtonListener(this);
    }

    /**
     * Fetches page pagenumber into a fresh list and appends it to the adapter. The URL matches
     * getdataFromserver's except that the status for "2" and "5" is written as a literal, which
     * gives the same value.
     */
    private void LoadMoreByCate(String cat_id) {
        final ArrayList<Homegetset> myListData = new ArrayList<>();
        myListData.clear();

        String url = null;
        if (itemStatus.equals("2")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "get_image.php?cat_id=" + cat_id + "&pageno=" + pagenumber + "&records=" + numberOfRecord + "&status=2";
        } else if (itemStatus.equals("3")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "get_quotes.php?cat_id=" + cat_id + "&pageno=" + pagenumber + "&records=" + numberOfRecord + "&status=" + itemStatus;
        } else if (itemStatus.equals("5")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "get_image.php?cat_id=" + cat_id + "&pageno=" + pagenumber + "&records=" + numberOfRecord + "&status=" + 5;
        }
        Log.e("getDatafromServer", "getDatafromServer: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    content_load.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        String id = jobj.getString("id");
                        String name = String.valueOf(Html.fromHtml(jobj.getString("name")));
                        String tag = jobj.getString("tag");
                        String cat_id = jobj.getString("cat_id");
                        String cat_name = jobj.getString("cat_name");
                        String like = jobj.getString("like");
                        String share = jobj.getString("share");
                        Homegetset getSet = new Homegetset();

                        getSet.setId(id);
                        getSet.setName(name);
                        getSet.setCat_id(cat_id);
                        getSet.setTag(tag);
                        getSet.setCat_name(cat_name);
                        getSet.setLike(like);
                        getSet.setShare(share);
                        try {
                            myListData.add(getSet);
                        } catch (Exception e) {
                            Log.e("DpDetailsActivity", "onResponse: " + e.getMessage());
                        }

                    }
                    try {
                        // Only a non-empty page reaches setLoaded and addItem; an empty data array
                        // leaves the adapter as it is.
                        if (myListData.size() != 0) {
                            Log.e("adapter", "" + myListData.size());
                            adapter.setLoaded();
                            try {
                                // The insert position is QuetoesList.size() at the time of the
                                // response, that is, right after the items loaded so far.
                                adapter.addItem(myListData, QuetoesList.size());
                            } catch (Exception e) {
                                Log.e("", "onResponse: " + e.getMessage());
                            }

                        }
                    } catch (Exception e) {
                        Log.e("DpDetailsActivity", "onResponse: " + e.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());
                    content_load.setVisibility(View.GONE);
                    Toast.makeText(DpDetailsActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                content_load.setVisibility(View.GONE);
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again: if page 3 fails, pagenumber returns to 2 and the next scroll
                // requests 3.
                pagenumber--;
                // Resets the adapter through setLoaded, as the success path does.
                adapter.setLoaded();
            }
        });
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Each extra is read as is: name feeds the title through capitalize, key goes into URLs, and
     * status drives every branch in this class.
     */
    private void getIntents() {
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        name = intent.getStringExtra("name");
        itemStatus = intent.getStringExtra("status");
    }

    /**
     * Binds the views used by the fetch and by the download progress UI handed to UtilHelper, sets
     * the title from name, and makes the back image finish the activity.
     */
    private void Initialise() {
        rel_showProgress = findViewById(R.id.rel_showProgress);
        detail_toolbar = findViewById(R.id.detail_toolbar);
        btn_cancelDownload = findViewById(R.id.btn_cancelDownload);
        progressbar = findViewById(R.id.animation_view);
        content_load = findViewById(R.id.content_load);

        recyclerView = findViewById(R.id.detail_list);
        ImageView img_back = findViewById(R.id.back);
        String capitalizedName = capitalize(name);
        TextView tittle_txt = findViewById(R.id.tittle);
        tittle_txt.setText(capitalizedName);
        progressBar = findViewById(R.id.progressBarHorizontal);
        txt_progress = findViewById(R.id.txt_progress);
        txt_fileSize = findViewById(R.id.txt_fileSize);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Changes each run of letters to one capital followed by lower case and leaves other
     * characters untouched through appendTail; for example "hELLO wORLD-2x" becomes "Hello
     * World-2X". The replacement holds only letters, so appendReplacement finds no '$' or '\' in
     * it to interpret.
     */
    private String capitalize(String name) {
        Pattern p = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(name);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, m.group(1).toUpperCase()
                    + m.group(2).toLowerCase());
        }

        return m.appendTail(sb).toString();
    }

    /**
     * Returns true only when access is already held. Otherwise it starts a permission request or
     * opens a settings dialog and returns false, which ends the caller's action, so the user has
     * to tap again after granting.
     */
    private boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ permissions
            return checkMediaPermissions();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ scoped storage
            return checkScopedStorageAccess();
        } else {
            // Android 10 and below
            return checkLegacyStoragePermissions();
        }
    }

    private boolean checkMediaPermissions() {
        // On Android 13 and up only READ_MEDIA_VIDEO is checked, including for image items.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, REQUEST_MEDIA_PERMISSION);
            return false;
        }
    }

    private boolean checkScopedStorageAccess() {
        // isExternalStorageManager exists only from API 30, which is why the version check is
        // repeated here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            return true;
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Storage Access Required")
                    .setMessage("To download videos, please allow access to all files")
                    .setPositiveButton("Open Settings", (dialog, which) -> {
                        // If the all-files-access settings screen can't be opened, the catch falls
                        // back to this app's details page in system settings.
                        try {
                            startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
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

    private boolean checkLegacyStoragePermissions() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_LEGACY_STORAGE);
            return false;
        }
    }

    /**
     * Checks the file field rather than an argument, so it reflects whichever item the calling
     * callback just stored; it is true for any existing file, images included.
     */
    private boolean hasCurrentVideo() {
        return file.exists();
    }

    /**
     * Canonical paths resolve ".." and symbolic links. With path "/sdcard/App" and name
     * "../x.jpg", the target becomes "/sdcard/x.jpg" and fails the test. The separator is added so
     * that "/sdcard/AppOther/a" does not count as inside "/sdcard/App". An IOException counts as
     * outside.
     */
    private boolean isInsideDownloadDir(File target) {
        try {
            String base = path.getCanonicalPath();
            String resolved = target.getCanonicalPath();
            return resolved.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onWhatsappClicked(int pos) {
        name1 = QuetoesList.get(pos).getName();
        itemId = QuetoesList.get(pos).getId();
        file = new File(path, name1);
        // Computed before the branch, so it also runs for quotes, where name1 is the quote text.
        Boolean isVideoExistInStorage = hasCurrentVideo();
        if (itemStatus.equals("3")) {
            UtilHelper.shareTextWhatsApp(name1, this, itemId, itemStatus, key);
        } else if (!isInsideDownloadDir(file)) {
            return;
        } else if (isVideoExistInStorage) {
            UtilHelper.shareToWhatsApp(file, this, itemId, itemStatus, key);
        } else {
            isWhatsApp = true;
            isShare = false;
            isFacebook = false;
            UtilHelper.startDownload(this, itemStatus, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);
        }
    }

    @Override
    public void onShareClicked(int pos) {
        name1 = QuetoesList.get(pos).getName();
        itemId = QuetoesList.get(pos).getId();
        file = new File(path, name1);
        Boolean isVideoExistInStorage = hasCurrentVideo();
        if (itemStatus.equals("3")) {
            UtilHelper.shareText(name1, this, itemId, itemStatus, key);
        } else if (!isInsideDownloadDir(file)) {
            return;
        } else if (isStoragePermissionGranted()) {
            if (isVideoExistInStorage) {
                UtilHelper.shareToDefault(file, this, false, itemId, itemStatus, key);
            } else {
                isWhatsApp = false;
                isShare = true;
                isFacebook = false;
                UtilHelper.startDownload(this, itemStatus, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        Animatoo.animateCard(this);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateShrink(this);
    }

    @Override
    public void onMessageRowClicked(int position) {
        // Opens the detail screen that matches itemStatus. Status "2" and "5" both go to
        // PhotosDetail, differing only in the "key" extra ("photo" or "photo1"), and "3" goes to
        // DetailActivity; other statuses do nothing.
        if (itemStatus.equals("2")) {
            Intent intent = new Intent(DpDetailsActivity.this, PhotosDetail.class);
            intent.putExtra("key", "photo");
            intent.putExtra("imgname", QuetoesList.get(position).getName());
            intent.putExtra("cat_id", QuetoesList.get(position).getCat_id());
            intent.putExtra("id", QuetoesList.get(position).getId());
            intent.putExtra("cat_name", QuetoesList.get(position).getCat_name());
            intent.putExtra("like", QuetoesList.get(position).getLike());
            intent.putExtra("share", QuetoesList.get(position).getShare());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // The ad counter is raised before showInterstial, and the intent starts only in
                // onAdClosed_Clicked; if showInterstial throws, the catch starts the intent at
                // once.
                AdManager.increaseCount();
                AdManager.showInterstial(DpDetailsActivity.this, new onAdlistener() {
                    @Override
                    public void onAdClosed_Clicked() {
                        startActivity(intent);
                        Animatoo.animateShrink(DpDetailsActivity.this);
                    }
                });
            } catch (Exception e) {
                startActivity(intent);
                Animatoo.animateShrink(DpDetailsActivity.this);
                Log.e("Addd", "onItemClick: " + e.getMessage());
            }
        } else if (itemStatus.equals("3")) {
            Intent intent = new Intent(DpDetailsActivity.this, DetailActivity.class);
            intent.putExtra("key", "dp");
            intent.putExtra("status", "3");
            intent.putExtra("name", QuetoesList.get(position).getName());
            // For quotes, the cat_id extra carries the item id, not getCat_id().
            intent.putExtra("cat_id", QuetoesList.get(position).getId());
            intent.putExtra("id", QuetoesList.get(position).getId());
            intent.putExtra("like", QuetoesList.get(position).getLike());
            intent.putExtra("share", QuetoesList.get(position).getShare());
            intent.putExtra("tag", QuetoesList.get(position).getTag());
            intent.putExtra("cat_name", QuetoesList.get(position).getCat_name());
            try {
                AdManager.increaseCount();
                AdManager.showInterstial(DpDetailsActivity.this, new onAdlistener() {
                    @Override
                    public void onAdClosed_Clicked() {
                        startActivity(intent);
                        Animatoo.animateCard(DpDetailsActivity.this);
                    }
                });
            } catch (Exception e) {
                startActivity(intent);
                Animatoo.animateCard(DpDetailsActivity.this);
                Log.e("Addd", "onItemClick: " + e.getMessage());
            }
        } else if (itemStatus.equals("5")) {
            Intent intent = new Intent(DpDetailsActivity.this, PhotosDetail.class);
            intent.putExtra("key", "photo1");
            intent.putExtra("imgname", QuetoesList.get(position).getName());
            intent.putExtra("cat_id", QuetoesList.get(position).getCat_id());
            intent.putExtra("id", QuetoesList.get(position).getId());
            intent.putExtra("cat_name", QuetoesList.get(position).getCat_name());
            intent.putExtra("like", QuetoesList.get(position).getLike());
            intent.putExtra("share", QuetoesList.get(position).getShare());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                AdManager.increaseCount();
                AdManager.showInterstial(DpDetailsActivity.this, new onAdlistener() {
                    @Override
                    public void onAdClosed_Clicked() {
                        startActivity(intent);
                        Animatoo.animateShrink(DpDetailsActivity.this);
                    }
                });
            } catch (Exception e) {
                startActivity(intent);
                Animatoo.animateShrink(DpDetailsActivity.this);
                Log.e("Addd", "onItemClick: " + e.getMessage());
            }
        }
    }

    @Override
    public void onFacebookclick(int pos) {
        name1 = QuetoesList.get(pos).getName();
        itemId = QuetoesList.get(pos).getId();
        file = new File(path, name1);
        Boolean isVideoExistInStorage = hasCurrentVideo();
        if (itemStatus.equals("3")) {
            UtilHelper.shareFbText(DpDetailsActivity.this, name1, fbmanager, itemId, itemStatus, key);
        } else {
            // The path test comes first, so a name outside path never triggers a permission
            // request.
            if (isInsideDownloadDir(file) && isStoragePermissionGranted()) {
                if (isVideoExistInStorage) {
                    UtilHelper.shareImageFb(file, DpDetailsActivity.this, itemId, itemStatus, key);
                } else {
                    isWhatsApp = false;
                    isShare = false;
                    isFacebook = true;

                    UtilHelper.startDownload(this, itemStatus, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);
                }
            }
        }
    }

    @Override
    public void onSaveclick(int pos) {
        name1 = QuetoesList.get(pos).getName();
        itemId = QuetoesList.get(pos).getId();
        file = new File(path, name1);
        Boolean isVideoExistInStorage = hasCurrentVideo();
        if (itemStatus.equals("2")) {
            if (isInsideDownloadDir(file) && isStoragePermissionGranted()) {
                if (isVideoExistInStorage) {
                    // The file is already present, so only a toast is shown and no download
                    // starts.
                    Toast.makeText(this, name1 + getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
                } else {
                    isWhatsApp = false;
                    isShare = false;
                    isFacebook = false;
                    UtilHelper.startDownload(this, itemStatus, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, key, downloadManager);
                }
            }
        } else {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            myClipboard.setText(name1);
            Toast.makeText(DpDetailsActivity.this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
        }
    }
}
