/*
 * Static helpers over the app's default SharedPreferences, plus a reader that loads a whole assets
 * file. Every call resolves the preferences through getSp, which uses ContextHolder when the
 * context is null. Writes use apply, so memory updates at once and the disk write happens in the
 * background. Reads turn a stored type mismatch into the default value.
 */
package com.melrono.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melrono.utils.ContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 默认SharedPreferences的存取和assets文件读取.context为空时使用ContextHolder
 */
public final class SaveUtil
{
    private static final String TAG = "SaveUtil";

    private SaveUtil()
    {
    }

    private static SharedPreferences getSp(Context context)
    {
        // Resolved on every call; the framework caches the SharedPreferences instance for each
        // file name.
        return PreferenceManager.getDefaultSharedPreferences(context != null ? context : ContextHolder.getContext());
    }

    public static void saveToSp(Context context, String key, boolean value)
    {
        // apply returns before the disk write finishes, but a getFromSp right after it already
        // sees the new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void saveToSp(Context context, String key, int value)
    {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static void saveToSp(Context context, String key, long value)
    {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static void saveToSp(Context context, String key, float value)
    {
        getSp(context).edit().putFloat(key, value).apply();
    }

    public static void saveToSp(Context context, String key, String value)
    {
        // A null value removes the key, so later reads return the default.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 键不存在或类型不同时返回默认值,以下同
     */
    public static boolean getFromSp(Context context, String key, boolean def)
    {
        try
        {
            return getSp(context).getBoolean(key, def);
        }
        catch (ClassCastException e)
        {
            // A key stored as another type, such as an int read with getBoolean, throws
            // ClassCastException inside SharedPreferences and yields def.
            return def;
        }
    }

    public static int getFromSp(Context context, String key, int def)
    {
        try
        {
            return getSp(context).getInt(key, def);
        }
        catch (ClassCastException e)
        {
            return def;
        }
    }

    public static long getFromSp(Context context, String key, long def)
    {
        try
        {
            return getSp(context).getLong(key, def);
        }
        catch (ClassCastException e)
        {
            return def;
        }
    }

    public static float getFromSp(Context context, String key, float def)
    {
        try
        {
            return getSp(context).getFloat(key, def);
        }
        catch (ClassCastException e)
        {
            return def;
        }
    }

    public static String getFromSp(Context context, String key, String def)
    {
        try
        {
            return getSp(context).getString(key, def);
        }
        catch (ClassCastException e)
        {
            return def;
        }
    }

    /**
     * 读取整个assets文件,出错时返回空数组
     */
    public static byte[] loadAssetsFile(AssetManager assets, String fileName)
    {
        InputStream in = null;
        try
        {
            in = assets.open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1, so the whole file ends up in memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            Log.w(TAG, "can not read assets file " + fileName, e);
            // An empty array stands for both an unreadable file and an empty one; callers cannot
            // tell them apart.
            return new byte[0];
        }
        finally
        {
            // in stays null when open itself failed; errors from close are ignored.
            if (in != null)
                try
                {
                    in.close();
                }
                catch (IOException ignored)
                {
                }
        }
    }
}
