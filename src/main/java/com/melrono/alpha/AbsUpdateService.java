/*
 * Runs a foreground download of an update package. onStartCommand builds an ongoing notification
 * from the subclass's layout, starts the download request into a cache file, and registers for
 * download events and a close broadcast. Progress events for that file are turned into percentages
 * and passed to downloadingProgress; success reports 100, stops the service and opens the
 * installer, while failure or the close broadcast stops it. mDownloading guards these callbacks,
 * so any that arrive after finish or onDestroy do nothing.
 */
package com.melrono.alpha;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.melrono.annotation.Event;
import com.melrono.app.EventObserver;
import com.melrono.bean.event.EventDownloading;
import com.melrono.net.DefaultDownload;
import com.melrono.net.Request;
import com.melrono.net.listener.Listener;
import com.melrono.utils.N;

import java.io.File;

/**
 * 更新服务：下载Intent中"updateUrl"给出的安装包，在通知里显示进度，完成后打开安装界面。
 * 通知的关闭按钮发送"closeAction"广播取消下载
 */
public abstract class AbsUpdateService extends Service
{
    private static final String TAG="AbsUpdateService";
    private static final String CHANNEL_ID="melrono_update";
    private static final String ACTION_CLOSE="closeAction";
    private static final int NOTIFICATION_ID=1;

    protected Notification mNotification;
    private Request mRequest;
    private File mApkFile;
    private boolean mDownloading;
    private int mLastPercent=-1;
    private BroadcastReceiver mCloseReceiver;

