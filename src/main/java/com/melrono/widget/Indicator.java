/*
 * Draws a centred row of dots, one per item, painting the selected one in the select colour and
 * the others semi-transparent white. Any int position is accepted and folded into range, so the
 * raw page index of a looping pager can be passed straight in.
 */
package com.melrono.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器。当前位置取 position % itemCount，可直接接收无限轮播的原始位置
 */
public class Indicator extends View
{
    private static final int DEFAULT_NORMAL_COLOR=Color.argb(0x99,0xFF,0xFF,0xFF);

    private final Paint mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mItemCount;
    private int mPosition;
    private int mSelectColor=Color.WHITE;
    private int mNormalColor=DEFAULT_NORMAL_COLOR;
    /**
     * Dot radius in px: 3 dp rounded by default, and at least 1 after setCircleSize.
     */
    private int mRadius;

    public Indicator(Context context)
    {
        this(context,null);
    }

    public Indicator(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        mRadius=(int)(3*context.getResources().getDisplayMetrics().density+0.5f);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public int getItemCount()
    {
        return mItemCount;
    }

    public void setItemCount(int count)
    {
        mItemCount=Math.max(0,count);
        // The dot count changes the width, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * The selected dot, position % itemCount.
     */
    public int getCurrentItem()
    {
        if(mItemCount<=0)
            return 0;
        // The second modulo folds negative positions into range: position -1 with 4 items gives
        // -1, then 3.
        return ((mPosition%mItemCount)+mItemCount)%mItemCount;
    }

    public void setCurrentItem(int position)
    {
        mPosition=position;
        invalidate();
    }

    public int getSelectColor()
    {
        return mSelectColor;
    }

    public void setSelectColor(int color)
    {
        mSelectColor=color;
        invalidate();
    }

    /**
     * The dot radius in px; dots are one diameter apart.
     */
    public void setCircleSize(int sizePx)
    {
        mRadius=Math.max(1,sizePx);
        requestLayout();
        invalidate();
    }

    private int contentWidth()
    {
        if(mItemCount<=0)
            return 0;
        // Each dot is one diameter wide with one diameter between dots: 5 dots of radius 6 take 60
        // + 48 = 108 px.
        return mItemCount*mRadius*2+(mItemCount-1)*mRadius*2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
    {
        int width=resolveSize(contentWidth()+getPaddingLeft()+getPaddingRight(),widthMeasureSpec);
        int height=resolveSize(mRadius*2+getPaddingTop()+getPaddingBottom(),heightMeasureSpec);
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(mItemCount<=0)
            return;
        int innerWidth=getWidth()-getPaddingLeft()-getPaddingRight();
        int innerHeight=getHeight()-getPaddingTop()-getPaddingBottom();
        // Centres the row in the padded area; startX is the first dot's centre, and each following
        // centre is 4 radii further, one diameter plus one gap.
        float startX=getPaddingLeft()+(innerWidth-contentWidth())/2f+mRadius;
        float centerY=getPaddingTop()+innerHeight/2f;
        int current=getCurrentItem();
        for(int i=0;i<mItemCount;i++)
        {
            mPaint.setColor(i==current?mSelectColor:mNormalColor);
            canvas.drawCircle(startX+i*mRadius*4,centerY,mRadius,mPaint);
        }
    }
}
