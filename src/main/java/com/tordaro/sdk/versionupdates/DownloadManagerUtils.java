/*
 * Tracks one download at a time. startDown removes any earlier completion receiver, enqueues the
 * URL and stores its id; both the receiver and getDownloadPercentPojo use that id to pick their
 * download. Progress is read on demand by querying the DownloadManager, not pushed.
 */
package com.tordaro.sdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.versionupdates.bean.DownLoadBean;

/**
 * Downloads through Android's DownloadManager: the completion broadcast ends a download, and its
 * progress is read back from the DownloadManager.
 */
public class DownloadManagerUtils {
    private static DownloadManagerUtils instance;
    private DownloadManager downloadManager;
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Stays -1 until the first enqueue; each startDown overwrites it, so only the latest download
     * is tracked.
     */
    private long downloadId = -1;

    public static DownloadManagerUtils getInstance() {
        if (instance == null) {
            instance = new DownloadManagerUtils();
        }
        return instance;
    }

    /**
     * Progress of the current download; null when none is known.
     */
    public DownLoadBean getDownloadPercentPojo() {
        // Null before startDown has run.
        if (downloadManager == null) {
            return null;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // Whole percent, multiplying before dividing to keep precision: 512 of 2048 bytes
            // gives 25. A total of zero or less reports 0.
            return new DownLoadBean(total > 0 ? (int) (soFar * 100 / total) : 0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Enqueues the url (type is its MIME type, if given) and calls the listener's onDownloadFinish
     * when the DownloadManager reports it complete.
     */
    public void startDown(Context context, String url, String type, final DownloadListener listener) {
        // Removes the previous download's receiver before context and receiver are replaced.
        unregisterReceiver();
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (!TextUtils.isEmpty(type)) {
            request.setMimeType(type);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast arrives for every completed download; only the one with this id
                // finishes the listener.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    listener.onDownloadFinish();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33, a receiver registered at runtime must declare whether it is exported; the
        // completion broadcast comes from the system's download service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // Registering the receiver first means the completion broadcast cannot arrive before a
        // receiver exists.
        downloadId = downloadManager.enqueue(request);
        Log.i("download " + downloadId + ": " + url);
        // Tells the listener to start following progress once the download is queued.
        listener.onDownloadProgress();
    }

    /**
     * Does nothing when no receiver is registered; otherwise it unregisters the receiver from the
     * context that registered it.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public interface DownloadListener {
        void onDownloadFinish();

        void onDownloadProgress();
    }
}