    /**
     * Starts the download given by the extras "updateUrl" and "name"; ignored while one is running.
     */
    @Override
    public int onStartCommand(Intent intent,int flags,int startId)
    {
        // Only one download runs at a time, and a null intent is also ignored; START_NOT_STICKY
        // keeps the system from restarting the service after it is killed.
        if(mDownloading||intent==null)
            return START_NOT_STICKY;
        String url=intent.getStringExtra("updateUrl");
        if(TextUtils.isEmpty(url))
        {
            stopSelf();
            return START_NOT_STICKY;
        }
        mDownloading=true;
        // -1 makes sure the first progress event, even 0%, is reported.
        mLastPercent=-1;

        RemoteViews remoteViews=new RemoteViews(getPackageName(),getLayoutId());
        bindingView(remoteViews);
        // Notifications need a channel on Android 8.0 and later; low importance shows them without
        // sound.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            if(manager!=null)
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,"更新",NotificationManager.IMPORTANCE_LOW));
        }
        mNotification=new NotificationCompat.Builder(this,CHANNEL_ID)
                .setSmallIcon(getLogoId())
                .setContent(remoteViews)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        // Makes sure contentView refers to these RemoteViews when the builder did not set it.
        if(mNotification.contentView==null)
            mNotification.contentView=remoteViews;
        // Lets the service keep running in the foreground with the notification shown while the
        // download lasts.
        startForeground(NOTIFICATION_ID,mNotification);

        EventObserver.getInstance().register(this);
        registerCloseReceiver();

        // Example: name "My App 1.0" gives My_App_1.0.apk in the cache directory; a missing name
        // gives update.apk.
        mApkFile=new File(cacheDir(),fileName(intent.getStringExtra("name"))+".apk");
        mRequest=new Request("get",url)
                .setCustomRootAddress("")
                .setUseFactory(false)
                .setAcceptGlobalCallback(false)
                .setDownloadable(new DefaultDownload(mApkFile))
                .setListener(new DownloadListener());
        mRequest.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    protected abstract int getLogoId();

    protected abstract int getLayoutId();

    protected abstract void bindingView(RemoteViews view);

    /**
     * current is a percentage, 0 to 100. Called when the value changes.
     */
    protected abstract void downloadingProgress(int current);

    /**
     * Turns the download progress of this service's file into a percentage.
     */
    @Event
    protected void downloadParser(EventDownloading event)
    {
        if(!mDownloading||mApkFile==null||event==null||event.getPath()==null)
            return;
        if(!mApkFile.getAbsolutePath().equals(new File(event.getPath()).getAbsolutePath()))
            return;
        long total=event.getTotal();
        // current * 100 is computed in long before dividing; e.g. 512 of 2048 bytes gives 25. An
        // unknown total (0 or less) reads as 0%.
        int percent=total>0?(int)(event.getCurrent()*100/total):0;
        if(event.isComplete()&&total>0)
            percent=100;
        percent=Math.max(0,Math.min(100,percent));
        // Repeated values are dropped, so the subclass is called only when the percentage changes.
        if(percent!=mLastPercent)
        {
            mLastPercent=percent;
            downloadingProgress(percent);
        }
    }

    @Override
    public void onDestroy()
    {
        EventObserver.getInstance().unregister(this);
        if(mCloseReceiver!=null)
        {
            try
            {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered.
                unregisterReceiver(mCloseReceiver);
            }
            catch(IllegalArgumentException e)
            {
                Log.w(TAG,"close receiver was not registered",e);
            }
            mCloseReceiver=null;
        }
        // Cancels only a download still running; finish has already cleared mDownloading after
        // success or failure.
        if(mDownloading&&mRequest!=null)
            mRequest.cancel();
        mDownloading=false;
        super.onDestroy();
    }

    private void registerCloseReceiver()
    {
        if(mCloseReceiver!=null)
            return;
        mCloseReceiver=new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context,Intent intent)
            {
                if(mRequest!=null)
                    mRequest.cancel();
                finish();
            }
        };
        IntentFilter filter=new IntentFilter(ACTION_CLOSE);
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if(Build.VERSION.SDK_INT>=33)
            registerReceiver(mCloseReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mCloseReceiver,filter);
    }

    private File cacheDir()
    {
        // The external cache is null when shared storage is not available, so the internal cache
        // is used then.
        File dir=getExternalCacheDir();
        if(dir==null)
            dir=getCacheDir();
        if(!dir.exists())
            dir.mkdirs();
        return dir;
    }

    private static String fileName(String name)
    {
        if(TextUtils.isEmpty(name))
            return "update";
        // Replaces backslash, slash, colon, asterisk, question mark, quote, angle brackets, bar
        // and whitespace with underscores.
        return name.replaceAll("[\\\\/:*?\"<>|\\s]","_");
    }

    private void finish()
    {
        // Cleared first so later download callbacks and onDestroy treat the download as over;
        // stopForeground(true) also removes the notification.
        mDownloading=false;
        stopForeground(true);
        stopSelf();
    }

    /**
     * Opens the system installer for the APK. On API 24+ the file is shared through the FileProvider
     * with authority packageName + ".fileprovider".
     */
    private void install(File apk)
    {
        try
        {
            Intent intent=new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // From Android 7.0 a file Uri passed to another app throws, so a content Uri with a
            // read grant is used.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            {
                uri=FileProvider.getUriForFile(this,getPackageName()+".fileprovider",apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else
                uri=Uri.fromFile(apk);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
            // NEW_TASK is required to start an activity from a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        catch(Exception e)
        {
            Log.e(TAG,"cannot open the installer",e);
            N.showShort("无法打开安装程序");
        }
    }

    private class DownloadListener implements Listener<File,Object,Object>
    {
        @Override
        public void onRawData(Request r,byte[] data)
        {
        }

        @Override
        public void onTranslateJson(Request r,String json)
        {
        }

        @Override
        public void onResponseListener(Request r,File result,Object extra1,Object extra2)
        {
            if(!mDownloading)
                return;
            if(mLastPercent!=100)
            {
                mLastPercent=100;
                downloadingProgress(100);
            }
            // Falls back to the planned file when the listener gets a null result.
            File apk=result!=null?result:mApkFile;
            finish();
            install(apk);
        }

        @Override
        public void onErrorListener(Request r,Exception error)
        {
            if(!mDownloading)
                return;
            Log.w(TAG,"download failed",error);
            String message=error==null?null:error.getMessage();
            N.showShort(TextUtils.isEmpty(message)?"下载失败":"下载失败："+message);
            finish();
        }
    }
}
