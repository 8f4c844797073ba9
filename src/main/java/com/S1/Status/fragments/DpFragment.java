/*
 * Loads grouped categories from the server and shows them in a ListView as headers, each followed
 * by its items. onCreateView binds the views, ads and refresh listener, creates the list and map,
 * and fetches only when online. The response listener builds a LinkedHashMap from each header to
 * its items in server order, flattens it into a mixed list for CategoryAdapter, and sets a new
 * adapter and click listener. onResume prepares an interstitial on every resume, and a tap stores
 * the item's status and opens DpDetailsActivity once the ad callback fires.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.S1.Status.R;
import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.adapters.CategoryAdapter;
import com.S1.Status.getset.CategoryHeaderGetSet;
import com.S1.Status.getset.CategorySubItemGetSet;
import com.S1.Status.onAdlistener;
import com.S1.Status.utils.AdManager;
import com.S1.Status.utils.Animo;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.MyApplication;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DpFragment extends Fragment{

    private ListView listView;
    private SwipeRefreshLayout swipe;
    private View view;
    private LottieAnimationView progressbar;
    private LinearLayout ll_ads;
    private ArrayList<CategoryHeaderGetSet> categorylist;
    /**
     * Keeps groups in the order the server sends them. Each key is a new header object, so groups
     * are added, never merged, until the refresh listener clears the map.
     */
    private LinkedHashMap<CategoryHeaderGetSet, ArrayList<CategorySubItemGetSet>> map;
    /**
     * Untyped because it holds both CategoryHeaderGetSet headers and CategorySubItemGetSet items.
     */
    private ArrayList list;
    String[] headerlist;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_dpfragment2, container, false);
        // initilise binds the views, and arraylists creates the collections that getCategory
        // clears and fills, so both must run before the fetch.
        initilise();
        arraylists();
        if (HomeFragment.checkInternet(view.getContext())) {
            getCategory();
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The interstitial is set up again on each resume, and only when the device is online and
        // an ad status is set.
        if (HomeFragment.checkInternet(view.getContext())) {
            if (Config.status_ != null)
                AdManager.setUpInterstial(getActivity());
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

    }

    private void getCategory() {
        progressbar.setVisibility(View.VISIBLE);
        // categorylist is cleared here, but map is not, so the refresh listener clears map itself
        // before calling this method.
        categorylist.clear();
        // Reloaded on each call. A group past the end of this array keeps the server's cat_name as
        // its title.
        headerlist = getResources().getStringArray(R.array.dpheader);

        String url = getString(R.string.link) + getString(R.string.servicepath) + "get_category.php";
        Log.e("getDatafromServer", "getDatafromServer: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        progressbar.setVisibility(View.GONE);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only status "1" is processed; any other value leaves the list
                            // unchanged, and the progress animation is already hidden.
                            String status = object.getString("status");
                            if (status.equals("1")) {
                                JSONArray array = object.getJSONArray("data");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);
                                    String catName = o.getString("cat_name");
                                    CategoryHeaderGetSet headerGetSet = new CategoryHeaderGetSet();
                                    // Header titles come from the local resource array, past its end from the server
                                    headerGetSet.setName(i < headerlist.length ? headerlist[i] : catName);
                                    // Each group needs its own "data" array and its own cat_name;
                                    // a missing key throws and stops parsing at that group.
                                    JSONArray jsonArray = o.getJSONArray("data");
                                    ArrayList<CategorySubItemGetSet> subcat = new ArrayList<>();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject item = jsonArray.getJSONObject(j);

                                        String id = item.getString("id");
                                        String name = item.getString("name");
                                        String image = item.getString("image");
                                        // Each item needs all four keys, or getString throws and
                                        // the whole reply is dropped by the catch below.
                                        String itemStatus = item.getString("status");
                                        CategorySubItemGetSet subItemGetSet = new CategorySubItemGetSet();
                                        subItemGetSet.setName(name);
                                        subItemGetSet.setId(id);
                                        subItemGetSet.setImage(image);
                                        subItemGetSet.setStatus(itemStatus);
                                        subcat.add(subItemGetSet);
                                    }
                                    map.put(headerGetSet, subcat);
                                }

                                // Flatten headers and their items into a single list for the adapter
                                list = new ArrayList();
                                for (CategoryHeaderGetSet key : map.keySet()) {
                                    list.add(key);
                                    list.addAll(map.get(key));
                                }
                                final CategoryAdapter adapter = new CategoryAdapter(view.getContext(), list);

                                // Each successful reply replaces the previous adapter and click
                                // listener.
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                        // The row is read from the adapter at the tapped position,
                                        // which gives the same object as the flattened list.
                                        final CategorySubItemGetSet subItemGetSet = (CategorySubItemGetSet) adapter.getItem(position);
                                        final Intent intent = new Intent(v.getContext(), DpDetailsActivity.class);
                                        intent.putExtra("key", subItemGetSet.getId());
                                        intent.putExtra("name", subItemGetSet.getName());
                                        // Unlike the flat category screen, the "status" extra here
                                        // is the item's own status, and that same value goes to
                                        // the preferences.
                                        intent.putExtra("status", subItemGetSet.getStatus());
                                        SharedPreferences.Editor editor = v.getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                                        editor.putString("status", subItemGetSet.getStatus());
                                        editor.apply();


                                        // The click count is raised and the activity and random
                                        // transition start from the ad callback. If showing the ad
                                        // throws, they start at once instead. This path does not
                                        // check the network or Config.status_ first.
                                        try {
                                            AdManager.increaseCount();
                                            AdManager.showInterstial(getActivity(), new onAdlistener() {
                                                @Override
                                                public void onAdClosed_Clicked() {
                                                    startActivity(intent);
                                                    Animo.randomAnimation(v.getContext());
                                                }
                                            });
                                        } catch (Exception e) {
                                            Log.e("Addd", "onItemClick: " + e.getMessage());
                                            startActivity(intent);
                                            Animo.randomAnimation(v.getContext());
                                        }

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("", "onResponse: " + e.getMessage());
                            // The progress animation is hidden again on a parse failure; the old
                            // adapter, if any, keeps showing.
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only logged, and the loading animation is
                        // stopped.
                        Log.e("", "onResponse: " + error.getMessage());
                        progressbar.setVisibility(View.GONE);
                    }
                }
        );

        // Each fetch goes through the application's one request queue.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Called once from onCreateView, so a new fragment view starts with an empty list and an empty
     * map.
     */
    private void arraylists() {
        categorylist = new ArrayList<>();
        map = new LinkedHashMap<>();

    }

    private void initilise() {
        RelativeLayout rel_ads = view.findViewById(R.id.rel_ads);
        rel_ads.setVisibility(View.VISIBLE);

        RelativeLayout adView = view.findViewById(R.id.adView);
        ll_ads = view.findViewById(R.id.banner_container);

        RelativeLayout rel_fb = view.findViewById(R.id.rel_fb);
        RelativeLayout rel_ads_footer = view.findViewById(R.id.rel_ad);

        // The banner is requested only when the device is online and Config.status_ has been set.
        if (HomeFragment.checkInternet(view.getContext())) {
            if (Config.status_ != null)
                AdManager.ShowbannerAd(getActivity(), adView, ll_ads, rel_fb, rel_ads_footer);
        } else {
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }


        listView = view.findViewById(R.id.listview);

        progressbar = view.findViewById(R.id.animation_view);

        swipe = view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(() -> {
            // The cast requires the hosting activity to be MainActivity.
            MainActivity activity = (MainActivity) view.getContext();
            if (HomeFragment.checkInternet(view.getContext())) {
                activity.GetAdsdata(view.getContext());
                categorylist.clear();
                // Both collections are cleared before the fetch, so the rebuilt list does not
                // repeat groups from the previous load.
                map.clear();
                getCategory();
                // The swipe spinner is stopped at once, and the progressbar shown by getCategory
                // acts as the loading indicator.
                swipe.setRefreshing(false);
            } else {
                Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
            }

        });
    }


}
