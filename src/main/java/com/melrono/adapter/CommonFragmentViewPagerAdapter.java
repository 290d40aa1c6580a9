/*
 * Serves a fixed list of (title, fragment) pairs to a FragmentPagerAdapter: getItem hands back the
 * stored fragment and getPageTitle its title, both by position.
 */
package com.melrono.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 由Fragment组成的页面适配器，first为页面标题
 */
public class CommonFragmentViewPagerAdapter extends FragmentPagerAdapter
{
    private final List<Pair<String,? extends Fragment>> mPages=new ArrayList<>();

    public CommonFragmentViewPagerAdapter(FragmentManager fm,List<? extends Pair<String,? extends Fragment>> pages)
    {
        super(fm);
        // The pairs are copied into an internal list, so later changes to the caller's list do not
        // change the page count.
        if(pages!=null)
            mPages.addAll(pages);
    }

    @Override
    public Fragment getItem(int position)
    {
        return mPages.get(position).second;
    }

    @Override
    public int getCount()
    {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mPages.get(position).first;
    }
}
