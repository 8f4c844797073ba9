/*
 * Shows a paged feed of items, fetched as JSON from the server's home_page.php endpoint, in a
 * RecyclerView, and handles the per-item buttons that the adapter reports back through
 * CustomButtonListener. onCreateView binds the views and runs the first fetch. getDatafromServer
 * appends that page to homelist, and updateUi builds a HomeAdapter over the list; its load-more
 * callback increments pageCount and calls LoadMore to append later pages. Pull-to-refresh clears
 * homelist and restarts from page 1. The WhatsApp, share, Facebook and save handlers first record
 * the clicked item in the status, name1, itemId and file fields, then share text, share an
 * existing local file or start a download through UtilHelper.
 */
package com.S1.Status.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.S1.Status.R;
import com.S1.Status.activities.DetailActivity;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.adapters.CustomButtonListener;
import com.S1.Status.adapters.HomeAdapter;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.onAdlistener;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.ConnectionDetector;
import com.S1.Status.utils.ConnectivityReceiver;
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
import com.nshmura.snappysmoothscroller.SnappyLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so network changes raise a toast, and CustomButtonListener
 * so row buttons call back here. The host must be a MainActivity, because the refresh listener
 * casts the view's context to it.
 */
public class HomeFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener, CustomButtonListener {


    private CustomRecyclerView recyclerView;
    private LottieAnimationView progressbar;
    private HomeAdapter adapter;
    /**
     * Holds only the most recent load-more page. LoadMore clears it before each request and hands
     * it to the adapter.
     */
    private ArrayList<Homegetset> data;
    /**
     * Backs the adapter, and every click handler indexes it by adapter position, so it has to
     * match what the RecyclerView shows.
     */
    ArrayList<Homegetset> homelist;

    /**
     * Page number sent as pageno. It starts from the pageCount integer resource, goes up by one
     * per load-more and is set to 1 on refresh.
     */
    public int pageCount;
    /**
     * Records per page, sent as records and read once from resources.
     */
    public int numberOfRecord;
    SwipeRefreshLayout swipe;
    /**
     * Never assigned in this class, so every UtilHelper call here receives null for it.
     */
    String key = null;
    private LottieAnimationView content_load;
    private View view;
    /**
     * status, name1 and itemId describe the item last clicked. Each handler overwrites them before
     * use.
     */
    private String Error, status, name1, itemId;
    /**
     * Tells startDownload which action follows the download. At most one is true, and all three
     * are false for a save.
     */
    private boolean isWhatsApp, isShare, isFacebook;
    private DownloadManager downloadManager;
    private CallbackManager fbmanager;
    /**
     * file is the local target for the clicked item, set by fileInPath in each handler. path is
     * the public external directory named by the filepath string resource.
     */
    private File file, path;
    /**
     * Views of the download progress panel, passed as they are to UtilHelper.startDownload.
     */
    private ProgressBar progressBar;
    private TextView txt_fileSize, txt_progress;
    private CardView detail_toolbar;
    private ImageButton btn_cancelDownload;
    private RelativeLayout rel_showProgress;

    public HomeFragment() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Facebook CallbackManager, so share flows started
        // with fbmanager receive their outcome.
        fbmanager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every other method reaches views and its Context through this field, so nothing that
        // uses it may run before onCreateView.
        view = inflater.inflate(R.layout.fragment_homefragment,container,false);

        fbmanager = CallbackManager.Factory.create();

        // Installs a VM policy with no checks enabled. This replaces any earlier policy, so
        // StrictMode VM violations are no longer detected in this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        downloadManager = (DownloadManager) view.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Directory where shared and saved files are looked up and downloaded. fileInPath resolves
        // item names against it.
        path = Environment.getExternalStoragePublicDirectory(getString(R.string.filepath));

        homelist = new ArrayList<>();
        data = new ArrayList<>();

        numberOfRecord = getResources().getInteger(R.integer.numberOfRecord);
        pageCount = getResources().getInteger(R.integer.pageCount);

        // Must come before the fetch, because getDatafromServer shows the progressbar bound here.
        initialise();

        // The first page loads only when online. Otherwise the list stays empty until a refresh.
        if (checkInternet(view.getContext()))
            getDatafromServer();

        else
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();



        // The ad area is always made visible, but the banner is filled only when online and
        // Config.status_ is non-null.
        RelativeLayout rel_ads=view.findViewById(R.id.rel_ads);
        rel_ads.setVisibility(View.VISIBLE);
        RelativeLayout adView=view.findViewById(R.id.adView);
        LinearLayout banner_container=view.findViewById(R.id.banner_container);
        RelativeLayout rel_fb=view.findViewById(R.id.rel_fb);
        RelativeLayout rel_ad=view.findViewById(R.id.rel_ad);
        if (checkInternet(view.getContext())) {

            if (Config.status_ != null) {
                AdManager.ShowbannerAd(getActivity(),adView,banner_container,rel_fb,rel_ad);
            }

        } else

            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();

