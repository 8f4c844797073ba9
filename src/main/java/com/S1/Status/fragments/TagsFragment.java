/*
 * Shows tags fetched from the server's tag.php in a three-column grid with a banner ad above it;
 * tapping a tag opens TagDetailActivity, through an interstitial when one is shown. onCreateView
 * creates tagList, binds views and sets up the banner in initialise, then calls getTagList if
 * online. Each successful response fills tagList and UpdateUi attaches an adapter over it. A swipe
 * refresh clears tagList and repeats the fetch, while the single click listener keeps reading
 * tagList by position.
 */
package com.S1.Status.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.S1.Status.R;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.activities.TagDetailActivity;
import com.S1.Status.adapters.InstagramAdapter;
import com.S1.Status.getset.Homegetset;
import com.S1.Status.onAdlistener;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Animo;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.CustomRecyclerView;
import com.S1.Status.utils.MyApplication;
import com.S1.Status.utils.RecyclerItemClickListener;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsFragment extends Fragment {
    private View view;
    private LinearLayout ll_ads;
    private CustomRecyclerView recyclerView;
    private LottieAnimationView progressbar;
    /**
     * Shared by every adapter UpdateUi creates and by the click listener, so it is cleared and
     * refilled in place rather than replaced.
     */
    ArrayList<Homegetset> tagList;
    SwipeRefreshLayout swipe;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as the photo list; initialise relies on its ad containers, recycler
        // and swipe layout.
        view = inflater.inflate(R.layout.fragment_homefragment, container, false);
        tagList = new ArrayList<>();

        initialise();

        if (HomeFragment.checkInternet(view.getContext())) {
            getTagList();
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        return view;
    }


    /**
     * Sends a POST with no parameters and adds one Homegetset per returned entry, with only its
     * tag set.
     */
    private void getTagList() {
        progressbar.setVisibility(View.VISIBLE);
        String link = getString(R.string.link);
        String servicepath = getString(R.string.servicepath);
        String url = link + servicepath + "tag.php";

        Log.e("getDatafromServer", "getDatafromServer: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                // The loader is hidden before parsing, so it also goes away when the JSON is
                // malformed.
                progressbar.setVisibility(View.GONE);
                try {
                    // converting response to json object
                    JSONObject obj = new JSONObject(response);
                    JSONArray data = obj.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject videoobj = data.getJSONObject(i);
                        String tagg = videoobj.getString("tag");

                        Homegetset homegetsett = new Homegetset();

                        homegetsett.setTag(tagg);
                        tagList.add(homegetsett);
                    }
                    // UpdateUi runs once per successful response, after every entry has been
                    // added.
                    UpdateUi();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());
                    Toast.makeText(view.getContext(), R.string.no_data, Toast.LENGTH_SHORT).show();

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path checks attachment first, because getString needs an attached
                // fragment.
                if (isAdded() && getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    progressbar.setVisibility(View.GONE);
                }
            }
        });

        MyApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the interstitial is prepared on resume; the banner is set up once in initialise.
        if (HomeFragment.checkInternet(view.getContext())) {

            if (Config.status_ != null) {
                AdManager.setUpInterstial(getActivity());
            }
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a new adapter over tagList each time this runs. The item-touch listener is registered
     * with the first adapter only.
     */
    private void UpdateUi() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        InstagramAdapter adapter = new InstagramAdapter(view.getContext(), tagList);
        // Read before setAdapter, which would make it non-null; a refresh therefore gets a new
        // adapter but keeps the single touch listener.
        boolean first = recyclerView.getAdapter() == null;
        recyclerView.setAdapter(adapter);

        if (first)
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(view.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                final Intent intent = new Intent(view.getContext(), TagDetailActivity.class);
                // position indexes tagList directly, the same list the current adapter shows.
                intent.putExtra("tag", tagList.get(position).getTag());
                intent.putExtra("status", tagList.get(position).getStatus());
                // If showing the ad throws, the detail screen is started directly instead.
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
        }));
    }

    private void initialise() {
        RelativeLayout rel_ads = view.findViewById(R.id.rel_ads);

        rel_ads.setVisibility(View.VISIBLE);

        RelativeLayout adView = view.findViewById(R.id.adView);
        ll_ads = view.findViewById(R.id.banner_container);

        RelativeLayout rel_fb = view.findViewById(R.id.rel_fb);
        RelativeLayout rel_ad = view.findViewById(R.id.rel_ad);

        // The banner is requested only when online and Config.status_ is non-null; otherwise
        // ShowbannerAd is not called, though rel_ads has already been made visible.
        if (HomeFragment.checkInternet(view.getContext())) {

            if (Config.status_ != null) {
                AdManager.ShowbannerAd(getActivity(), adView, ll_ads, rel_fb, rel_ad);
            }
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        recyclerView = view.findViewById(R.id.recyclerview);
        progressbar = view.findViewById(R.id.animation_view);
        swipe = view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(() -> {
            // Assumes the host activity is MainActivity; any other host fails this cast.
            MainActivity context = (MainActivity) view.getContext();
            if (HomeFragment.checkInternet(view.getContext())) {

                context.GetAdsdata(view.getContext());
                tagList.clear();
                // The adapter is notified after the clear so the grid drops the old rows before
                // the new ones arrive.
                if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                getTagList();
                // The swipe spinner stops at once; getTagList shows the Lottie progressbar for the
                // wait.
                swipe.setRefreshing(false);
            } else {
                Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
            }
        });
    }
}
