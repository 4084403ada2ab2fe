/*
 * Runs a main-thread timer tied to the foreground activity. Resume stores the activity and
 * schedules a beat INTERVAL later; pause clears the activity and cancels the beat. Each beat posts
 * a request only when a player is logged in, and it schedules the next beat only after the answer.
 * At most one beat ever waits in the handler.
 */
package com.tordaro.logreport.heartbeat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tordaro.logreport.LogReportAdapter;
import com.tordaro.sdk.dialog.AuthenticationNoticeDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.HeartBeat;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.JsonUtils;

/**
 * Heartbeat bridge: while the game is in front, sends the logged-in player's heartbeat every
 * INTERVAL and shows the anti-addiction notice the server answers with.
 */
public class LogReportSDK extends LogReportAdapter {
    /**
     * 60 * 1000 milliseconds, one minute between beats.
     */
    static final long INTERVAL = 60 * 1000;
    /**
     * Bound to the main looper, so the beat runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            heartbeat();
        }
    };

    @Override
    public void onResumeReport(Activity activity) {
        this.activity = activity;
        next();
    }

    @Override
    public void onPauseReport(Activity activity) {
        this.activity = null;
        handler.removeCallbacks(beat);
    }

    private void next() {
        // Removing first keeps a single pending beat, even when resume and a finished request both
        // call this.
        handler.removeCallbacks(beat);
        if (activity != null) {
            handler.postDelayed(beat, INTERVAL);
        }
    }

    private void heartbeat() {
        SDKUser user = player();
        // With no player there is no request, but the timer keeps going, so the first beat after
        // login comes within one INTERVAL.
        if (user == null) {
            next();
            return;
        }
        HttpUtils.getInstance().postBASE_URL()
                .addDo("heartbeat")
                .addParams("uname", user.getUsername())
                .build()
                .execute(new Callback<HeartBeat>(HeartBeat.class) {
                    @Override
                    protected void onNext(HeartBeat heartBeat) {
                        String json = JsonUtils.toJson(heartBeat);
                        Log.i("heartbeat " + json);
                        // openFCM answers false once the server turns the heartbeat off.
                        if (activity != null && AuthenticationNoticeDialog.openFCM(activity, json)) {
                            // Reached only while the game is still resumed and the notice allows
                            // it; a pause during the request ends the chain until the next resume.
                            next();
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg, String requestId) {
                        Log.e("heartbeat " + ret + " " + msg);
                        // Errors reschedule, so a failed request is retried one INTERVAL later.
                        next();
                    }
                });
    }
}
