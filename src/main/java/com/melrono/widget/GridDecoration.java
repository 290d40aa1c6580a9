/*
 * Gives each grid item offsets so that columns share the horizontal gap evenly and rows are split
 * by the vertical gap, optionally with the same gaps around the outside. An item's column, width
 * in columns and row come from a GridLayoutManager's span lookup or a staggered grid's layout
 * params; any other manager counts as one column.
 */
package com.melrono.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格间距：列与列之间horizontalSpace，行与行之间verticalSpace，isBound时外沿也留同样的间距
 */
public class GridDecoration extends RecyclerView.ItemDecoration
{
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final boolean isBound;

    public GridDecoration(int horizontalSpace,int verticalSpace)
    {
        this(horizontalSpace,verticalSpace,false);
    }

    public GridDecoration(int horizontalSpace,int verticalSpace,boolean isBound)
    {
        mHorizontalSpace=horizontalSpace;
        mVerticalSpace=verticalSpace;
        this.isBound=isBound;
    }

    @Override
    public void getItemOffsets(Rect rect,View view,RecyclerView parent,RecyclerView.State state)
    {
        int position=parent.getChildAdapterPosition(view);
        // An item without an adapter position, such as one being removed, gets no offsets.
        if(position==RecyclerView.NO_POSITION)
        {
            rect.set(0,0,0,0);
            return;
        }
        int spanCount=1;
        int spanIndex=0;
        int spanSize=1;
        int row=position;
        RecyclerView.LayoutManager manager=parent.getLayoutManager();
        if(manager instanceof GridLayoutManager)
        {
            GridLayoutManager grid=(GridLayoutManager)manager;
            spanCount=grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup=grid.getSpanSizeLookup();
            // A span size above the span count is clamped so the item's end column stays inside
            // the grid.
            spanSize=Math.min(lookup.getSpanSize(position),spanCount);
            spanIndex=lookup.getSpanIndex(position,spanCount);
            row=lookup.getSpanGroupIndex(position,spanCount);
        }
        else if(manager instanceof StaggeredGridLayoutManager
                &&view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
        {
            StaggeredGridLayoutManager.LayoutParams params=(StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            spanCount=((StaggeredGridLayoutManager)manager).getSpanCount();
            spanIndex=params.isFullSpan()?0:params.getSpanIndex();
            spanSize=params.isFullSpan()?spanCount:1;
            // Only whether an item is in the first row matters below, and here the first spanCount
            // positions count as that row.
            row=position<spanCount?0:1;
        }
        int end=spanIndex+spanSize;
        int left;
        int right;
        int top;
        int bottom;
        if(isBound)
        {
            // Every item gets space*(spanCount+1)/spanCount in total, so columns stay equally
            // wide. Example with 3 columns and 30 px: left/right are 30/10, 20/20 and 10/30,
            // leaving 30 px outside and between columns.
            left=mHorizontalSpace-spanIndex*mHorizontalSpace/spanCount;
            right=end*mHorizontalSpace/spanCount;
            top=row==0?mVerticalSpace:0;
            bottom=mVerticalSpace;
        }
        else
        {
            // Here every item gets space*(spanCount-1)/spanCount: 3 columns with 30 px give 0/20,
            // 10/10 and 20/0, so gaps between columns are 30 px and the outer edges get none.
            left=spanIndex*mHorizontalSpace/spanCount;
            right=mHorizontalSpace-end*mHorizontalSpace/spanCount;
            top=row==0?0:mVerticalSpace;
            bottom=0;
        }
        rect.set(left,top,right,bottom);
    }
}
