/*
 * Renders a laid-out view into an ARGB bitmap and writes it to a file as JPEG at quality 100,
 * creating missing parent folders first and reporting success as a boolean.
 */
package com.melrono.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public final class ImageUtil
{
    private static final String TAG = "ImageUtil";

    private ImageUtil()
    {
    }

    /**
     * 将视图绘制成JPEG(质量100)保存到文件
     * @return 视图为空,未布局或写文件失败时返回false
     */
    public static boolean saveViewToFile(View view, File file)
    {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so such a view returns false before any bitmap is made.
        if (view == null || file == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        OutputStream out = null;
        try
        {
            view.draw(new Canvas(bitmap));
            out = new FileOutputStream(file);
            // compress itself returns false when encoding or writing fails; an IOException from
            // opening the file is caught below instead.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        catch (IOException e)
        {
            Log.w(TAG, "can not save view to " + file, e);
            return false;
        }
        finally
        {
            // The bitmap lives only for this call, so it is recycled on every path, including a
            // failed save.
            bitmap.recycle();
            if (out != null)
                try
                {
                    out.close();
                }
                catch (IOException ignored)
                {
                }
        }
    }
}
