/*
 * Lists photos fetched page by page from the server's all_image.php and lets each row be opened,
 * shared to WhatsApp, Facebook or the default share sheet, or saved. onCreateView binds views,
 * sets the paging counters from resources and loads the first page. Scrolling to the end advances
 * pageCount and appends the next page, while a swipe refresh clears the list and starts again from
 * page 1. Every row action first maps the item name to a file under the public download folder: an
 * existing file is shared or reported at once, otherwise UtilHelper.startDownload is called with
 * flags naming the action. pageCount and numberOfRecord are static, so every instance of this
 * fragment shares them.
 */
package com.S1.Status.fragments;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.S1.Status.R;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.activities.PhotosDetail;
import com.S1.Status.adapters.CustomButtonListener;
import com.S1.Status.adapters.PhotosAdapter;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.onAdlistener;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.ConnectivityReceiver;
import com.S1.Status.utils.CustomRecyclerView;
import com.S1.Status.utils.MyApplication;
import com.S1.Status.utils.UtilHelper;
import com.S1.Status.utils.VideocatGetset;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row buttons reach this fragment through clickAdapteritem, and network changes arrive after
 * onResume registers it with the application, so the interface methods below are its entry points
 * besides the lifecycle.
 */
public class PhotosFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener, CustomButtonListener {

