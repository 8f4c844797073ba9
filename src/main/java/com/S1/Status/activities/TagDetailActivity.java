/*
 * Shows every status row matching one tag and lets the user share, save or open each row. onCreate
 * reads the tag and page settings, and getTagListByCat fetches the first page from search.php
 * through the shared Volley queue. UpdateUi then binds taglist to a HomeAdapter whose load-more
 * callback calls LoadMore for the next page. The click callbacks store the chosen row in status,
 * name1, itemId and file. They then share a file already on disk, share quote text, or hand off to
 * UtilHelper.startDownload.
 */
package com.S1.Status.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.S1.Status.R;
import com.S1.Status.adapters.CustomButtonListener;
import com.S1.Status.adapters.HomeAdapter;
import com.S1.Status.fragments.HomeFragment;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.onAdlistener;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Animo;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.CustomRecyclerView;
import com.S1.Status.utils.MyApplication;
import com.S1.Status.utils.UtilHelper;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class TagDetailActivity extends BaseActivity implements CustomButtonListener {
    /**
     * Rows bound to the adapter; when Config.status_ is non-null it also holds null placeholder
     * entries between rows, so positions count those nulls too.
     */
    ArrayList<Homegetset> taglist;

    private ProgressBar progressBar;
    private TextView txt_progress, txt_fileSize;
    private RelativeLayout rel_showProgress;
    private ImageButton btn_cancelDownload;
    private DownloadManager downloadManager;

    CustomRecyclerView recyclerView;
    /**
     * status, name1 and itemId describe the row last clicked and are overwritten by each click
     * callback; tag is the search term from the launching intent.
     */
    private String status, itemId, name1, tag;
    private HomeAdapter adapter;
    private LottieAnimationView progressbar, content_load;
    /**
     * pageCount starts from a resource value, is reset to 1 by pull-to-refresh, is raised by each
     * load-more and lowered again when that request fails.
     */
    private int numberOfRecord, pageCount;
    /**
     * Reused buffer for one load-more page, cleared at the start of every LoadMore call.
     */
    private ArrayList<Homegetset> Moredata;
    private CallbackManager fbmanager;
    /**
     * Exactly one flag, or none for a plain save, is set before each startDownload call, which
     * receives all three.
     */
    private boolean isShare, isFacebook, isWhatsApp;
    private CardView detail_toolbar;
    SwipeRefreshLayout swipe;
    /**
     * path is the public external directory named by R.string.filepath; file is the local copy for
     * the row last clicked, built from it by resolveFile.
     */
    private File path, file;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed, which has already started finishing the activity, so the
        // random transition applies to the exit.
        Animo.randomAnimation(this);


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        Animo.randomAnimation(this);

        // Returning true reports the up navigation as handled.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Facebook CallbackManager so share callbacks made through fbmanager
        // are delivered; fbmanager is created in onCreate, before any result can arrive.
        fbmanager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before CallbackManager.Factory.create is called on the
        // next lines.
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_tag_detail);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        fbmanager = CallbackManager.Factory.create();
        numberOfRecord = getResources().getInteger(R.integer.numberOfRecord);
        pageCount = getResources().getInteger(R.integer.pageCount);
        Moredata = new ArrayList<>();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // An empty VmPolicy.Builder has no checks enabled, so this replaces any VM policy with one
        // that detects nothing.
        StrictMode.setVmPolicy(builder.build());
        path = Environment.getExternalStoragePublicDirectory(getString(R.string.filepath));
        taglist = new ArrayList<>();
        // getintents must run before initialise, because initialise capitalises tag into the
        // title.
        getintents();
        initialise();
        // With no network the list stays empty until a pull-to-refresh succeeds.
        if (HomeFragment.checkInternet(TagDetailActivity.this)) {
            getTagListByCat(tag);
        } else {
            Toast.makeText(TagDetailActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void getintents() {
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        status = intent.getStringExtra("status");
    }

    /**
     * Upper-cases the first letter of each run of letters and lower-cases the rest; other
     * characters pass through via appendTail, so "hello WORLD-foo" becomes "Hello World-Foo". str
     * must be non-null, since Pattern.matcher throws on null.
     */
    private String capitalize(String str) {
        StringBuffer strbuff = new StringBuffer();
        Pattern pe = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher mr = pe.matcher(str);
        while (mr.find()) {
            mr.appendReplacement(strbuff, mr.group(1).toUpperCase() + mr.group(2).toLowerCase());
        }
        return mr.appendTail(strbuff).toString();
    }

    private void initialise() {

        progressbar = findViewById(R.id.animation_view);
        content_load = findViewById(R.id.content_load);
        recyclerView = findViewById(R.id.detail_list);
        progressBar = findViewById(R.id.progressBarHorizontal);
        txt_progress = findViewById(R.id.txt_progress);
        txt_fileSize = findViewById(R.id.txt_fileSize);
        rel_showProgress = findViewById(R.id.rel_showProgress);
        detail_toolbar = findViewById(R.id.detail_toolbar);
        ImageView back = findViewById(R.id.back);
        TextView tittle = findViewById(R.id.tittle);
        tittle.setText(capitalize(tag));
        btn_cancelDownload = findViewById(R.id.btn_cancelDownload);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipe = findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainActivity mainActivity = new MainActivity();

                if (HomeFragment.checkInternet(TagDetailActivity.this)) {
                    mainActivity.GetAdsdata(TagDetailActivity.this);
                    // The list is emptied and the adapter told before refetching, so the recycler
                    // holds no positions for removed rows while page 1 loads.
                    taglist.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    pageCount = 1;
                    getTagListByCat(tag);
                    // The swipe spinner is hidden once the request is queued, not when it
                    // completes; the Lottie progressbar shows the load instead.
                    swipe.setRefreshing(false);
                } else {
                    Toast.makeText(TagDetailActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                }

            }
        });
    }

    /**
     * Fetches page pageCount of rows for tag and appends them to taglist; with pageCount 1 and
     * numberOfRecord 10 the query ends in search.php?search=<tag>&pageno=1&records=10, with tag
     * URL-encoded by Uri.Builder.
     */
    private void getTagListByCat(final String tag) {
        progressbar.setVisibility(View.VISIBLE);
        String url = getString(R.string.link) + getString(R.string.servicepath) + "search.php";
        Log.e("getDatafromServer", "getDatafromServer: " + url);
        StringRequest stringRequest;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("search", tag);
        builder.appendQueryParameter("pageno", String.valueOf(pageCount));
        builder.appendQueryParameter("records", String.valueOf(numberOfRecord));
        stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Log.e("Response", s);
                progressbar.setVisibility(View.GONE);
                try {

                    JSONObject object = new JSONObject(s);
                    JSONArray array = object.getJSONArray("data");
                    // getString throws JSONException on any missing key, which ends the loop; rows
                    // already added stay in taglist but UpdateUi is then not called.
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object1 = array.getJSONObject(i);
                        String id = object1.getString("id");
                        String tag_name = object1.getString("name");
                        String tag_url = object1.getString("tag");
                        String status_tag = object1.getString("status");
                        String like_btn = object1.getString("like_status");
                        String like = object1.getString("like");
                        String share = object1.getString("share");
                        String video_thumb = object1.getString("video_thum");

                        Homegetset homegetset = new Homegetset();
                        homegetset.setId(id);
                        homegetset.setName(tag_name);
                        homegetset.setTag(tag_url);
                        homegetset.setStatus(status_tag);
                        homegetset.setLike(like);
                        homegetset.setShare(share);
                        homegetset.setVideo_thum(video_thumb);
                        homegetset.setLike_status(like_btn);
                        // On the first page a null goes before every fifth row after the first:
                        // for 12 rows, nulls precede rows 5 and 10, giving 14 entries.
                        if (Config.status_ != null && i % 5 == 0 &&  i> 0) {
                            taglist.add(null);
                        }
                        taglist.add(homegetset);

                    }

                    UpdateUi();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "onResponse: " + error.getMessage());
                progressbar.setVisibility(View.GONE);

                // VolleyError messages can be null, as for a timeout, so a resource string is
                // shown instead.
                String message = error.getMessage() != null ? error.getMessage() : getString(R.string.unknown_error);

                Toast.makeText(TagDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

        // Every request goes through the application's one RequestQueue.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();

        requestQueue.add(stringRequest);

    }

    /**
     * Builds a new layout manager and adapter over taglist on each call, so a refresh rebinds from
     * scratch rather than reusing the old adapter.
     */
    private void UpdateUi() {


        SnappyLinearLayoutManager linearLayoutManager = new SnappyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HomeAdapter(recyclerView,TagDetailActivity.this, taglist);
        adapter.setOnLoadMoreListener(new HomeAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request; LoadMore's error handler lowers it
                // again, so a failed page is requested again on the next load-more.
                pageCount = pageCount + 1;
                content_load.setVisibility(View.VISIBLE);
                LoadMore(tag);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        clickAdapteritem();
    }

    private void LoadMore(String tag) {
        Moredata.clear();
        String url = getString(R.string.link) + getString(R.string.servicepath) + "search.php";
        Log.e("getDatafromServer", "getDatafromServer: " + url);
        StringRequest stringRequest;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("search", tag);
        builder.appendQueryParameter("pageno", String.valueOf(pageCount));
        // Same page size as the first page: the server counts pages of "records" rows.
        builder.appendQueryParameter("records", String.valueOf(numberOfRecord));
        stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                content_load.setVisibility(View.GONE);
                Log.e("Response", s);
                try {

                    JSONObject object = new JSONObject(s);
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object1 = array.getJSONObject(i);
                        String id = object1.getString("id");
                        String tag_name = object1.getString("name");
                        String tag_url = object1.getString("tag");
                        String status_tag = object1.getString("status");
                        String like_btn = object1.getString("like_status");
                        String like = object1.getString("like");
                        String share = object1.getString("share");
                        String video_thumb = object1.getString("video_thum");

                        Homegetset homegetset = new Homegetset();
                        homegetset.setId(id);
                        homegetset.setName(tag_name);
                        homegetset.setTag(tag_url);
                        homegetset.setStatus(status_tag);
                        homegetset.setLike(like);
                        homegetset.setShare(share);
                        homegetset.setVideo_thum(video_thumb);
                        homegetset.setLike_status(like_btn);

                        // Unlike the first page, i % 4 == 0 also matches i == 0, so a null leads
                        // every group of four.
                        if (Config.status_ != null && i % 4 == 0) {
                            Moredata.add(null);
                        }
                        Moredata.add(homegetset);

                    }

                    // An empty page only shows a toast; setLoaded and addItem are called only when
                    // rows arrived.
                    if (Moredata.size() == 0) {
                        Toast.makeText(TagDetailActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }

                    if (Moredata.size() != 0) {
                        Log.e("adapter", "" + Moredata.size());
                        adapter.setLoaded();
                        // taglist.size() is the end of the list the adapter was built with, so the
                        // new rows are placed after the existing ones.
                        adapter.addItem(Moredata, taglist.size());
                        progressbar.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());
                    Toast.makeText(TagDetailActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                content_load.setVisibility(View.GONE);
                pageCount--;
                adapter.setLoaded();
                Toast.makeText(TagDetailActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void clickAdapteritem() {
        // Routes the adapter's row and button clicks to this activity's CustomButtonListener
        // methods.
        adapter.setCustomButtonListener(this);
    }


    /**
     * Returns true only if write access is already granted; otherwise it asks for both storage
     * permissions with request code 1 and returns false, and the caller skips its action on that
     * tap.
     */
    private boolean isStoragePermissionGranted() {

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    /**
     * Reads the file field, so resolveFile must run first; the check applies to any status, not
     * only videos.
     */
    private boolean hasCurrentVideo() {
        return file.exists();
    }

    /**
     * Keeps the file under path: if the canonical result leaves the directory, or canonicalisation
     * fails, slashes and ".." are replaced by "_", so "../x.jpg" becomes "__x.jpg".
     */
    private File resolveFile(String name) {
        File candidate = new File(path, name);
        try {
            String base = path.getCanonicalPath() + File.separator;
            if (candidate.getCanonicalPath().startsWith(base)) {
                return candidate;
            }
        } catch (IOException e) {
            Log.e("resolveFile", "resolveFile: " + e.getMessage());
        }
        return new File(path, name.replaceAll("[/\\\\]", "_").replace("..", "_"));
    }

    @Override
    public void onWhatsappClicked(int position) {
        status = taglist.get(position).getStatus();
        name1 = taglist.get(position).getName();
        itemId = taglist.get(position).getId();
        file = resolveFile(name1);
        Boolean hasVideo = hasCurrentVideo();

        // Status "3" rows are text and are shared as name1; other rows share the local file if
        // present or download it first.
        if (status.equals("3")) {
            UtilHelper.shareTextWhatsApp(name1, TagDetailActivity.this, itemId, status, "tag");
        } else if (hasVideo) {
            UtilHelper.shareToWhatsApp(file, TagDetailActivity.this, itemId, status, "tag");
        } else {
            isWhatsApp = true;
            isShare = false;
            isFacebook = false;
            // With isWhatsApp set, startDownload receives the progress views and toolbar of this
            // screen to show the download.
            UtilHelper.startDownload(TagDetailActivity.this, status, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "tag", downloadManager);
        }

    }

    @Override
    public void onShareClicked(int position) {
        status = taglist.get(position).getStatus();
        name1 = taglist.get(position).getName();
        itemId = taglist.get(position).getId();
        file = resolveFile(name1);
        Boolean hasVideo = hasCurrentVideo();
        if (status.equals("3")) {
            UtilHelper.shareText(name1, TagDetailActivity.this, itemId, status, "tag");
        } else {
            // Unlike the quote path, file sharing and downloading need storage permission first.
            if (isStoragePermissionGranted()) {
                if (hasVideo) {
                    UtilHelper.shareToDefault(file, TagDetailActivity.this, false, itemId, status, "tag");
                } else {
                    isWhatsApp = false;
                    isShare = true;
                    isFacebook = false;
                    UtilHelper.startDownload(TagDetailActivity.this, status, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "tag", downloadManager);
                }
            }
        }
    }

    @Override
    public void onMessageRowClicked(int position) {
        // The intent is final so the ad callback below can start it after the interstitial closes.
        final Intent intent = new Intent(TagDetailActivity.this, DetailActivity.class);
        intent.putExtra("key", "tags");
        intent.putExtra("status", taglist.get(position).getStatus());
        intent.putExtra("name", taglist.get(position).getName());
        intent.putExtra("id", taglist.get(position).getId());
        intent.putExtra("video_thumb", taglist.get(position).getVideo_thum());
        intent.putExtra("like", taglist.get(position).getLike());
        intent.putExtra("share", taglist.get(position).getShare());
        intent.putExtra("tag", taglist.get(position).getTag());
        intent.putExtra("cat_name", taglist.get(position).getCat_name());
        Log.e("home", "onItemClick: " + taglist.get(position).getStatus());
        try {
            // The click is counted before showInterstial; if either call throws, the detail screen
            // opens at once, without the ad.
            AdManager.increaseCount();
            AdManager.showInterstial(TagDetailActivity.this, new onAdlistener() {
                @Override
                public void onAdClosed_Clicked() {
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            startActivity(intent);
            Log.e("Addd", "onItemClick: " + e.getMessage());
        }
    }

    @Override
    public void onFacebookclick(int position) {
        status = taglist.get(position).getStatus();
        name1 = taglist.get(position).getName();
        file = resolveFile(name1);
        itemId = taglist.get(position).getId();
        Boolean hasVideo = hasCurrentVideo();
        if (status.equals("3")) {
            UtilHelper.shareFbText(TagDetailActivity.this, name1, fbmanager, itemId, status, "tag");
        } else {
            if (isStoragePermissionGranted()) {
                if (hasVideo) {
                    // An existing local file is shared as a video when status is "1" and as an
                    // image for any other non-quote status.
                    if (status.equals("1")) {
                        UtilHelper.shareVideoToFaceBook(file, TagDetailActivity.this, itemId, status, "tag");
                    } else {
                        UtilHelper.shareImageFb(file, TagDetailActivity.this, itemId, status, "tag");
                    }
                } else {
                    isWhatsApp = false;
                    isShare = false;
                    isFacebook = true;
                    UtilHelper.startDownload(TagDetailActivity.this, status, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "tag", downloadManager);
                }
            }
        }
    }

    @Override
    public void onSaveclick(int position) {
        status = taglist.get(position).getStatus();
        name1 = taglist.get(position).getName();
        file = resolveFile(name1);
        itemId = taglist.get(position).getId();
        Boolean hasVideo = hasCurrentVideo();
        // Only image rows (status "2") have a file to save. A quote row (status "3") copies name1
        // to the clipboard as text parsed from HTML.
        if (!status.equals("3")) {
            if (status.equals("2")) {
                if (isStoragePermissionGranted()) {
                    // An existing image only gets a toast saying it was downloaded; no second copy
                    // is fetched.
                    if (hasVideo) {
                        Toast.makeText(TagDetailActivity.this, name1 + getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
                    } else {
                        isWhatsApp = false;
                        isShare = false;
                        isFacebook = false;
                        UtilHelper.startDownload(TagDetailActivity.this, status, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "tag", downloadManager);
                    }
                }
            }
        } else {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(Html.fromHtml(name1));
            Toast.makeText(TagDetailActivity.this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
        }
    }

}
