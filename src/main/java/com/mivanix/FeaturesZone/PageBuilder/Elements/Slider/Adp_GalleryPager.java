/*
 * Pages fragments in the order they were added, and only the visible page's fragment is resumed.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Slider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Adp_GalleryPager extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public Adp_GalleryPager(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        // There is no notifyDataSetChanged here, so a pager already showing this adapter is not
        // told of the new page.
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
