/*
 * Starts a download through DownloadManagerUtils and sends its progress to subscribers over
 * EventBus. onStartCommand first registers a DownloadChangeObserver on the downloads content URI,
 * giving it downLoadHandler. It then starts the download with a listener that passes progress and
 * finish events back to the service. When handler message 1 yields a bean at 100 percent, or the
 * listener reports completion, onDownloadFinish notifies the observer, unregisters it and stops
 * the service. onDestroy also unregisters the observer and the utility's receiver.
 */
package com.tordaro.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.tordaro.sdk.versionupdates.DownloadChangeObserver;
import com.tordaro.sdk.versionupdates.DownloadManagerUtils;
import com.tordaro.sdk.versionupdates.bean.DownLoadBean;
import com.u2020.sdk.eventbus.EventBus;

public class DownLoadService extends Service {

    private DownloadChangeObserver downloadObserver;
    private String downloadUrl;
    private String downloadType;
    //用于下载过程与UI通信
    public Handler downLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //更新数据
                DownLoadBean downLoadBean = DownloadManagerUtils.getInstance().getDownloadPercentPojo();
                if (downLoadBean != null) {
                    EventBus.getDefault().post(downLoadBean);
                    // A progress of exactly 100 ends the service, and the listener's
                    // onDownloadFinish can also end it. A second run finds the observer already
                    // null and only calls stopSelf again.
                    if (downLoadBean.getUpdateProgress() == 100) {
                        onDownloadFinish();
                    }
                }
            }
        }
    };

    public DownLoadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Any observer left from an earlier start is unregistered before a new one is made, so
            // repeated starts keep only one registered.
            initDownloadChangeObserver();
            downloadUrl = intent.getStringExtra("downloadTaskId");
            downloadType = intent.getStringExtra("downloadTaskType");
            DownloadManagerUtils.getInstance().startDown(this, downloadUrl,downloadType, new DownloadManagerUtils.DownloadListener() {
                @Override
                public void onDownloadFinish() {
                    DownLoadService.this.onDownloadFinish();
                }

                @Override
                public void onDownloadProgress() {
                    if (downloadObserver != null) {
                        downloadObserver.startDownloadProgress();
                    }

                }
            });


        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void onDownloadFinish() {
        if (downloadObserver != null) {
            downloadObserver.onDownloadFinish();
        }
        unregisterContentObserver();
        this.stopSelf();
    }

    /**
     * Nulling the field means a second call does nothing, which lets both onDownloadFinish and
     * onDestroy call this.
     */
    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().
                    unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    private void initDownloadChangeObserver() {
        // 注册监听
        unregisterContentObserver();
        downloadObserver = new DownloadChangeObserver(downLoadHandler);
        if (downloadObserver != null) {
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterContentObserver();
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }
}
