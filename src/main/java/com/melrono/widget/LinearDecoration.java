/*
 * Adds fixed spacing after each item of a RecyclerView that uses a LinearLayoutManager, and
 * optionally before the first item as well. The spacing follows the list's orientation, and the
 * class can also paint a single drawable beneath the items.
 */
package com.melrono.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearDecoration extends RecyclerView.ItemDecoration
{
    private int mLength;
    private boolean isBound;
    private Drawable mDividerDrawable;

    public LinearDecoration(int length)
    {
        mLength=length;
    }

    public LinearDecoration(int length,boolean isBound)
    {
        mLength=length;
        this.isBound=isBound;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if(parent.getLayoutManager() instanceof LinearLayoutManager)
        {
            LinearLayoutManager layoutManager=(LinearLayoutManager)parent.getLayoutManager();
            int extra=0;
            // With isBound set, adapter position 0 also gets a leading gap, so the list is padded
            // at both ends; for example, a length of 8 gives the first item 8 before and 8 after,
            // and every other item 0 before and 8 after.
            if(isBound&&parent.getChildAdapterPosition(view)==0)
                extra=mLength;

            // Vertical lists get the gaps above and below each item; horizontal lists get them on
            // the left and right.
            if(layoutManager.getOrientation()== OrientationHelper.VERTICAL)
                rect.set(0,extra,0,mLength);
            else
                rect.set(extra,0,mLength,0);
        }
    }

    public void setLength(int length)
    {
        mLength=length;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        // The drawable is drawn once, with whatever bounds it already has; nothing here sets its
        // bounds for each child.
        if(mDividerDrawable!=null)
            mDividerDrawable.draw(canvas);
    }

    public void setDrawable(Drawable drawable)
    {
        mDividerDrawable=drawable;
    }
}
