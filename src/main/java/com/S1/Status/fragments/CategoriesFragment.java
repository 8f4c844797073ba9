/*
 * Loads a flat list of quote categories from the server and shows it in a vertical RecyclerView,
 * with a banner area and pull-to-refresh. onCreateView inflates the layout, Initialise binds the
 * views, ads and refresh listener, and then getCategory sends a POST through the application's
 * shared Volley queue, but only when HomeFragment.checkInternet reports a connection. The response
 * listener appends parsed entries to the shared categories list, which updateUi hands to a new
 * adapter. The click listener reads rows from that same list by position, and a refresh clears it
 * before fetching again.
 */
package com.S1.Status.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.S1.Status.R;
import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.adapters.QuoteCategoriesAdapter;
import com.S1.Status.getset.CategorySubItemGetSet;
import com.S1.Status.onAdlistener;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.CustomRecyclerView;
import com.S1.Status.utils.MyApplication;
import com.S1.Status.utils.RecyclerItemClickListener;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */

public class CategoriesFragment extends Fragment {

    private View view;
    private CustomRecyclerView recyclerView;
    /**
     * Shared by the response listener, which fills it; updateUi and its adapter, which show it;
     * the click listener, which indexes it by position; and the refresh listener, which clears it.
     */
    ArrayList<CategorySubItemGetSet> categories;
    private LinearLayout ll_ads;
    private SwipeRefreshLayout swipe;
    private LottieAnimationView progressbar;

