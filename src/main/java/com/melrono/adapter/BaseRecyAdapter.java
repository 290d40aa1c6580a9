/*
 * Binds a list of items to a RecyclerView, with up to two extra rows: an empty row at position 0
 * while the data is empty and an empty layout is set, and a bottom row after the data.
 * getItemCount and getItemViewType both derive these rows from the data size and the two layout
 * ids. onCreateViewHolder inflates the matching layout, and onBindViewHolder wires the item click
 * listener before handing data rows to the subclass's binding. Under a GridLayoutManager the extra
 * rows are made to span the full width.
 */
package com.melrono.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrono.annotation.ContentView;
import com.melrono.base.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用适配器。条目布局由子类的@ContentView给出，可附加空视图和底部视图
 */
public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter<CommonViewHolder>
{
    private static final int TYPE_ITEM=0;
    /**
     * Negative and distinct, so the extra row types never equal TYPE_ITEM.
     */
    private static final int TYPE_EMPTY=-0x7F01;
    private static final int TYPE_BOTTOM=-0x7F02;

    protected Context mContext;
    protected List<T> mData=new ArrayList<>();
    private int mItemLayoutId;
    private int mEmptyLayoutId;
    private int mBottomLayoutId;
    private OnExtraItemCreateCallback mEmptyCallback;
    private OnExtraItemCreateCallback mBottomCallback;
    private OnItemClickListener<T> mItemClickListener;

    public BaseRecyAdapter()
    {
    }

    /**
     * The list is copied; null means empty.
     */
    public BaseRecyAdapter(List<T> data)
    {
        if(data!=null)
            mData.addAll(data);
    }

    public abstract void binding(int position,T data,CommonViewHolder holder);

    /**
     * The live internal ArrayList.
     */
    public List<T> getData()
    {
        return mData;
    }

    /**
     * Replaces the content; null means empty.
     */
    public void setData(List<T> data)
    {
        List<T> copy=data==null?new ArrayList<T>():new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    public void addData(T item)
    {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addData(List<T> items)
    {
        if(items!=null&&!items.isEmpty())
        {
            // The argument is copied before it is appended, so passing getData() itself adds its
            // current items once.
            mData.addAll(new ArrayList<>(items));
            notifyDataSetChanged();
        }
    }

    public void addData(T item,int position,boolean anim)
    {
        // Any out-of-range position appends: with 5 items, position 9 or -1 becomes 5.
        if(position<0||position>mData.size())
            position=mData.size();
        mData.add(position,item);
        if(anim)
            notifyItemInserted(position);
        else
            notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored.
     */
    public void remove(int position)
    {
        if(position<0||position>=mData.size())
            return;
        mData.remove(position);
        notifyDataSetChanged();
    }

    public T getItemAtPosition(int position)
    {
        return mData.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener)
    {
        mItemClickListener=listener;
        // Rebinds all rows, since the click handler is attached only in onBindViewHolder.
        notifyDataSetChanged();
    }

    public OnItemClickListener<T> getOnItemClickListener()
    {
        return mItemClickListener;
    }

    /**
     * The layout is shown as a single row while the data is empty. callback runs once when its
     * holder is created.
     */
    public void setEmptyView(int layoutId,OnExtraItemCreateCallback callback)
    {
        mEmptyLayoutId=layoutId;
        mEmptyCallback=callback;
        notifyDataSetChanged();
    }

    /**
     * A footer row after the data, shown even when the list is empty.
     */
    public void setBottomView(int layoutId,OnExtraItemCreateCallback callback)
    {
        mBottomLayoutId=layoutId;
        mBottomCallback=callback;
        notifyDataSetChanged();
    }

    /**
     * A layout id given by a subclass constructor; it wins over @ContentView when positive.
     */
    void setItemLayoutId(int layoutId)
    {
        mItemLayoutId=layoutId;
    }

    private boolean isEmptyShown()
    {
        // A layout id of 0 or less means no empty view.
        return mEmptyLayoutId>0&&mData.isEmpty();
    }

    private int findItemLayoutId()
    {
        if(mItemLayoutId>0)
            return mItemLayoutId;
        // Searches from the concrete class up to, but not including, this class, and takes the
        // first @ContentView found.
        for(Class<?> cla=getClass();cla!=null&&cla!=BaseRecyAdapter.class;cla=cla.getSuperclass())
        {
            ContentView contentView=cla.getAnnotation(ContentView.class);
            if(contentView!=null)
                return contentView.value();
        }
        // Thrown when a data row is created with neither a positive id nor an annotation.
        throw new IllegalStateException(getClass().getName()+" has no @ContentView item layout");
    }

    @Override
    public int getItemViewType(int position)
    {
        // Data rows come first. With no data and both extra rows set, the count is 2: position 0
        // is the empty row and 1 the bottom row. With 3 items and a bottom row, position 3 is the
        // bottom row.
        if(position<mData.size())
            return TYPE_ITEM;
        if(isEmptyShown()&&position==0)
            return TYPE_EMPTY;
        if(mBottomLayoutId>0&&position==getItemCount()-1)
            return TYPE_BOTTOM;
        return TYPE_ITEM;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
    {
        // Taken from the parent, so mContext is set here even though no constructor sets it.
        mContext=parent.getContext();
        LayoutInflater inflater=LayoutInflater.from(mContext);
        if(viewType==TYPE_EMPTY||viewType==TYPE_BOTTOM)
        {
            boolean empty=viewType==TYPE_EMPTY;
            View view=inflater.inflate(empty?mEmptyLayoutId:mBottomLayoutId,parent,false);
            CommonViewHolder holder=new CommonViewHolder(view);
            OnExtraItemCreateCallback callback=empty?mEmptyCallback:mBottomCallback;
            // The callback runs when a holder of that type is created, not on each bind, so it
            // suits one-time setup of the extra row.
            if(callback!=null)
                callback.extraItemCreated(holder);
            return holder;
        }
        return new CommonViewHolder(inflater.inflate(findItemLayoutId(),parent,false));
    }

    /**
     * The item click listener is set before binding, so a click listener set by binding wins.
     */
    @Override
    public void onBindViewHolder(final CommonViewHolder holder,int position)
    {
        int type=holder.getItemViewType();
        // Extra rows have no item to bind.
        if(type==TYPE_EMPTY||type==TYPE_BOTTOM)
            return;
        final T item=getItemAtPosition(position);
        final int boundPosition=position;
        if(mItemClickListener!=null)
        {
            holder.getConvertView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Read at click time, so clearing the listener later turns off clicks on rows
                    // already bound.
                    OnItemClickListener<T> listener=mItemClickListener;
                    if(listener==null)
                        return;
                    int adapterPosition=holder.getAdapterPosition();
                    // The current adapter position is preferred, since rows may have moved since
                    // binding; the bound position is used when the holder reports NO_POSITION.
                    listener.onItemClick(adapterPosition==RecyclerView.NO_POSITION?boundPosition:adapterPosition,holder,item);
                }
            });
        }
        binding(position,item,holder);
    }

    @Override
    public int getItemCount()
    {
        // Example: 3 items with both extra layouts set gives 3 + 0 + 1 = 4, because the empty row
        // shows only while the data is empty.
        return mData.size()+(isEmptyShown()?1:0)+(mBottomLayoutId>0?1:0);
    }

    /**
     * Empty and bottom rows take the full width of a GridLayoutManager.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        mContext=recyclerView.getContext();
        // Only a layout manager already set on the RecyclerView when the adapter attaches gets the
        // span lookup.
        RecyclerView.LayoutManager manager=recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager)
        {
            GridLayoutManager gridManager=(GridLayoutManager)manager;
            GridLayoutManager.SpanSizeLookup old=gridManager.getSpanSizeLookup();
            // On a second attach the previous wrapper is unwrapped, so wrappers never nest.
            if(old instanceof ExtraRowSpanLookup)
                old=((ExtraRowSpanLookup)old).mOld;
            gridManager.setSpanSizeLookup(new ExtraRowSpanLookup(this,gridManager,old));
        }
    }

    private static class ExtraRowSpanLookup extends GridLayoutManager.SpanSizeLookup
    {
        private final BaseRecyAdapter<?> mAdapter;
        private final GridLayoutManager mManager;
        private final GridLayoutManager.SpanSizeLookup mOld;

        ExtraRowSpanLookup(BaseRecyAdapter<?> adapter,GridLayoutManager manager,GridLayoutManager.SpanSizeLookup old)
        {
            mAdapter=adapter;
            mManager=manager;
            mOld=old;
        }

        @Override
        public int getSpanSize(int position)
        {
            // The range check keeps getItemViewType away from positions outside the current count;
            // those fall to the wrapped lookup.
            if(position>=0&&position<mAdapter.getItemCount())
            {
                int type=mAdapter.getItemViewType(position);
                if(type==TYPE_EMPTY||type==TYPE_BOTTOM)
                    return mManager.getSpanCount();
            }
            // Each row takes 1 span when there was no lookup to wrap.
            return mOld!=null?mOld.getSpanSize(position):1;
        }
    }

    public interface OnItemClickListener<T>
    {
        void onItemClick(int position,CommonViewHolder holder,T data);
    }

    public interface OnExtraItemCreateCallback
    {
        void extraItemCreated(CommonViewHolder holder);
    }
}
