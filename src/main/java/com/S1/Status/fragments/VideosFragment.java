/*
 * Shows a horizontal row of video categories and a paged, vertically scrolling list of videos
 * fetched from the server with Volley, and lets each row be shared to WhatsApp, Facebook or the
 * default share. onCreateView finds the views, then calls getDatafromServer for the categories and
 * getListByCat for the first page of videos. A category tap sets vid_cat and reloads the list, and
 * a scroll to the end runs LoadMoreByCate through the adapter's load-more callback. All_VideoList
 * is shared by the full load, the paged load, the click handlers and the adapter, which updateUi
 * rebuilds on each full load. Share clicks resolve a file under path and either share it at once
 * or hand it to UtilHelper.startDownload with flags that name the share target.
 */
package com.S1.Status.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.S1.Status.R;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.activities.PhotosDetail;
import com.S1.Status.adapters.CustomButtonListener;
import com.S1.Status.adapters.VideosAdapters;
import com.S1.Status.adapters.VideosCategoriesAdapter;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.onAdlistener;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Animo;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.ConnectivityReceiver;
import com.S1.Status.utils.MyApplication;
import com.S1.Status.utils.RecyclerItemClickListener;
import com.S1.Status.utils.UtilHelper;
import com.S1.Status.utils.VideocatGetset;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own CustomButtonListener, so the adapter's row buttons call the interface methods
 * below with a row position, and each of those methods indexes All_VideoList directly with it.
 */
public class VideosFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener, CustomButtonListener {


    private VideosAdapters adapter;
    /**
     * Categories from the last category load; the touch listener reads this list at tap time, so
     * it must match what the category adapter shows.
     */
    ArrayList<VideocatGetset> Videos_categories;
    /**
     * The same list object is handed to VideosAdapters, so clears and adds here change what the
     * adapter sees, and every click position indexes into it.
     */
    ArrayList<Homegetset> All_VideoList;
    SwipeRefreshLayout swipe;
    /**
     * Holds the id of the last category parsed and is only used as a temporary inside the parse
     * loop.
     */
    private String cat_id;

    private LottieAnimationView progressbar, content_load;

    private RelativeLayout rel_showProgress;
    private ProgressBar progressBar;
    private TextView txt_progress, txt_fileSize;
    private CardView detail_toolbar;
    private ImageButton btn_cancelDownload;
    private DownloadManager downloadManager;
    private String itemid;
    private File file;
    private File path;
    /**
     * All three are passed to UtilHelper.startDownload, and each share click sets exactly one of
     * them true before the call.
     */
    private boolean isWhatsApp;
    private boolean isShare;
    private boolean isFacebook;
    private String status;
    private String id, name1;

    private CallbackManager callbackManager;

    /**
     * Both values are static and read from integer resources in onCreateView. pageCount is the
     * page sent for the all-videos list and is also changed by refresh and load-more, so it is
     * shared by every instance of this fragment.
     */
    public static int numberOfRecord;
    public static int pageCount;
    /**
     * pagenumber is the page sent for a single category and restarts at 1 on each full load;
     * loadmoreRecord is the page size used for every later page.
     */
    private int pagenumber, loadmoreRecord;

    /**
     * The string "null" means no category is chosen and selects all_video.php; a category tap
     * replaces it with that category's id.
     */
    private String vid_cat = "null";

