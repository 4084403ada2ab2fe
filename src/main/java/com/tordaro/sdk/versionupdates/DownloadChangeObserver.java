package com.tordaro.sdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Asks the download service's handler (message 1) to read the progress when the downloads change,
 * and every second from startDownloadProgress until onDownloadFinish.
 */
public class DownloadChangeObserver extends ContentObserver {
    private final Handler handler;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
            handler.postDelayed(this, 1000);
        }
    };

    public DownloadChangeObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(1);
    }

    public void startDownloadProgress() {
        handler.removeCallbacks(progress);
        progress.run();
    }

    public void onDownloadFinish() {
        handler.removeCallbacks(progress);
        handler.removeMessages(1);
    }
}
