/*
 * Checks ads end to end against the test server. With AdMob settings served, MainActivity fills
 * Config, the DP tab shows a banner, and the second list tap goes through an interstitial that
 * must be dismissed before the detail screen opens. With Facebook settings written straight into
 * Config, a native ad fills the video detail and a tag-result row, and the DP detail shows a
 * banner.
 */
package com.S1.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.S1.Status.activities.DetailActivity;
import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.MainActivity;
import com.S1.Status.activities.TagDetailActivity;
import com.S1.Status.fragments.DpFragment;
import com.S1.Status.utils.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;

public class AdsTest extends AppTest {

    /**
     * The server's data with AdMob ads on and an interstitial every second tap.
     */
    @Override
    protected Path serverRoot() {
        // The lines are appended to a copy of ads.properties, so these keys override the earlier
        // ones: status 2 selects AdMob and ad_count 2 means every second tap.
        return serverData("ads.properties", "status=2\nbanner_id=banner\ninterstitial_id=interstitial\nnative_id=native\nad_count=2\n");
    }

    @Test
    public void adSettingsFromTheServerShowABannerAndAnInterstitialEverySecondTap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings arrive asynchronously from the server, so the test runs the looper until
        // status_ is set.
        waitFor(() -> "2".equals(Config.status_));
        assertEquals("banner", Config.banner_id_);
        assertEquals(2, Config.ad_count_);

        // Tab index 2 holds DpFragment.
        DpFragment dp = fragment(activity, DpFragment.class, 2);
        View page = dp.getView();
        waitFor(() -> page.findViewById(R.id.rel_ad).getVisibility() == View.VISIBLE);
        // The single child is the AdView that ShowbannerAd adds to adView.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.adView)).getChildCount());

        ListView list = page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // Two taps on the same row: the first starts a screen at once, and the second is the ad
        // tap, so it starts nothing and shows the interstitial instead.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // Only the first tap's activity was started; the second is held back by the ad.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // After dismissal the looper delivers the close callback, which runs the waiting listener
        // and opens DpDetailsActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DpDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookAdsFillTheVideoDetailTheAdRowsOfTagResultsAndABanner() {
        // Config is written directly instead of through the server, selecting Facebook for the
        // screens started below.
        Config.status_ = "1";
        Config.native_id_ = "native";
        Config.banner_id_ = "banner";
        DetailActivity detail = start(DetailActivity.class, "key", "home", "status", "1", "name", "baby_laugh.mp4", "cat_name", "funny");
        waitFor(() -> detail.findViewById(R.id.native_ad_title) != null);
        assertEquals("Advertiser", ((TextView) detail.findViewById(R.id.native_ad_title)).getText().toString());

        TagDetailActivity tags = start(TagDetailActivity.class, "tag", "love");
        RecyclerView list = tags.findViewById(R.id.detail_list);
        waitFor(() -> list.getAdapter() != null);
        // The row at position 5 is created and bound by hand, using the view type the adapter
        // reports for that position.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(5));
        list.getAdapter().bindViewHolder(row, 5);
        waitFor(() -> row.itemView.findViewById(R.id.native_ad_title) != null);

        DpDetailsActivity dp = start(DpDetailsActivity.class, "key", "5", "name", "cute", "status", "5");
        waitFor(() -> dp.findViewById(R.id.rel_fb).getVisibility() == View.VISIBLE);
        // The one child is the Facebook AdView that ShowbannerAd adds to banner_container.
        assertEquals(1, ((ViewGroup) dp.findViewById(R.id.banner_container)).getChildCount());
    }
}