    public CategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_homefragment, container, false);
        // Created before Initialise because the refresh listener registered there clears this
        // list, and getCategory appends to it.
        categories = new ArrayList<>();
        // Must run before getCategory, which shows progressbar on its first line, and before
        // updateUi, which uses recyclerView; both fields are assigned only in Initialise.
        Initialise();
        if(HomeFragment.checkInternet(view.getContext()))
        getCategory();
        else Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();

        return view;
    }


    private void getCategory() {
        progressbar.setVisibility(View.VISIBLE);
        // The URL is the two string resources joined with the script name, for example link +
        // servicepath + "quotes_category.php".
        String url = getString(R.string.link) + getString(R.string.servicepath) + "quotes_category.php";
        Log.e("getDatafromServer", "getDatafromServer: " + url);

        // Nothing overrides getParams here, so the POST carries no form fields; the reply is
        // delivered to one of the two listeners below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        // The progress animation is hidden before parsing, so it disappears even
                        // when the JSON cannot be read.
                        progressbar.setVisibility(View.GONE);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A reply without a "data" array throws JSONException, which the catch
                            // below logs, and no list is shown.
                            JSONArray array = object.getJSONArray("data");

                            // If an entry throws partway through, the entries before it stay in
                            // categories, but updateUi is skipped for this reply.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                // getString throws when a key is missing, so each entry must have
                                // all four of id, name, image and status.
                                String id = o.getString("id");
                                String name = o.getString("name");
                                String image = o.getString("image");
                                String status = o.getString("status");

                                CategorySubItemGetSet subItemGetSet = new CategorySubItemGetSet();
                                subItemGetSet.setId(id);
                                subItemGetSet.setName(name);
                                subItemGetSet.setStatus(status);
                                subItemGetSet.setImage(image);
                                // Entries are appended and never cleared here, so a refetch
                                // depends on the refresh listener clearing the list first.
                                categories.add(subItemGetSet);
                            }
                            // Called once, after the whole array has been parsed, rather than once
                            // per entry.
                            updateUi();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("", "onResponse: " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error only the progress animation is hidden; the
                        // list keeps whatever it held and no message is shown.
                        progressbar.setVisibility(View.GONE);
                    }
                }
        );

        // Every fetch uses the single queue held by the MyApplication instance.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Each call builds a new layout manager and adapter over the same categories list, so the
     * adapter always shows that one list.
     */
    private void updateUi() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        final QuoteCategoriesAdapter adapter = new QuoteCategoriesAdapter(view.getContext(), categories);
        // The touch listener is added with the first adapter only; a refresh keeps it.
        boolean first = recyclerView.getAdapter() == null;
        // first must be computed before this call, because the RecyclerView has an adapter once
        // this line has run.
        recyclerView.setAdapter(adapter);


        if (first)
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(view.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes straight into categories, so rows must follow the list's
                // order.
                final Intent intent = new Intent(v.getContext(), DpDetailsActivity.class);
                intent.putExtra("key", categories.get(position).getId());
                intent.putExtra("name", categories.get(position).getName());
                // The "status" extra is always the fixed value "3" here, while the item's own
                // status goes to the preferences below.
                intent.putExtra("status", "3");

                // Each tap overwrites the "status" key in the private "MyPref" preferences, and
                // apply writes it in the background.
                SharedPreferences.Editor editor = v.getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                editor.putString("status", categories.get(position).getStatus());
                editor.apply();

                // Online with an ad status set, the click count is raised and the activity starts
                // from the interstitial's close or click callback. If that throws, it starts at
                // once. With no ad status, or offline, it also starts at once, and offline a toast
                // is added.
                if (HomeFragment.checkInternet(v.getContext())) {
                    if (Config.status_ != null)
                        try {
                            AdManager.increaseCount();
                            AdManager.showInterstial(getActivity(), new onAdlistener() {
                                @Override
                                public void onAdClosed_Clicked() {
                                    startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                            startActivity(intent);
                            Log.e("Addd", "onItemClick: " + e.getMessage());
                        }
                        else startActivity(intent);

                } else {
                    startActivity(intent);
                    Toast.makeText(v.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                // The shrink transition runs as soon as the click is handled, on every path, even
                // when the activity starts later from the ad callback.
                Animatoo.animateShrink(v.getContext());
            }
        }));
        // Called on the adapter that was just set, after the touch listener has been added or
        // skipped.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Must be called after onCreateView has inflated view, because every lookup here goes through
     * it.
     */
    private void Initialise() {
        RelativeLayout rel_ads = view.findViewById(R.id.rel_ads);
        // The ad container is shown whether or not a banner is later loaded into it.
        rel_ads.setVisibility(View.VISIBLE);

        RelativeLayout adView = view.findViewById(R.id.adView);
        ll_ads = view.findViewById(R.id.banner_container);

        RelativeLayout rel_fb = view.findViewById(R.id.rel_fb);
        RelativeLayout rel_ads_footer = view.findViewById(R.id.rel_ad);

        if(HomeFragment.checkInternet(view.getContext()))
        {
            // The banner is requested only when the device is online and Config.status_ has been
            // set.
            if (Config.status_ != null)
                AdManager.ShowbannerAd(getActivity(), adView, ll_ads, rel_fb, rel_ads_footer);
        }
        else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }



        recyclerView = view.findViewById(R.id.recyclerview);
        progressbar = view.findViewById(R.id.animation_view);

        swipe = view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cast requires the hosting activity to be MainActivity.
                MainActivity activity = (MainActivity) view.getContext();
                if (HomeFragment.checkInternet(view.getContext())){
                    // Runs GetAdsdata on the activity before the categories are fetched again.
                    activity.GetAdsdata(view.getContext());
                    categories.clear();
                    // The old adapter is told the list is empty right away, so it does not show
                    // stale rows or positions while the new request is in flight.
                    if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                    getCategory();
                    // The swipe spinner is stopped at once, and the progressbar shown by
                    // getCategory acts as the loading indicator.
                    swipe.setRefreshing(false);
                } else {
                    Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    swipe.setRefreshing(false);
                }
            }
        });
    }


    private void bannerAd() {
        if (Config.status_.equals("2")) {
            RelativeLayout adContainer = view.findViewById(R.id.adView);
            AdView adView = new AdView(view.getContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Config.banner_id_);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    view.findViewById(R.id.rel_ad).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rel_fb).setVisibility(View.GONE);
                }
            });

        } else if (Config.status_.equals("1")) {
            ll_ads = view.findViewById(R.id.banner_container);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(view.getContext(), Config.banner_id_, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            ll_ads.addView(adView);
            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    view.findViewById(R.id.rel_fb).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rel_ad).setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        }
    }
}
