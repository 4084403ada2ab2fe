/*
 * Starts DownLoadService with a URL and an APK MIME type, and expects exactly one DownloadManager
 * request for that URL. Progress must then be readable through DownloadManagerUtils, and the
 * service must stop itself only once the completion broadcast for that download id arrives.
 */
package com.tordaro.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.tordaro.sdk.versionupdates.DownloadManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    @Test
    public void enqueuesTheUrlAndStopsOnceComplete() {
        Context app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/game.apk";
        Intent intent = new Intent(app, DownLoadService.class).putExtra("downloadTaskId", url)
                .putExtra("downloadTaskType", "application/vnd.android.package-archive");
        // Start id 1 is passed to startCommand. The main looper is idled so any work the service
        // posted runs before the manager is queried.
        DownLoadService service = Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor enqueued = manager.query(new DownloadManager.Query());
        assertEquals(1, enqueued.getCount());
        enqueued.moveToFirst();
        assertEquals(url, enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_URI)));
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        // Sets 50 of 200 bytes done, so the expected progress is 50 * 100 / 200 = 25.
        shadowOf(shadowOf(manager).getRequest(id)).setTotalSize(200);
        shadowOf(shadowOf(manager).getRequest(id)).setBytesSoFar(50);
        assertEquals(25, DownloadManagerUtils.getInstance().getDownloadPercentPojo().getUpdateProgress());
        // Progress alone must not stop the service.
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The broadcast carries the enqueued id. Idling the looper delivers it before the service
        // is checked again.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
