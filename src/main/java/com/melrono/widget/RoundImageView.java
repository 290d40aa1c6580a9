/*
 * Clips an image view's drawing to the largest circle centred in its padded content area.
 */
package com.melrono.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片：内容裁剪为内切圆
 */
public class RoundImageView extends AppCompatImageView
{
    private final Path mClipPath=new Path();

    public RoundImageView(Context context)
    {
        super(context);
    }

    public RoundImageView(Context context,AttributeSet attrs)
    {
        super(context,attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width=getWidth()-getPaddingLeft()-getPaddingRight();
        int height=getHeight()-getPaddingTop()-getPaddingBottom();
        // With no content area there is no circle to clip to, so the image is drawn unclipped.
        if(width<=0||height<=0)
        {
            super.onDraw(canvas);
            return;
        }
        // The path is rebuilt on each draw, so a change of size or padding takes effect at once.
        mClipPath.reset();
        mClipPath.addCircle(getPaddingLeft()+width/2f,getPaddingTop()+height/2f,Math.min(width,height)/2f,Path.Direction.CW);
        int save=canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring the saved state keeps the clip from applying to anything drawn after the image
        // content.
        canvas.restoreToCount(save);
    }
}
