/*
 * Supplies the six tabs of the main pager, pairing each position with a fragment and a title.
 * FragmentStatePagerAdapter calls getItem when a page has to be created, and each call builds a
 * new fragment. getPageTitle uses the stored context to read the localized label for the same
 * position.
 */
package com.S1.Status.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.S1.Status.R;
import com.S1.Status.fragments.CategoriesFragment;
import com.S1.Status.fragments.DpFragment;
import com.S1.Status.fragments.HomeFragment;
import com.S1.Status.fragments.PhotosFragment;
import com.S1.Status.fragments.TagsFragment;
import com.S1.Status.fragments.VideosFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final Context mcontext;

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mcontext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 5 must stay in the same order as the titles in getPageTitle, or the tabs
        // get the wrong labels.
        if (position == 0) {
            return new HomeFragment();
        } else if (position == 1) {
            return new CategoriesFragment();
        } else if (position == 2) {
            return new DpFragment();
        } else if (position == 3) {
            return new PhotosFragment();
        } else if (position == 4) {
            return new VideosFragment();
        } else if (position == 5) {
            return new TagsFragment();
        }
        // Reached only for positions outside 0 to 5, which the pager does not ask for because
        // getCount returns 6.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mcontext.getString(R.string.home);
        } else if (position == 1) {
            return mcontext.getString(R.string.categories);
        } else if (position == 2) {
            return mcontext.getString(R.string.dp);
        } else if (position == 3) {
            return mcontext.getString(R.string.photos);
        } else if (position == 4) {
            return mcontext.getString(R.string.videos);
        } else if (position == 5) {
            return mcontext.getString(R.string.tags);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of branches in getItem and getPageTitle.
        return 6;
    }
}
