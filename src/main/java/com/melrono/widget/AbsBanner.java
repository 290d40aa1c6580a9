/*
 * A ViewPager that inflates one layout per page and fills it through the subclass's binder, with
 * optional wrap-around paging and timed auto-advance. A looping banner reports 20000 rounds of its
 * data as pages and maps each page back to an item by modulo, starting in the middle so the user
 * can swipe either way. Auto-scroll is one runnable that reposts itself while enabled and
 * attached, held back by touches and cancelled on detach. setData, and setInfinite when it changes
 * the mode, rebuild every page.
 */
package com.melrono.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件。每页加载getItemLayoutId()并交给dataBindView()绑定数据，可无限循环和自动滚动
 */
public abstract class AbsBanner<T> extends ViewPager
{
    /**
     * Delay between automatic page moves, in milliseconds.
     */
    private static final long SCROLL_INTERVAL=3000;
    /**
     * Rounds of the data an infinite banner offers in each direction.
     */
    private static final int INFINITE_ROUNDS=10000;

    /**
     * The banner's own list of items; setData replaces its contents, and getData returns this list
     * itself.
     */
    private final List<T> mData=new ArrayList<>();
    private final BannerAdapter mBannerAdapter=new BannerAdapter();
    /**
     * Created once on first use and shared by every page.
     */
    private HandlePage<T> mHandlePage;
    private boolean mInfinite;
    private boolean mAutoScroll;
    /**
     * True from a touch down until its up or cancel; the runnable makes no move while it is set.
     */
    private boolean mTouching;
    private boolean mAttached;
    private final Runnable mScrollRunnable=new Runnable()
    {
        @Override
        public void run()
        {
            int count=mBannerAdapter.getCount();
            if(mAutoScroll&&!mTouching&&mAttached&&mData.size()>1)
            {
                int next=getCurrentItem()+1;
                // After the last page the move wraps to page 0, which in a non-looping banner
                // jumps back to the first item.
                if(next>=count)
                    next=0;
                setCurrentItem(next,true);
            }
            // Rescheduled even when no move was made, so the cycle continues; scheduleScroll ends
            // it once auto-scroll is off or the view is detached.
            scheduleScroll();
        }
    };

    public AbsBanner(Context context)
    {
        super(context);
    }

    public AbsBanner(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }

    protected abstract HandlePage<T> dataBindView();

    protected abstract int getItemLayoutId();

    /**
     * Replaces the pages; null means none. An infinite banner starts in the middle of its range.
     */
    public void setData(List<T> data)
    {
        mData.clear();
        if(data!=null)
            mData.addAll(data);
        resetPages();
    }

    public List<T> getData()
    {
        return mData;
    }

    public void setInfinite(boolean infinite)
    {
        if(mInfinite==infinite)
            return;
        mInfinite=infinite;
        // With no data there are no pages to rebuild; the new mode takes effect at the next
        // setData.
        if(!mData.isEmpty())
            resetPages();
    }

    public boolean isInfinite()
    {
        return mInfinite;
    }

    public boolean getInfinite()
    {
        return mInfinite;
    }

    /**
     * Moves to the next page every 3 s while attached and not touched.
     */
    public void setAutoScroll(boolean auto)
    {
        mAutoScroll=auto;
        scheduleScroll();
    }

    public boolean isAutoScroll()
    {
        return mAutoScroll;
    }

    /**
     * Looping needs at least two items; with one item the banner has exactly one page.
     */
    private boolean isLooping()
    {
        return mInfinite&&mData.size()>1;
    }

    private void resetPages()
    {
        setAdapter(mBannerAdapter);
        // Combined with getItemPosition returning POSITION_NONE, this makes the pager destroy and
        // re-inflate every page.
        mBannerAdapter.notifyDataSetChanged();
        int start=0;
        if(isLooping())
        {
            int middle=mBannerAdapter.getCount()/2;
            // The count is size*20000, so middle is size*10000 and start maps to item 0: with 3
            // items, page 30000.
            start=middle-middle%mData.size();
        }
        setCurrentItem(start,false);
        scheduleScroll();
    }

    private void scheduleScroll()
    {
        // Removing first leaves at most one pending run of the runnable.
        removeCallbacks(mScrollRunnable);
        if(mAutoScroll&&mAttached)
            postDelayed(mScrollRunnable,SCROLL_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int action=ev.getActionMasked();
        if(action==MotionEvent.ACTION_DOWN)
        {
            mTouching=true;
            removeCallbacks(mScrollRunnable);
        }
        else if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL)
        {
            mTouching=false;
            // The full interval restarts after release, so a page never moves right after a drag.
            scheduleScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        mAttached=true;
        scheduleScroll();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        mAttached=false;
        // Cancels the pending move; onAttachedToWindow posts it again.
        removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    private HandlePage<T> handlePage()
    {
        if(mHandlePage==null)
            mHandlePage=dataBindView();
        return mHandlePage;
    }

    private class BannerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            if(isLooping())
                return mData.size()*INFINITE_ROUNDS*2;
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view,Object object)
        {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,int position)
        {
            // Pages map to items by modulo; in a non-looping banner the position is already within
            // the data.
            T item=mData.get(position%mData.size());
            View page=LayoutInflater.from(container.getContext()).inflate(getItemLayoutId(),container,false);
            HandlePage<T> handle=handlePage();
            if(handle!=null)
                handle.handle(page,item);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container,int position,Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            return POSITION_NONE;
        }
    }

    public interface HandlePage<T>
    {
        void handle(View view,T data);
    }
}
