/*
 * Builds a fixed title bar in code. It has a square icon on the left and a centered one-line title
 * that ends in an ellipsis. Both children are created once in the constructor, and callers reach
 * them through the getters to set the image, the text and the icon's click listener.
 */
package com.melrono.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧图标和居中的标题，由代码构建
 */
public class TitleBar extends RelativeLayout
{
    private ImageView mLeftIcon;
    private TextView mTitle;

    public TitleBar(Context context)
    {
        this(context,null);
    }

    public TitleBar(Context context,AttributeSet attrs)
    {
        super(context,attrs);
        buildChildren(context);
    }

    private void buildChildren(Context context)
    {
        float density=context.getResources().getDisplayMetrics().density;
        // This is 48dp in pixels, rounded to the nearest pixel: at density 2.0 it is 96px. The
        // same value sets the bar's minimum height, the icon's size and the title's side margins.
        int barHeight=(int)(48*density+0.5f);
        setMinimumHeight(barHeight);

        mLeftIcon=new ImageView(context);
        mLeftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams iconParams=new LayoutParams(barHeight,barHeight);
        iconParams.addRule(ALIGN_PARENT_LEFT);
        iconParams.addRule(CENTER_VERTICAL);
        addView(mLeftIcon,iconParams);

        mTitle=new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextColor(Color.rgb(0x33,0x33,0x33));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        LayoutParams titleParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.leftMargin=barHeight;
        // Equal margins on both sides keep the title centered on the whole bar and clear of the
        // icon, even though nothing sits on the right.
        titleParams.rightMargin=barHeight;
        addView(mTitle,titleParams);
    }

    public TextView getTitle()
    {
        return mTitle;
    }

    public ImageView getLeftIcon()
    {
        return mLeftIcon;
    }

    public void setOnLeftClickListener(View.OnClickListener listener)
    {
        mLeftIcon.setOnClickListener(listener);
    }
}
