package com.tordaro.sdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

public class DownloadChangeObserver extends ContentObserver {
    public DownloadChangeObserver(Handler handler) {
        super(handler);
    }

    public void startDownloadProgress() {
    }

    public void onDownloadFinish() {
    }
}
