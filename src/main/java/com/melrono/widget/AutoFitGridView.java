/*
 * Lays out children left to right in rows, starting a new row when the next child would pass the
 * content width. Children come from an AutoFitGridAdapter as a (width, view) pair per data item,
 * and a registered DataSetObserver rebuilds them all whenever the adapter reports a change.
 * onMeasure and onLayout walk the children with the same row-breaking rule, and rows are separated
 * by the divider height.
 */
package com.melrono.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrono.adapter.AutoFitGridAdapter;

import java.util.List;

/**
 * 流式布局：子View按适配器给出的宽度从左到右排列，放不下时换行
 */
public class AutoFitGridView extends ViewGroup
{
    private AutoFitGridAdapter<?> mAdapter;
    private int mDividerHeight;
    private final DataSetObserver mObserver=new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            rebuild();
        }
    };

    public AutoFitGridView(Context context)
    {
        super(context);
    }

    public AutoFitGridView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }

    public AutoFitGridAdapter<?> getAdapter()
    {
        return mAdapter;
    }

    /**
     * Builds the children from the adapter and follows its later setData calls.
     */
    public void setAdapter(AutoFitGridAdapter<?> adapter)
    {
        if(mAdapter!=null)
            mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter=adapter;
        if(mAdapter!=null)
            mAdapter.registerDataSetObserver(mObserver);
        rebuild();
    }

    public int getDividerHeight()
    {
        return mDividerHeight;
    }

    /**
     * The vertical gap between rows in px.
     */
    public void setDividerHeight(int px)
    {
        mDividerHeight=px;
        // The row gap changes the measured height, so a new layout pass is needed, not only a
        // redraw.
        requestLayout();
    }

    /**
     * Removes every child and the adapter's data.
     */
    public void clear()
    {
        removeAllViews();
        if(mAdapter!=null)
            mAdapter.setData(null);
    }

    private void rebuild()
    {
        removeAllViews();
        if(mAdapter!=null)
            addChildren(mAdapter);
        requestLayout();
        invalidate();
    }

    private <T> void addChildren(AutoFitGridAdapter<T> adapter)
    {
        List<T> data=adapter.getData();
        for(int i=0;i<data.size();i++)
        {
            Pair<Integer,View> pair=adapter.getView(i,data.get(i));
            // A null pair or view skips that item, so there can be fewer children than data items.
            if(pair==null||pair.second==null)
                continue;
            View child=pair.second;
            // A view handed back by the adapter may still sit in another parent, and addView
            // throws IllegalStateException for such a view, so it is detached first.
            if(child.getParent() instanceof ViewGroup)
                ((ViewGroup)child.getParent()).removeView(child);
            // A null width falls back to WRAP_CONTENT, so the child is measured against the
            // available width instead.
            int width=pair.first!=null?pair.first:LayoutParams.WRAP_CONTENT;
            addView(child,new LayoutParams(width,LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
    {
        int widthMode=MeasureSpec.getMode(widthMeasureSpec);
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width nothing ever wraps, so all children end up in one row.
        int available=widthMode==MeasureSpec.UNSPECIFIED?Integer.MAX_VALUE:widthSize-getPaddingLeft()-getPaddingRight();
        int x=0;
        int rowHeight=0;
        int height=0;
        int maxRowWidth=0;
        boolean anyRow=false;
        for(int i=0;i<getChildCount();i++)
        {
            View child=getChildAt(i);
            if(child.getVisibility()==GONE)
                continue;
            measureItem(child,available);
            int w=child.getMeasuredWidth();
            int h=child.getMeasuredHeight();
            // The x>0 test puts a child wider than the row on a row of its own instead of leaving
            // an empty row. Example: with 300 px available and children 120, 120 and 120 wide, the
            // third would end at 360, so it starts row two at x=0.
            if(x>0&&x+w>available)
            {
                // The divider is added only when a new row begins, so there is none below the last
                // row.
                height+=rowHeight+mDividerHeight;
                x=0;
                rowHeight=0;
            }
            x+=w;
            rowHeight=Math.max(rowHeight,h);
            maxRowWidth=Math.max(maxRowWidth,x);
            anyRow=true;
        }
        // Without a visible child the height stays 0 rather than counting an empty row.
        if(anyRow)
            height+=rowHeight;
        int wantedWidth=maxRowWidth+getPaddingLeft()+getPaddingRight();
        int wantedHeight=height+getPaddingTop()+getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth,getSuggestedMinimumWidth()),widthMeasureSpec),
                resolveSize(Math.max(wantedHeight,getSuggestedMinimumHeight()),heightMeasureSpec));
    }

    /**
     * A child gets exactly the width the adapter reported, at most the available width.
     */
    private void measureItem(View child,int available)
    {
        LayoutParams params=child.getLayoutParams();
        int widthSpec;
        // A fixed width is capped at the available width; WRAP_CONTENT and MATCH_PARENT get at
        // most the available width, or no limit when it is unbounded.
        if(params!=null&&params.width>=0)
            widthSpec=MeasureSpec.makeMeasureSpec(Math.min(params.width,available),MeasureSpec.EXACTLY);
        else if(available==Integer.MAX_VALUE)
            widthSpec=MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        else
            widthSpec=MeasureSpec.makeMeasureSpec(available,MeasureSpec.AT_MOST);
        int heightSpec;
        // Height is exact only when set; otherwise the child picks its own height without limit.
        if(params!=null&&params.height>=0)
            heightSpec=MeasureSpec.makeMeasureSpec(params.height,MeasureSpec.EXACTLY);
        else
            heightSpec=MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec,heightSpec);
    }

    @Override
    protected void onLayout(boolean changed,int l,int t,int r,int b)
    {
        // Repeats the row-breaking of onMeasure against the final content width, placing each
        // child at its measured size from the top left of its row.
        int available=r-l-getPaddingLeft()-getPaddingRight();
        int x=0;
        int y=0;
        int rowHeight=0;
        for(int i=0;i<getChildCount();i++)
        {
            View child=getChildAt(i);
            if(child.getVisibility()==GONE)
                continue;
            int w=child.getMeasuredWidth();
            int h=child.getMeasuredHeight();
            if(x>0&&x+w>available)
            {
                y+=rowHeight+mDividerHeight;
                x=0;
                rowHeight=0;
            }
            int left=getPaddingLeft()+x;
            int top=getPaddingTop()+y;
            child.layout(left,top,left+w,top+h);
            x+=w;
            rowHeight=Math.max(rowHeight,h);
        }
    }
}