    /**
     * Record which action started the pending download: set just before each startDownload call,
     * with at most one true, and all three false for a plain save.
     */
    private boolean isShare, isFacebook, isWhatsApp;
    private View view;
    private CardView detail_toolbar;
    private LottieAnimationView progressbar, content_load;
    private SwipeRefreshLayout swipe;
    private CustomRecyclerView recyclerView;
    private PhotosAdapter adapter;
    /**
     * Page number put in the next request URL; starts at the R.integer.pageCount value, goes to 1
     * on refresh, is raised before each load-more and lowered again if that request fails.
     */
    public static int pageCount;
    /**
     * Rows shown by the adapter, in server order; positions passed to the click callbacks index
     * into this list.
     */
    ArrayList<Homegetset> All_ImageList;
    /**
     * Target of the most recent row action, set only after resolveInPath accepts the name;
     * hasCurrentVideo reads it.
     */
    private File file;
    private String itemid, name1;
    /**
     * Folder named by R.string.filepath in public external storage; resolveInPath keeps every
     * target inside it.
     */
    private File path;
    private ProgressBar progressBar;
    private TextView txt_progress, txt_fileSize;
    private RelativeLayout rel_showProgress;
    private ImageButton btn_cancelDownload;
    private DownloadManager downloadManager;
    private Homegetset homegetsett;
    /**
     * Records per page, sent as the records query parameter; read from R.integer.numberOfRecord.
     */
    public static int numberOfRecord;
    ArrayList<Homegetset> VideoBycat;
    ArrayList<VideocatGetset> Videos_categories;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homefragment, container, false);

        // Installs a VM policy with no checks enabled, replacing the process-wide policy, so VM
        // violations are no longer detected anywhere in the app once this view is created.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        downloadManager = (DownloadManager) view.getContext().getSystemService(Context.DOWNLOAD_SERVICE);

        path = Environment.getExternalStoragePublicDirectory(getString(R.string.filepath));

        // Views are bound before declareList and the first fetch, because getListByCat uses
        // progressbar and recyclerView.
        initialise();
        declareList();

        // Only the first page is requested here; with no network the list stays empty until
        // onNetworkConnectionChanged reports a connection.
        if (HomeFragment.checkInternet(view.getContext())) {
            getListByCat();
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    private void initialise() {
        rel_showProgress = view.findViewById(R.id.rel_showProgress);
        detail_toolbar = view.findViewById(R.id.detail_toolbar);
        progressbar = view.findViewById(R.id.animation_view);
        content_load = view.findViewById(R.id.content_load);
        btn_cancelDownload = view.findViewById(R.id.btn_cancelDownload);
        recyclerView = view.findViewById(R.id.recyclerview);

        swipe = view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Assumes the host activity is MainActivity; any other host fails this cast.
                MainActivity context = (MainActivity) view.getContext();
                if (HomeFragment.checkInternet(view.getContext())) {

                    // Ad data is reloaded through the host before the list is fetched again.
                    context.GetAdsdata(view.getContext());

                    // The adapter is notified right after the clear so it does not bind rows that
                    // no longer exist while the new first page loads.
                    All_ImageList.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    // Refresh always restarts at page 1, not at the R.integer.pageCount value used
                    // on first load.
                    pageCount = 1;
                    getListByCat();
                    // The swipe spinner stops at once instead of on the response; the Lottie
                    // progressbar shown by getListByCat covers the wait.
                    swipe.setRefreshing(false);
                } else {
                    Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                }

            }
        });
        progressBar = view.findViewById(R.id.progressBarHorizontal);
        txt_progress = view.findViewById(R.id.txt_progress);
        txt_fileSize = view.findViewById(R.id.txt_fileSize);
    }


    private void declareList() {
        Videos_categories = new ArrayList<>();
        All_ImageList = new ArrayList<>();
        VideoBycat = new ArrayList<>();

        // Both counters are static, so creating another instance of this fragment resets the
        // values the first one pages with.
        numberOfRecord = getResources().getInteger(R.integer.numberOfRecord);
        pageCount = getResources().getInteger(R.integer.pageCount);

    }


    private void clickAdapteritem() {

        // Routes row button taps to this fragment; it has to run for each new adapter, since
        // getListByCat builds a new one on every successful page load.
        adapter.setCustomButtonListener(PhotosFragment.this);


    }


    // permission for download
    private boolean isStoragePermissionGranted() {
        // Returns true only when write access is already granted; otherwise it asks for write and
        // read with request code 1 and returns false at once, the user's answer arriving later
        // through the activity's permission callback.
        if (view.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {

            ActivityCompat.requestPermissions(Objects.requireNonNull(getActivity()), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

            return false;
        }
    }

    private boolean hasCurrentVideo() {

        // Precondition: file must already be set by a row action; the result says whether that
        // item is already on disk.
        return file.exists();
    }

    /**
     * Maps an item name to a File under path and returns it only if its canonical form stays
     * inside path. For example, with path /sdcard/Pics, name a.jpg gives /sdcard/Pics/a.jpg and is
     * returned, while ../b.jpg resolves to /sdcard/b.jpg, fails the prefix test and yields null. A
     * null name or an IOException also yields null.
     */
    private File resolveInPath(String name) {
        if (name == null) {
            return null;
        }
        File target = new File(path, name);
        try {
            // The trailing separator stops a sibling folder such as /sdcard/Pics2 from passing the
            // prefix test for /sdcard/Pics.
            String base = path.getCanonicalPath() + File.separator;
            if (target.getCanonicalPath().startsWith(base)) {
                return target;
            }
        } catch (IOException e) {
            Log.e("resolveInPath", "resolveInPath: " + e.getMessage());
        }
        return null;
    }


    @Override
    public void onWhatsappClicked(int position) {

        // name1, itemid and file are fields shared by all row actions, so the latest tap decides
        // what they hold.
        name1 = All_ImageList.get(position).getName();
        itemid = All_ImageList.get(position).getId();
        File target = resolveInPath(name1);
        if (target == null) {
            return;
        }
        file = target;

        // An existing file is shared straight away; otherwise startDownload is called with
        // isWhatsApp as the only true flag.
        if (hasCurrentVideo()) {
            UtilHelper.shareToWhatsApp(file, view.getContext(), itemid, "2", "photo");
        } else {

            isWhatsApp = true;
            isShare = false;
            isFacebook = false;
            UtilHelper.startDownload(getActivity(), "2", name1, file, itemid, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "photo", downloadManager);
        }


    }

    @Override
    public void onShareClicked(int position) {
        name1 = All_ImageList.get(position).getName();
        itemid = All_ImageList.get(position).getId();
        File target = resolveInPath(name1);
        if (target == null) {
            return;
        }
        file = target;

        // Same pattern as onWhatsappClicked, but an existing file goes to the default share sheet
        // and a missing one is downloaded with isShare as the only true flag.
        if (hasCurrentVideo()) {
            UtilHelper.shareToDefault(file, view.getContext(), false, itemid, "2", "photo");
        } else {


            isWhatsApp = false;
            isShare = true;
            isFacebook = false;
            UtilHelper.startDownload(getActivity(), "2", name1, file, itemid, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "photo", downloadManager);


        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The interstitial is prepared only when online and Config.status_ is non-null; offline
        // resumes just show the no_network toast.
        if (HomeFragment.checkInternet(view.getContext())) {

            if (Config.status_ != null) {
                AdManager.setUpInterstial(getActivity());
            }
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        // Hands this fragment to the application as its connectivity listener on each resume,
        // which is how onNetworkConnectionChanged is reached.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onMessageRowClicked(final int position) {

        // The row's fields travel to PhotosDetail as extras, with key "photo" and status "2"
        // passed as fixed values.
        Intent intent = new Intent(view.getContext(), PhotosDetail.class);
        intent.putExtra("key", "photo");
        intent.putExtra("imgname", All_ImageList.get(position).getName());
        intent.putExtra("cat_id", All_ImageList.get(position).getCat_id());
        intent.putExtra("id", All_ImageList.get(position).getId());
        intent.putExtra("cat_name", All_ImageList.get(position).getCat_name());
        intent.putExtra("like", All_ImageList.get(position).getLike());
        intent.putExtra("share", All_ImageList.get(position).getShare());
        intent.putExtra("status", "2");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail screen opens from the ad's close callback; if showing the ad throws, the
        // screen opens directly instead.
        try {
            AdManager.increaseCount();
            AdManager.showInterstial(getActivity(), new onAdlistener() {
                @Override
                public void onAdClosed_Clicked() {
                    startActivity(intent);
                    Animatoo.animateZoom(view.getContext());
                }
            });
        } catch (Exception e) {
            Log.e("Addd", "onItemClick: " + e.getMessage());
            startActivity(intent);
            Animatoo.animateZoom(view.getContext());
        }


    }


    @Override
    public void onFacebookclick(int position) {

        name1 = All_ImageList.get(position).getName();
        itemid = All_ImageList.get(position).getId();
        File target = resolveInPath(name1);
        if (target == null) {
            return;
        }
        file = target;

        // An existing file goes to shareImageFb with the activity; otherwise startDownload runs
        // with isFacebook as the only true flag.
        if (hasCurrentVideo()) {


            UtilHelper.shareImageFb(file, getActivity(), itemid, "2", "photo");

        } else {


            isWhatsApp = false;
            isShare = false;
            isFacebook = true;
            UtilHelper.startDownload(getActivity(), "2", name1, file, itemid, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "photo", downloadManager);

        }

    }

    @Override
    public void onSaveclick(int position) {

        name1 = All_ImageList.get(position).getName();
        itemid = All_ImageList.get(position).getId();
        File target = resolveInPath(name1);
        if (target == null) {
            return;
        }
        file = target;

        // Saving an existing file only shows a toast with its name; a missing one is downloaded
        // with all three flags false.
        if (hasCurrentVideo()) {
            Toast.makeText(view.getContext(), name1 + getString(R.string.downloaded), Toast.LENGTH_SHORT).show();
        } else {


            isWhatsApp = false;
            isShare = false;
            isFacebook = false;
            UtilHelper.startDownload(getActivity(), "2", name1, file, itemid, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar, "photo", downloadManager);


        }

    }



    /**
     * Loads page pageCount and, on status "1", appends its items to All_ImageList, then builds a
     * fresh SnappyLinearLayoutManager and PhotosAdapter over the whole list and wires load-more
     * and the button listener again. For example, with pageCount 1 and numberOfRecord 10 the URL
     * ends with all_image.php?pageno=1&records=10.
     */
    private void getListByCat() {
        String link = getString(R.string.link);
        String servicepath = getString(R.string.servicepath);
        String url = link + servicepath + "all_image.php?pageno=" + pageCount + "&records=" + numberOfRecord;

        progressbar.setVisibility(View.VISIBLE);

        Log.e("getDatafromServer", "getDatafromServer: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response", response);
                // A response that arrives after the fragment is detached is dropped, since
                // getString and the views below need an attached fragment.
                if (!isAdded()) return;
                progressbar.setVisibility(View.GONE);

                try {
                    // converting response to json object
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");

                    // Any other status empties the list and shows no_data; a missing key or
                    // malformed JSON goes to the catch, which also empties the list.
                    if (status.equals("1")) {
                        JSONArray data = obj.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject videoobj = data.getJSONObject(i);
                            String id = videoobj.getString("id");
                            String name = videoobj.getString("name");
                            String tag = videoobj.getString("tag");
                            String like = videoobj.getString("like");
                            String share = videoobj.getString("share");
                            String cat_id = videoobj.getString("cat_id");
                            String cat_name = videoobj.getString("cat_name");


                            homegetsett = new Homegetset();

                            homegetsett.setId(id);
                            homegetsett.setName(name);
                            homegetsett.setTag(tag);
                            homegetsett.setLike(like);
                            homegetsett.setShare(share);
                            homegetsett.setCat_name(cat_name);
                            homegetsett.setCat_id(cat_id);

                            // Items are appended rather than replacing the list, so a refresh
                            // relies on onRefresh having cleared it first.
                            All_ImageList.add(homegetsett);
                        }
                        if (All_ImageList != null) {
                            recyclerView.setNestedScrollingEnabled(false);
                            SnappyLinearLayoutManager mLayoutManager = new SnappyLinearLayoutManager(view.getContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            // A new adapter replaces the previous one, so its load-more and button
                            // listeners are set again below.
                            adapter = new PhotosAdapter(recyclerView, view.getContext(), All_ImageList);

                            recyclerView.setAdapter(adapter);

                            adapter.setOnLoadMoreListener(new PhotosAdapter.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // pageCount is advanced before the request is sent; a
                                    // failed request steps it back.
                                    pageCount++;
                                    content_load.setVisibility(View.VISIBLE);

                                    LoadMoreByCate();


                                }
                            });
                            clickAdapteritem();
                            adapter.notifyDataSetChanged();

                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        All_ImageList.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                    All_ImageList.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    Log.e("", "onResponse: " + e.getMessage());

                    progressbar.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed first page only hides the loader; the list keeps whatever it held.
                progressbar.setVisibility(View.GONE);
            }
        });

        MyApplication.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Fetches the page for the already-advanced pageCount. Unlike getListByCat it does not check
     * "status".
     */
    private void LoadMoreByCate() {
        String link = getString(R.string.link);
        String servicepath = getString(R.string.servicepath);
        String url = link + servicepath + "all_image.php?pageno=" + pageCount + "&records=" + numberOfRecord;
        // Parsed items collect in this separate list and reach the adapter through addItem, at the
        // current end of All_ImageList.
        final ArrayList<Homegetset> morebycat = new ArrayList<>();
        Log.e("getDatafromServer", "getDatafromServer: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response", response);
                // Dropped when detached, before content_load or getString is used.
                if (!isAdded()) return;
                try {
                    // converting response to json object
                    content_load.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(response);
                    JSONArray data = obj.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject videoobj = data.getJSONObject(i);
                        String id = videoobj.getString("id");
                        String name = videoobj.getString("name");
                        String tag = videoobj.getString("tag");
                        String like = videoobj.getString("like");
                        String share = videoobj.getString("share");
                        String cat_id = videoobj.getString("cat_id");
                        String cat_name = videoobj.getString("cat_name");


                        Homegetset homegetset = new Homegetset();

                        homegetset.setId(id);
                        homegetset.setName(name);
                        homegetset.setTag(tag);
                        homegetset.setLike(like);
                        homegetset.setShare(share);
                        homegetset.setCat_name(cat_name);
                        homegetset.setCat_id(cat_id);
                        morebycat.add(homegetset);
                    }
                    // For an empty page only the no_data toast is shown; setLoaded and addItem are
                    // skipped.
                    if (morebycat.size() == 0) {
                        Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                    // Exceptions from the adapter calls are logged here and do not reach the JSON
                    // catch below.
                    try {
                        if (morebycat.size() != 0) {
                            Log.e("adapter", "" + morebycat.size());
                            adapter.setLoaded();
                            adapter.addItem(morebycat, All_ImageList.size());
                        }


                    } catch (Exception e) {

                        Log.e("", "onResponse: " + e.getMessage());

                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.e("", "onResponse: " + e.getMessage());
                    // Malformed JSON hides the footer loader and shows no_data, and pageCount
                    // stays at the advanced value.
                    content_load.setVisibility(View.GONE);
                    Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                content_load.setVisibility(View.GONE);
                // The page is asked for again at the next scroll to the end.
                pageCount--;
                adapter.setLoaded();

            }
        });

        MyApplication.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Fetches the first page when nothing is listed yet, for example after starting offline. A
     * list already loaded is kept as it is.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (isConnected) {
            if (All_ImageList.isEmpty())
                getListByCat();
        } else {
            // A disconnect only shows the no_network toast; the listed rows stay.
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

}
