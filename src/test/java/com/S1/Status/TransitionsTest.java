package com.S1.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.S1.Status.activities.DpDetailsActivity;
import com.S1.Status.activities.TagDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TransitionsTest extends AppTest {

    @Test
    public void leavingDetailScreensAppliesTheirTransitions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpDetailsActivity.class)
                .putExtra("key", "1").putExtra("name", "life").putExtra("status", "3");
        DpDetailsActivity dp = Robolectric.buildActivity(DpDetailsActivity.class, intent).setup().get();
        dp.onBackPressed();
        assertEquals(android.R.anim.slide_in_left, shadowOf(dp).getPendingTransitionEnterAnimationResourceId());

        intent = new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class).putExtra("tag", "love");
        TagDetailActivity tags = Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();
        tags.onBackPressed();
        assertNotEquals(0, shadowOf(tags).getPendingTransitionEnterAnimationResourceId());
    }
}
