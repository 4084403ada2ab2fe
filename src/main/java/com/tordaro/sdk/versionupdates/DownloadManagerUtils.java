package com.tordaro.sdk.versionupdates;

import android.content.Context;

import com.tordaro.sdk.versionupdates.bean.DownLoadBean;

public class DownloadManagerUtils {
    private static DownloadManagerUtils instance;

    public static DownloadManagerUtils getInstance() {
        if (instance == null) {
            instance = new DownloadManagerUtils();
        }
        return instance;
    }

    public DownLoadBean getDownloadPercentPojo() {
        return null;
    }

    public void startDown(Context context, String url, String type, DownloadListener listener) {
    }

    public void unregisterReceiver() {
    }

    public interface DownloadListener {
        void onDownloadFinish();

        void onDownloadProgress();
    }
}
