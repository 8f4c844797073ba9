/*
 * Checks that backing out of the DP details and tag details screens queues an exit transition,
 * reading the pending enter animation from Robolectric's shadow of each activity.
 */
package com.S1.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.TagDetailActivity;

import org.junit.Test;

public class TransitionsTest extends AppTest {

    @Test
    public void leavingDetailScreensAppliesTheirTransitions() {
        DpDetailsActivity dp = start(DpDetailsActivity.class, "key", "1", "name", "life", "status", "3");
        dp.onBackPressed();
        // slide_in_left is the enter animation that the Animatoo stub's animateShrink passes to
        // overridePendingTransition.
        assertEquals(android.R.anim.slide_in_left, shadowOf(dp).getPendingTransitionEnterAnimationResourceId());

        TagDetailActivity tags = start(TagDetailActivity.class, "tag", "love");
        tags.onBackPressed();
        // Any nonzero enter animation passes, so any of the stub's three calls would satisfy this.
        assertNotEquals(0, shadowOf(tags).getPendingTransitionEnterAnimationResourceId());
    }
}