    private View view;
    private RecyclerView category_recycle, videoRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_homefragment, container, false);
        downloadManager = (DownloadManager) view.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Page sizes and the start page are read before initialise and the first loads, because
        // both request methods build their URLs from them.
        numberOfRecord = getResources().getInteger(R.integer.numberOfRecord);
        pageCount = getResources().getInteger(R.integer.pageCount);
        pagenumber = 1;
        loadmoreRecord = getResources().getInteger(R.integer.loadmorerecord);

        initialise();
        declareList();

        // Without a connection neither request is sent, so both lists stay empty until a swipe
        // refresh finds a connection.
        if (HomeFragment.checkInternet(view.getContext())) {
            getDatafromServer();
            getListByCat();
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        // Installs a VmPolicy built with no detections, which replaces any VM policy set before,
        // on each view creation.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        return view;
    }

    /**
     * Both lists must exist before the first request, because getDatafromServer clears
     * Videos_categories and the response handlers add to both lists.
     */
    private void declareList() {
        Videos_categories = new ArrayList<>();
        All_VideoList = new ArrayList<>();
    }

    /**
     * Finds every view that the later methods update, resolves the download directory and wires
     * swipe-to-refresh. It runs before any request because both request methods touch progressbar
     * and the recycler views.
     */
    private void initialise() {
        rel_showProgress = view.findViewById(R.id.rel_showProgress);
        detail_toolbar = view.findViewById(R.id.detail_toolbar);
        btn_cancelDownload = view.findViewById(R.id.btn_cancelDownload);
        progressbar = view.findViewById(R.id.animation_view);
        content_load = view.findViewById(R.id.content_load);
        category_recycle = view.findViewById(R.id.category_recycle);
        videoRecyclerView = view.findViewById(R.id.recyclerview);
        category_recycle.setVisibility(View.VISIBLE);

        swipe = view.findViewById(R.id.swipe);

        progressBar = view.findViewById(R.id.progressBarHorizontal);
        txt_progress = view.findViewById(R.id.txt_progress);
        txt_fileSize = view.findViewById(R.id.txt_fileSize);


        // Every shared or downloaded video lives in this directory, and fileInPath keeps each
        // click's target inside it.
        path = Environment.getExternalStoragePublicDirectory(getString(R.string.filepath));

        // A refresh reloads ads, empties the video list, resets pageCount to 1 and runs both loads
        // again. vid_cat is kept, so a chosen category stays selected.
        swipe.setOnRefreshListener(() -> {
            MainActivity mainActivity = (MainActivity) view.getContext();
            if (HomeFragment.checkInternet(view.getContext())) {
                mainActivity.GetAdsdata(view.getContext());
                All_VideoList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                pageCount = 1;
                getDatafromServer();
                getListByCat();
                // The swipe spinner stops at once; both reload methods show progressbar while
                // their requests run.
                swipe.setRefreshing(false);
            } else {
                Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * POSTs to video_category.php and, on success, rebuilds Videos_categories from the data array
     * and puts a new VideosCategoriesAdapter with a horizontal layout on category_recycle. Old
     * entries are cleared and the old adapter is notified before the request, so the row is empty
     * while loading.
     */
    private void getDatafromServer() {
        Videos_categories.clear();
        if (category_recycle.getAdapter() != null) category_recycle.getAdapter().notifyDataSetChanged();
        progressbar.setVisibility(View.VISIBLE);

        String url = getString(R.string.link) + getString(R.string.servicepath) + "video_category.php";
        Log.e("getDatafromServer", "getDatafromServer: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                progressbar.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Each entry must have id and name. A missing key throws JSONException, which
                    // skips the remaining entries and the adapter setup.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objdata = jsonArray.getJSONObject(i);
                        cat_id = objdata.getString("id");
                        String name = objdata.getString("name");
                        VideocatGetset videocatGetset = new VideocatGetset();
                        videocatGetset.setId(cat_id);
                        videocatGetset.setName(name);

                        Videos_categories.add(videocatGetset);
                    }

                    VideosCategoriesAdapter categoriesAdapter = new VideosCategoriesAdapter(view.getContext(), Videos_categories);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    category_recycle.setLayoutManager(layoutManager);
                    // The touch listener is added with the first adapter only; a reload keeps it.
                    boolean first = category_recycle.getAdapter() == null;
                    category_recycle.setAdapter(categoriesAdapter);
                    categoriesAdapter.notifyDataSetChanged();


                    // Guarded by first because each addOnItemTouchListener call adds another
                    // listener, and two listeners would run getListByCat twice for one tap.
                    if (first)
                    category_recycle.addOnItemTouchListener(new RecyclerItemClickListener(view.getContext(),
                            new RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Log.e("", "onItemClick: " + position);
                                    // The position indexes the current Videos_categories at tap
                                    // time, so a tap after a reload uses the reloaded ids.
                                    vid_cat = Videos_categories.get(position).getId();
                                    getListByCat();


                                }
                            }));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path checks isAdded because getString throws once the fragment is
                // detached.
                if (isAdded() && getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    progressbar.setVisibility(View.GONE);
                }
            }
        });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the first page of the current selection and replaces All_VideoList with it. With
     * vid_cat "null" it asks all_video.php for page pageCount; otherwise it asks get_video.php for
     * page pagenumber, which is reset to 1 here. Both ask for numberOfRecord items. Example: right
     * after a refresh pageCount is 1, so the all-videos URL ends in pageno=1&records= followed by
     * numberOfRecord.
     */
    private void getListByCat() {
        pagenumber = 1;

        String url;
        if (vid_cat.equals("null")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "all_video.php?pageno=" + pageCount + "&records=" + numberOfRecord;
        } else {
            url = getString(R.string.link) + getString(R.string.servicepath) + "get_video.php?cat_id=" + vid_cat + "&pageno=" + pagenumber + "&records=" + numberOfRecord;
        }
        progressbar.setVisibility(View.VISIBLE);
        Log.e("getDatafromServer", "getDatafromServer: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                // Returns before touching views or getString once the fragment is detached.
                if (!isAdded()) return;
                // The old list is dropped before parsing, so a failed or empty reply leaves no
                // stale videos behind.
                All_VideoList.clear();
                videoRecyclerView.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);

                try {
                    JSONObject responseJson = new JSONObject(response);
                    // status is compared as a string; any value but "1" hides the list and shows
                    // no_data.
                    if (responseJson.getString("status").equals("1")) {
                        JSONArray jsonArray = responseJson.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objdata = jsonArray.getJSONObject(i);
                            String id = objdata.getString("id");
                            String name = objdata.getString("name");
                            String tag = objdata.getString("tag");
                            String like = objdata.getString("like");
                            String share = objdata.getString("share");
                            String video_thum = objdata.getString("video_thum");
                            String cat_name = objdata.getString("cat_name");
                            Homegetset HomeGetset = new Homegetset();
                            HomeGetset.setId(id);
                            HomeGetset.setName(name);
                            HomeGetset.setTag(tag);
                            HomeGetset.setLike(like);
                            HomeGetset.setShare(share);
                            HomeGetset.setVideo_thum(video_thum);
                            HomeGetset.setCat_name(cat_name);
                            HomeGetset.setCat_id(objdata.getString("cat_id"));
                            All_VideoList.add(HomeGetset);
                        }
                        // updateUi builds a new adapter on every full load. adapter must be
                        // created here before notifyDataSetChanged, before clickAdapteritem, and
                        // before any load-more uses it.
                        updateUi();
                        adapter.notifyDataSetChanged();
                    } else {
                        All_VideoList.clear();
                        videoRecyclerView.setVisibility(View.GONE);
                        Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A parse error hides the list just as an empty result does, but shows no
                    // message.
                    e.printStackTrace();
                    All_VideoList.clear();
                    videoRecyclerView.setVisibility(View.GONE);
                    Log.e("", "onResponse: " + e.getMessage());
                    progressbar.setVisibility(View.GONE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the spinner and leaves All_VideoList as it was
                // before the request.
                progressbar.setVisibility(View.GONE);
            }
        });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Creates a SnappyLinearLayoutManager and a new VideosAdapters over All_VideoList on every
     * call. The new adapter replaces the one that load-more and the button listener used before.
     */
    private void updateUi() {


        if (All_VideoList != null) {
            // Turns off nested scrolling, so this list does not dispatch nested scroll events to
            // its parents.
            videoRecyclerView.setNestedScrollingEnabled(false);

            SnappyLinearLayoutManager layoutManager
                    = new SnappyLinearLayoutManager(view.getContext());
            videoRecyclerView.setLayoutManager(layoutManager);
            adapter = new VideosAdapters(videoRecyclerView, view.getContext(), All_VideoList);
            videoRecyclerView.setAdapter(adapter);
            // Each scroll to the end advances both page counters before the request, so the
            // all-videos and category URLs both point at the next page; the error handler in
            // LoadMoreByCate undoes both.
            adapter.setOnLoadMoreListener(new VideosAdapters.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    ++pageCount;
                    pagenumber = pagenumber + 1;
                    // content_load stays visible until LoadMoreByCate's response, parse error or
                    // network error hides it.
                    content_load.setVisibility(View.VISIBLE);
                    LoadMoreByCate();
                }
            });
            // Must follow the adapter creation because it registers the listener on the new
            // adapter.
            clickAdapteritem();


        } else {
            videoRecyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Registers this fragment as the adapter's button listener, so the interface methods below
     * receive row positions.
     */
    private void clickAdapteritem() {
        adapter.setCustomButtonListener(this);
    }


    /**
     * Fetches the page named by the counters already advanced in onLoadMore, with loadmoreRecord
     * items, and appends the results after the current end of All_VideoList. Example: with vid_cat
     * "null" and pageCount 1, one scroll to the end sends pageno=2; a network failure sets
     * pageCount back to 1.
     */
    private void LoadMoreByCate() {

        String url;
        if (vid_cat.equals("null")) {
            url = getString(R.string.link) + getString(R.string.servicepath) + "all_video.php?pageno=" + pageCount + "&records=" + loadmoreRecord;
        } else {
            url = getString(R.string.link) + getString(R.string.servicepath) + "get_video.php?cat_id=" + vid_cat + "&pageno=" + pagenumber + "&records=" + loadmoreRecord;
        }
        // New items are collected separately and given to adapter.addItem at position
        // All_VideoList.size(), so the list already shown is kept rather than cleared as in a full
        // load.
        ArrayList<Homegetset> data = new ArrayList<Homegetset>();

        Log.e("getDatafromServer", "getDatafromServer: " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response", response);
                if (!isAdded()) return;


                try {
                    content_load.setVisibility(View.GONE);

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objdata = jsonArray.getJSONObject(i);
                        String id = objdata.getString("id");
                        String name = objdata.getString("name");
                        String tag = objdata.getString("tag");
                        String like = objdata.getString("like");
                        String share = objdata.getString("share");
                        String video_thum = objdata.getString("video_thum");
                        String cat_name = objdata.getString("cat_name");

                        Homegetset HomeGetset = new Homegetset();
                        HomeGetset.setId(id);
                        HomeGetset.setName(name);
                        HomeGetset.setTag(tag);
                        HomeGetset.setCat_name(cat_name);
                        HomeGetset.setCat_id(objdata.getString("cat_id"));
                        HomeGetset.setLike(like);
                        HomeGetset.setShare(share);
                        HomeGetset.setVideo_thum(video_thum);
                        data.add(HomeGetset);
                    }
                    // An empty page passes nothing to the adapter and does not call setLoaded.
                    if (data.size() != 0) {
                        Log.e("adapter", "" + data.size());
                        adapter.setLoaded();
                        adapter.addItem(data, All_VideoList.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());

                    // Unlike the first-page load, a parse error here shows no_data and keeps both
                    // page counters advanced.
                    Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    content_load.setVisibility(View.GONE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                content_load.setVisibility(View.GONE);
                // The page is asked for again at the next scroll to the end.
                --pageCount;
                pagenumber = pagenumber - 1;
                // setLoaded is called here as well as on success, after the counters are undone.
                adapter.setLoaded();
            }
        });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The interstitial is set up only when online and Config.status_ is set, but this fragment
        // is registered for connectivity changes on every resume.
        if (HomeFragment.checkInternet(view.getContext())) {
            if (Config.status_ != null) {
                AdManager.setUpInterstial(getActivity());
            }

        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        MyApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * Returns true if write permission is already held. Otherwise it asks the activity for write
     * and read permissions with request code 1 and returns false, and the result is delivered to
     * the activity later.
     */
    private boolean isStoragePermissionGranted() {
        if (view.getContext().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }


    /**
     * Reads the file field, so it must run only after a click has set file to a checked target.
     */
    private boolean hasCurrentVideo() {
        return file.exists();
    }

    /**
     * Builds the file for name under path and returns null unless its canonical path starts with
     * path's canonical path plus a separator. Example: "a.mp4" stays inside and is returned, while
     * "../a.mp4" resolves to path's parent and gives null. An IOException also gives null.
     */
    private File fileInPath(String name) {
        File candidate = new File(path, name);
        try {
            // The added separator keeps a sibling directory whose name begins with path's name
            // from passing the prefix test.
            String base = path.getCanonicalPath() + File.separator;
            if (!candidate.getCanonicalPath().startsWith(base)) {
                Log.e("VideosFragment", "fileInPath: invalid file name " + name);
                return null;
            }
        } catch (IOException e) {
            Log.e("VideosFragment", "fileInPath: " + e.getMessage());
            return null;
        }
        return candidate;
    }


    /**
     * Records the clicked video's name and id, then shares an existing local copy straight to
     * WhatsApp or starts a download with only isWhatsApp set. A name rejected by fileInPath ends
     * the click with no message and leaves file at its earlier value.
     */
    @Override
    public void onWhatsappClicked(int position) {
        name1 = All_VideoList.get(position).getName();
        itemid = All_VideoList.get(position).getId();
        File target = fileInPath(name1);
        if (target == null) {
            return;
        }
        // Stored in the field because hasCurrentVideo reads it.
        file = target;
        if (hasCurrentVideo()) {
            UtilHelper.shareToWhatsApp(file, view.getContext(), itemid, "1", "video");


        } else {
            isWhatsApp = true;
            isShare = false;
            isFacebook = false;

            UtilHelper.startDownload(getActivity(), "1", name1, file, itemid, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook,
                    btn_cancelDownload, rel_showProgress, detail_toolbar, "video", downloadManager);
        }
    }

    /**
     * Follows the same flow as onWhatsappClicked, but an existing file goes to the default share
     * and a download carries only isShare.
     */
    @Override
    public void onShareClicked(int position) {
        name1 = All_VideoList.get(position).getName();
        itemid = All_VideoList.get(position).getId();
        File target = fileInPath(name1);
        if (target == null) {
            return;
        }
        file = target;
        if (hasCurrentVideo()) {
            UtilHelper.shareToDefault(file, view.getContext(), false, itemid, "1", "video");
        } else {
            isWhatsApp = false;
            isShare = true;
            isFacebook = false;

            UtilHelper.startDownload(getActivity(), "1", name1, file, itemid, txt_fileSize, txt_progress, progressBar, isWhatsApp,
                    isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "video", downloadManager);
        }
    }

    @Override
    public void onSaveclick(int position) {

    }

    /**
     * Opens PhotosDetail for the row with key "video" and status "2", passing the row's fields as
     * extras. The interstitial count is raised first and the activity starts from the ad's
     * close-or-click callback; if showing the ad throws, the activity starts at once.
     */
    @Override
    public void onMessageRowClicked(int position) {
        final Intent intent = new Intent(view.getContext(), PhotosDetail.class);
        intent.putExtra("key", "video");
        intent.putExtra("imgname", All_VideoList.get(position).getName());
        intent.putExtra("cat_id", All_VideoList.get(position).getCat_id());
        intent.putExtra("id", All_VideoList.get(position).getId());
        intent.putExtra("cat_name", All_VideoList.get(position).getCat_name());
        intent.putExtra("like", All_VideoList.get(position).getLike());
        intent.putExtra("share", All_VideoList.get(position).getShare());
        intent.putExtra("status", "2");

        // If a PhotosDetail is already in the task, CLEAR_TOP finishes the activities above it
        // instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            AdManager.increaseCount();
            AdManager.showInterstial(getActivity(), new onAdlistener() {
                @Override
                public void onAdClosed_Clicked() {
                    startActivity(intent);
                    Animo.randomAnimation(view.getContext());
                }
            });
        } catch (Exception e) {
            Log.e("Addd", "onItemClick: " + e.getMessage());
            startActivity(intent);
            Animo.randomAnimation(view.getContext());
        }

    }

    /**
     * Follows the same flow as the other share clicks, but an existing file goes to
     * shareVideoToFaceBook with the activity, and a download carries only isFacebook.
     */
    @Override
    public void onFacebookclick(int position) {
        name1 = All_VideoList.get(position).getName();
        itemid = All_VideoList.get(position).getId();

        File target = fileInPath(name1);
        if (target == null) {
            return;
        }
        file = target;
        if (hasCurrentVideo()) {
            UtilHelper.shareVideoToFaceBook(file, getActivity(), itemid, "1", "video");
        } else {
            isWhatsApp = false;
            isShare = false;
            isFacebook = true;

            UtilHelper.startDownload(getActivity(), "1", name1, file, itemid, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare,
                    isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "video", downloadManager);
        }
    }

}
