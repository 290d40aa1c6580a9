/*
 * Full-screen image pager. onCreate copies the image list from the intent, clamps the start index,
 * and shows a black ViewPager whose pages are ImageViews filled by the subclass's loadImage.
 * Tapping any image closes the activity. indexChanged reports the start page once and then every
 * later page change.
 */
package com.melrono.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页面。Intent的"IMAGES"给出图片列表，"INDEX"给出起始位置
 */
public abstract class AbsPreviewImageActivity extends AppCompatActivity
{
    private final List<String> mImages=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        List<String> images=getIntent().getStringArrayListExtra("IMAGES");
        if(images!=null)
            mImages.addAll(images);
        int index=getIntent().getIntExtra("INDEX",0);
        // Any out-of-range index falls back to 0, including every index when the list is empty;
        // with three images, INDEX 5 opens page 0.
        if(index<0||index>=mImages.size())
            index=0;

        ViewPager pager=new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PreviewAdapter());
        setContentView(pager);
        // Set without animation before the listener is added, so this jump does not reach
        // indexChanged; the explicit call below reports it instead.
        pager.setCurrentItem(index,false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                indexChanged(position);
            }
        });
        // Called even when the list is empty, with index 0.
        indexChanged(index);
    }

    protected abstract void loadImage(ImageView imageView,String data);

    protected abstract void indexChanged(int index);

    private class PreviewAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view,Object object)
        {
            // Each page's key object is the ImageView itself, which destroyItem then removes from
            // the container.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,int position)
        {
            ImageView imageView=new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            container.addView(imageView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // loadImage receives a view that is already attached and set to fill the pager.
            loadImage(imageView,mImages.get(position));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container,int position,Object object)
        {
            container.removeView((View)object);
        }
    }
}
