/*
 * Supplies the app-specific pieces of a base update-download service: the notification icon and
 * layout, a title showing the new version, a close-button broadcast, and download progress on the
 * notification.
 */
package com.talvaro.rent_funmiao.app;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.melrono.alpha.AbsUpdateService;
import com.melrono.annotation.Event;
import com.melrono.bean.event.EventDownloading;
import com.talvaro.rent_funmiao.R;

/**
 * 更新服务
 */
public class UpdateService extends AbsUpdateService {

    public static final String ARG_STR_NEW_VERSION="newVersion";

    private String mNewVersion;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The version is stored before delegating to the base class, so bindingView can put it in
        // the title; if the extra is missing, the title is formatted with null.
        mNewVersion=intent.getStringExtra(ARG_STR_NEW_VERSION);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected int getLogoId() {
        return R.drawable.ic_launcher;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update;
    }

    @Override
    protected void bindingView(RemoteViews v) {
        v.setTextViewText(R.id.title, getString(R.string.update_title, mNewVersion));
        // Tapping close sends a broadcast with the action closeAction; request code 1 with
        // FLAG_UPDATE_CURRENT reuses the same PendingIntent.
        v.setOnClickPendingIntent(R.id.close,PendingIntent.getBroadcast(this,1,new Intent("closeAction"),PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    protected void downloadingProgress(int current)
    {
        // current is treated as a value out of 100, and calling startForeground again with id 1
        // reposts the updated notification.
        mNotification.contentView.setProgressBar(R.id.progress, 100, current, false);
        startForeground(1, mNotification);
    }

    @Override
    @Event
    protected void downloadParser(EventDownloading event)
    {
        super.downloadParser(event);
    }
}