        return view;

    }


    private void clickAdapteritem() {
        // Must follow each creation of an adapter, as updateUi does, or row buttons would have no
        // listener.
        adapter.setCustomButtonListener(this);
    }

    private void initialise() {

        rel_showProgress = view.findViewById(R.id.rel_showProgress);
        detail_toolbar = view.findViewById(R.id.detail_toolbar);
        progressbar = view.findViewById(R.id.animation_view);
        content_load = view.findViewById(R.id.content_load);
        btn_cancelDownload = view.findViewById(R.id.btn_cancelDownload);
        swipe = view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(() -> {
            // Throws ClassCastException if the fragment is hosted by anything other than
            // MainActivity.
            MainActivity maincontext = (MainActivity) view.getContext();
            if (checkInternet(view.getContext())){
                // Clearing first is needed because getDatafromServer appends to homelist.
                // Notifying keeps the RecyclerView from drawing removed rows before the new page
                // arrives.
                homelist.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                maincontext.GetAdsdata(view.getContext());
                // Restarts paging at page 1, not at the pageCount resource value.
                pageCount = 1;
                getDatafromServer();
                // Stops the swipe spinner at once; the progressbar that getDatafromServer shows
                // stands in for it until the response.
                swipe.setRefreshing(false);}

            else {

                Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);}
        });
        progressBar = view.findViewById(R.id.progressBarHorizontal);
        txt_progress = view.findViewById(R.id.txt_progress);
        txt_fileSize = view.findViewById(R.id.txt_fileSize);
        btn_cancelDownload = view.findViewById(R.id.btn_cancelDownload);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (checkInternet(view.getContext())) {

            // The interstitial is prepared on every resume, but only when online and
            // Config.status_ is set.
            if (Config.status_ != null) {
                AdManager.setUpInterstial(getActivity());
            }

        } else

            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();

        // Registers on each resume, so this fragment receives connectivity changes while it is in
        // front.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so it needs only a Context; the check itself is ConnectionDetector's.
     */
    public static boolean checkInternet(Context context) {
        ConnectionDetector cn = new ConnectionDetector(context);
        return cn.isConnectingToInternet();
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void getDatafromServer() {

        progressbar.setVisibility(View.VISIBLE);

        // For example, with pageCount 1 and numberOfRecord 10, link and servicepath are followed
        // by home_page.php?pageno=1&records=10.
        String url_main = getString(R.string.link) + getString(R.string.servicepath) + "home_page.php?pageno=" + pageCount + "&records=" + numberOfRecord;
        Log.e("getDatafromServer", "getDatafromServer: " + url_main);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_main, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                // The response can arrive after the fragment has left its activity, and then
                // getString and the views can't be used.
                if (!isAdded()) return;

                progressbar.setVisibility(View.GONE);

                JSONObject jsonObject;
                try {

                    jsonObject = new JSONObject(response);
                    String Status = jsonObject.getString("status");
                    // Only status "1" counts as success. Any other value empties homelist and the
                    // adapter that shows it.
                    if (Status.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");


                        // Each item needs all eight keys. getString throws on a missing one, which
                        // jumps to the catch: items already added stay in homelist and updateUi is
                        // skipped.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            String id = object.getString("id");
                            String name = object.getString("name");
                            String tag = object.getString("tag");
                            String like = object.getString("like");
                            String share = object.getString("share");
                            String thum_img = object.getString("video_thum");
                            String cate_name = object.getString("cat_name");

                            Homegetset home = new Homegetset();
                            home.setId(id);
                            home.setName(name);
                            home.setTag(tag);
                            home.setStatus(object.getString("status"));
                            home.setLike(like);
                            home.setShare(share);
                            home.setVideo_thum(thum_img);
                            home.setCat_name(cate_name);

                            homelist.add(home);

                        }

                        // Rebuilds the adapter over homelist so the appended items appear.
                        updateUi();

                    }else {
                        homelist.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the message is kept in Error. The loading animation is already hidden,
                    // so the user sees an unchanged list.
                    Error = e.getMessage();
                    Log.e("", "onResponse: " + e.getMessage());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The toast and view change are skipped once the fragment is detached, since
                // getString needs an attached fragment.
                if (isAdded() && getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    progressbar.setVisibility(View.GONE);
                }

            }
        });

        // Uses the application-wide Volley queue, so the request outlives this fragment.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);


    }

    private void updateUi() {

        // Called after each successful first-page load, including refreshes. Each call creates a
        // new HomeAdapter and drops the previous one with its listeners.
        recyclerView = view.findViewById(R.id.recyclerview);
        SnappyLinearLayoutManager layoutManager = new SnappyLinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The list is shown inside nested scrolling with its own scroll turned off.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HomeAdapter(recyclerView, view.getContext(), homelist);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new HomeAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so LoadMore asks for the next page; LoadMore's error
                // listener lowers it again.
                pageCount++;
                content_load.setVisibility(View.VISIBLE);
                LoadMore();

            }
        });
        clickAdapteritem();
        adapter.notifyDataSetChanged();

    }


    @SuppressLint({"StringFormatInvalid","StringFormatMatches"})
    private void LoadMore() {


        // Cleared so that only this page is passed to addItem.
        data.clear();

        // Same endpoint as the first load; only pageCount differs, for example pageno=3 on the
        // second load-more after starting at 1.
        String url_main = getString(R.string.link)+getString(R.string.servicepath) + "home_page.php?pageno=" + pageCount + "&records=" + numberOfRecord;
        Log.e("getDatafromServer", "getDatafromServer: " + url_main);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_main, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                if (!isAdded()) return;
                try {

                    // Hidden before parsing, so a JSON error still removes the footer loader.
                    content_load.setVisibility(View.GONE);

                    JSONObject jsonObject = new JSONObject(response);
                    String Status = jsonObject.getString("status");
                    if (Status.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            String id = object.getString("id");
                            String name = object.getString("name");
                            String tag = object.getString("tag");
                            String status = object.getString("status");
                            String like = object.getString("like");
                            String share = object.getString("share");
                            String thum_img = object.getString("video_thum");
                            String cate_name = object.getString("cat_name");

                            Homegetset home = new Homegetset();
                            home.setId(id);
                            home.setName(name);
                            home.setTag(tag);
                            home.setStatus(status);
                            home.setLike(like);
                            home.setShare(share);
                            home.setCat_name(cate_name);
                            home.setVideo_thum(thum_img);
                            data.add(home);

                        }


                        // A status of "1" with an empty data array counts as the end of the feed;
                        // the user only gets a toast.
                        if (data.size() == 0) {
                            Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        }

                        if (data.size() != 0) {

                            Log.e("adapter", data.size() + "");
                            // setLoaded lets the adapter fire onLoadMore again. addItem gets the
                            // new page and the current homelist size as its insert position.
                            adapter.setLoaded();
                            adapter.addItem(data, homelist.size());
                            progressbar.setVisibility(View.GONE);

                        }



                    }else {

                        // A status other than "1" leaves the list and pageCount as they are.
                        Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isAdded() && getContext() != null) {

                    content_load.setVisibility(View.GONE);
                    // The page is asked for again at the next scroll to the end.
                    pageCount--;
                    adapter.setLoaded();
                    Toast.makeText(requireContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }

            }
        });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // Only informs the user; no reload starts when the connection comes back.
        if (isConnected) {

            Toast.makeText(view.getContext(), getString(R.string.networkconnected), Toast.LENGTH_SHORT).show();

        } else {

            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();

        }

    }


    private boolean isStoragePermissionGranted() {

        // Returns true right away when write access is already granted. Otherwise it asks for
        // write and read access with request code 1 and returns false; the user's answer comes
        // asynchronously.
        if (view.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        return false;

    }

    private boolean hasCurrentVideo() {
        // Needs file to be set first, which each click handler does through fileInPath.
        return file.exists();
    }

    private File fileInPath(String name) {
        // Replaces path separators so a name can't point into a subdirectory. On a system using
        // '/', "a/b.mp4" becomes "a_b.mp4" under path.
        return new File(path, name.replace(File.separatorChar, '_'));
    }

    @Override
    public void onWhatsappClicked(int position) {

        // All three values come from homelist at the clicked position, so position must be valid
        // for the list.
        status = homelist.get(position).getStatus();
        name1 = homelist.get(position).getName();
        itemId = homelist.get(position).getId();

        file = fileInPath(name1);

        Boolean fileExists = hasCurrentVideo();


        // Status "3" items are sent as text built from the name; no file is involved.
        if (status.equals("3")){

            UtilHelper.shareTextWhatsApp(name1,view.getContext(),itemId,status,key);

        }else {
            if (!fileExists) {

                isWhatsApp = true;
                isShare = false;
                isFacebook = false;
                // The file is missing, so it is downloaded first; isWhatsApp tells startDownload
                // that WhatsApp sharing follows.
                UtilHelper.startDownload(getActivity(), status, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar,key,downloadManager);

            } else {

                // The file was saved earlier and is shared without downloading again.
                UtilHelper.shareToWhatsApp(file, view.getContext(), itemId, status,key);

            }
        }
    }

    @Override
    public void onShareClicked(int position) {

        status = homelist.get(position).getStatus();
        name1 = homelist.get(position).getName();
        itemId = homelist.get(position).getId();

        file = fileInPath(name1);

        Boolean fileExists = hasCurrentVideo();

        if (status.equals("3")){

            // Text items go to the general share path using the item name.
            UtilHelper.shareText(name1,view.getContext(),itemId,status,status);

        }else {
            if (!fileExists) {

                isWhatsApp = false;
                isShare = true;
                isFacebook = false;
                // Only isShare is set, so startDownload knows general sharing follows.
                UtilHelper.startDownload(getActivity(), status, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar,key,downloadManager);


            } else {

                UtilHelper.shareToDefault(file, view.getContext(),false, itemId,status,key);


            }
        }

    }

    @Override
    public void onMessageRowClicked(int position) {

        // The extras copy every field of the clicked item, with key "home" marking where the
        // detail screen was opened from.
        Intent intent = new Intent(view.getContext(), DetailActivity.class);
        intent.putExtra("key","home");
        intent.putExtra("status", homelist.get(position).getStatus());
        intent.putExtra("name", homelist.get(position).getName());
        intent.putExtra("id", homelist.get(position).getId());
        intent.putExtra("video_thumb", homelist.get(position).getVideo_thum());
        intent.putExtra("like", homelist.get(position).getLike());
        intent.putExtra("share", homelist.get(position).getShare());
        intent.putExtra("tag", homelist.get(position).getTag());
        intent.putExtra("cat_name", homelist.get(position).getCat_name());

        Log.e("home", "onItemClick: "+homelist.get(position).getStatus());


        try {

            // Counts this click toward the ad logic before showInterstial decides what to do.
            AdManager.increaseCount();

            // DetailActivity starts only from the ad listener's callback.
            AdManager.showInterstial(getActivity(), new onAdlistener() {
                @Override
                public void onAdClosed_Clicked() {
                    startActivity(intent);
                }
            });

        } catch (Exception e) {

            // If counting or showing the ad throws, the detail screen opens at once.
            Log.e("Addd", "onItemClick: " + e.getMessage());

            startActivity(intent);
        }


    }

    @Override
    public void onFacebookclick(int position) {

        status = homelist.get(position).getStatus();
        name1 = homelist.get(position).getName();
        itemId = homelist.get(position).getId();

        file = fileInPath(name1);

        Boolean fileExists = hasCurrentVideo();


        if (status.equals("3")){

            // Text items go through the Facebook path with fbmanager, whose results come in
            // through onActivityResult.
            UtilHelper.shareFbText(getActivity(),name1,fbmanager,itemId,status,key);

        }else {
            if (!fileExists) {

                isWhatsApp = false;
                isShare = false;
                isFacebook = true;
                // Only isFacebook is set, so startDownload knows Facebook sharing follows.
                UtilHelper.startDownload(getActivity(), status, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar,key,downloadManager);

            } else {

                // Status "1" files are shared as video; every other non-text status is shared as
                // an image.
                if (status.equals("1")) {

                    UtilHelper.shareVideoToFaceBook(file, getActivity(), itemId,status,key);

                } else {

                    UtilHelper.shareImageFb(file, getActivity(), itemId,status,key);
                }
            }
        }
    }

    @Override
    public void onSaveclick(int position) {

        status = homelist.get(position).getStatus();
        name1 = homelist.get(position).getName();
        itemId = homelist.get(position).getId();

        file = fileInPath(name1);

        Boolean fileExists = hasCurrentVideo();

        // Only status "2" items are downloaded. If the file already exists, the user is told it
        // was downloaded.
        if (status.equals("2")) {

            if (fileExists) {

                Toast.makeText(view.getContext(), name1 + getString(R.string.downloaded), Toast.LENGTH_SHORT).show();

            } else {

                isWhatsApp = false;
                isShare = false;
                isFacebook = false;
                // All three action flags are false, so startDownload only saves the file.
                UtilHelper.startDownload(getActivity(), status, name1, file, itemId, txt_fileSize, txt_progress, progressBar, isWhatsApp, isShare, isFacebook, btn_cancelDownload, rel_showProgress, detail_toolbar,key,downloadManager);

            }

        } else {

            // Every status other than "2" copies the name instead. Html.fromHtml turns any markup
            // in it into styled text before it goes on the clipboard.
            ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(Html.fromHtml(name1));
            Toast.makeText(view.getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();

        }

    }

   
}
