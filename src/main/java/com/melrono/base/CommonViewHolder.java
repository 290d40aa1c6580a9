package com.melrono.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 通用ViewHolder，缓存查找过的子View
 */
public class CommonViewHolder extends RecyclerView.ViewHolder
{
    private final SparseArray<View> mViews=new SparseArray<>();

    public CommonViewHolder(View itemView)
    {
        super(itemView);
    }

    public View getConvertView()
    {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id)
    {
        View view=mViews.get(id);
        if(view==null)
        {
            view=itemView.findViewById(id);
            if(view!=null)
                mViews.put(id,view);
        }
        return (V)view;
    }

    /**
     * A null text is shown as empty text.
     */
    public CommonViewHolder setText(int id,CharSequence text)
    {
        TextView textView=getView(id);
        textView.setText(text==null?"":text);
        return this;
    }

    public CommonViewHolder setImage(int id,String url)
    {
        ImageView imageView=getView(id);
        Glide.with(imageView.getContext()).load(url).into(imageView);
        return this;
    }

    public CommonViewHolder setImage(int id,int drawableRes)
    {
        ImageView imageView=getView(id);
        imageView.setImageResource(drawableRes);
        return this;
    }

    public CommonViewHolder setVisibility(int id,int visibility)
    {
        getView(id).setVisibility(visibility);
        return this;
    }

    /**
     * Sets the click listener of the whole item; null removes it.
     */
    public CommonViewHolder setOnClickListener(View.OnClickListener listener)
    {
        itemView.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnClickListener(int id,View.OnClickListener listener)
    {
        getView(id).setOnClickListener(listener);
        return this;
    }

    /**
     * Hands the object cached in the item's tag to reuse and stores what it returns back in the tag.
     */
    public <T> void useViewTagCache(ViewTagReuse<T> reuse)
    {
        useTagOf(itemView,reuse);
    }

    /**
     * Same as {@link #useViewTagCache(ViewTagReuse)}, with the tag of the child viewId.
     */
    public <T> void useViewTagCache(ViewTagReuse<T> reuse,int viewId)
    {
        useTagOf(getView(viewId),reuse);
    }

    @SuppressWarnings("unchecked")
    private static <T> void useTagOf(View view,ViewTagReuse<T> reuse)
    {
        T result;
        try
        {
            result=reuse.reuse((T)view.getTag());
        }
        catch(ClassCastException e)
        {
            // The tag held an object of another type: start over without it.
            result=reuse.reuse(null);
        }
        view.setTag(result);
    }
}
