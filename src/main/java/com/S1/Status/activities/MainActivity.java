/*
 * Builds the launcher screen: a ViewPager filled by ViewPagerAdapter and tied to the tab strip,
 * then, if HomeFragment.checkInternet reports a connection, one POST for the ad settings. The
 * answer comes back later through Volley's listeners and is written into Config's static fields,
 * which AdManager reads when it builds banners and interstitials. onCreate does not wait for that
 * answer, so anything that reads Config before it arrives sees the values Config already held.
 */
package com.S1.Status.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.S1.Status.R;
import com.S1.Status.adapters.ViewPagerAdapter;
import com.S1.Status.fragments.HomeFragment;
import com.S1.Status.utils.Config;
import com.S1.Status.utils.MyApplication;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen: the six tabs of ViewPagerAdapter.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter gets this activity as its context along with the support fragment manager
        // that hosts the tab fragments.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per adapter page and keeps the tab selection and the
        // page in step in both directions.
        tabLayout.setupWithViewPager(viewPager);
        // Without a connection no request is made, and Config keeps whatever it held before
        // (status_ null at first, so no ads).
        if (HomeFragment.checkInternet(this)) {
            GetAdsdata(this);
        }
    }

    /**
     * Fetches the ad settings from ads.php into Config. It uses only the given context, so it
     * works on any instance. An answer whose status is not "1" means no ads: status_ becomes null.
     */
    public void GetAdsdata(Context context) {
        // The URL is the two string resources and the file name joined with no separator, so link
        // and servicepath must carry their own trailing slashes.
        String url = context.getString(R.string.link) + context.getString(R.string.servicepath) + "ads.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        // Only the first entry of "data" is read; an empty array throws
                        // JSONException, which is caught below.
                        JSONObject ads = object.getJSONArray("data").getJSONObject(0);
                        Config.banner_id_ = ads.getString("banner_id");
                        Config.interstitial_id_ = ads.getString("interstitial_id");
                        Config.native_id_ = ads.getString("native_id");
                        // ad_count arrives as text; a non-number throws NumberFormatException
                        // after the three ids are already stored, so Config then has new ids while
                        // status_ and ad_count_ keep their old values.
                        Config.ad_count_ = Integer.parseInt(ads.getString("ad_count"));
                        // status_ is written last, so a network is named only once the ids and
                        // count above have been stored.
                        Config.status_ = ads.getString("status");
                    } else {
                        Config.status_ = null;
                    }
                } catch (JSONException | NumberFormatException e) {
                    Log.e("GetAdsdata", "onResponse: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("GetAdsdata", "onErrorResponse: " + error.getMessage());
            }
        });
        // Goes through the app's shared queue rather than a new one, so no extra network threads
        // are started.
        MyApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
