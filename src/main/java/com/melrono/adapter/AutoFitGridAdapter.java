/*
 * Keeps the items a grid shows in an internal list and has subclasses turn each one into a pair of
 * its pixel width and its view. Replacing the data notifies every DataSetObserver registered
 * through the adapter, so a view that registered can lay itself out again.
 */
package com.melrono.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoFitGridView的适配器。每个条目给出它占用的宽度（像素）和它的View
 */
public abstract class AutoFitGridAdapter<T>
{
    protected Context mContext;
    private final List<T> mItems=new ArrayList<>();
    private final DataSetObservable mObservable=new DataSetObservable();

    public AutoFitGridAdapter(Context context)
    {
        mContext=context;
    }

    public AutoFitGridAdapter(Context context,List<T> data)
    {
        mContext=context;
        if(data!=null)
            mItems.addAll(data);
    }

    /**
     * Returns the width in px the item occupies, padding included, and the item view.
     */
    public abstract Pair<Integer,View> getView(int position,T data);

    public List<T> getData()
    {
        // The live list: changes made through it are not announced until notifyDataSetChanged is
        // called.
        return mItems;
    }

    /**
     * Replaces the items (null means empty) and lays out the attached grid again.
     */
    public void setData(List<T> data)
    {
        // The copy is taken before clearing, so passing getData() itself keeps its items instead
        // of emptying them.
        List<T> copy=data==null?new ArrayList<T>():new ArrayList<>(data);
        mItems.clear();
        mItems.addAll(copy);
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return mItems.size();
    }

    public void notifyDataSetChanged()
    {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer)
    {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        mObservable.unregisterObserver(observer);
    }
}
