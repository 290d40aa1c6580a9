/*
 * Pages a fixed list of ready-made views, each paired with its title; ViewPager adds a view to the
 * container when the page is needed and removes it when the page is destroyed.
 */
package com.melrono.adapter;

import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 由现成View组成的页面适配器，first为页面标题
 */
public class CommonViewPagerAdapter extends PagerAdapter
{
    private final List<Pair<String,? extends View>> mPages=new ArrayList<>();

    public CommonViewPagerAdapter(List<? extends Pair<String,? extends View>> pages)
    {
        if(pages!=null)
            mPages.addAll(pages);
    }

    @Override
    public int getCount()
    {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view,Object object)
    {
        // instantiateItem returns the page view itself as its key, so identity is the test.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position)
    {
        View view=mPages.get(position).second;
        // A view may have only one parent, so it is detached from any earlier container before
        // being added again.
        if(view.getParent() instanceof ViewGroup)
            ((ViewGroup)view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mPages.get(position).first;
    }
}
