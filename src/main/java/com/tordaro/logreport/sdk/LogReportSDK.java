/*
 * Turns each report hook into a flat string map and posts it to BaseService.getURL_LOG().
 * Immediate hooks post at once. onReportInterval queues its map, and the queue is posted and
 * cleared when it reaches BATCH_SIZE, on pause and on exit. Each map starts from the setData
 * entries, then adds action, uname, uid and data, so those four replace any setData entry with the
 * same name.
 */
package com.tordaro.logreport.sdk;

import android.app.Activity;
import android.content.Context;

import com.tordaro.PayParams;
import com.tordaro.UserExtraData;
import com.tordaro.logreport.LogReportAdapter;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's own event report: each report is one post to the server's event endpoint with its
 * action, the user, its data and the entries the game set with setData. Interval reports wait in
 * a queue that is sent when it is full, and on pause or exit.
 */
public class LogReportSDK extends LogReportAdapter {
    /**
     * The tenth queued interval report sends all ten at once.
     */
    private static final int BATCH_SIZE = 10;
    private final List<Map<String, String>> queue = new ArrayList<>();
    /**
     * Keeps setData's insertion order; later setData calls overwrite equal keys but never remove
     * old ones.
     */
    private final Map<String, Object> data = new LinkedHashMap<>();

    public LogReportSDK() {
    }

    @Override
    public void onReportRightNow(String action, Object... o) {
        // For example, onReportRightNow("level", 5, null, "boss") posts data "5,boss".
        send(report(action, text(o)));
    }

    @Override
    public void onReportInterval(String action, Object... o) {
        queue.add(report(action, text(o)));
        if (queue.size() >= BATCH_SIZE) {
            flush();
        }
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        // The login answer's uname and uid overwrite the values report() took from player().
        Map<String, String> p = report("login", "");
        p.put("uname", loginReturn.getInfo().getUname());
        p.put("uid", loginReturn.getInfo().getUid());
        send(p);
    }

    @Override
    public void onRegisterReport(Activity activity, String username) {
        Map<String, String> p = report("register", "");
        // Only uname is replaced; uid stays what report() took, which is "" when no player is
        // logged in.
        p.put("uname", username);
        send(p);
    }

    @Override
    public void onGetOrderReport(PayParams params) {
        send(report("order", JsonUtils.toJson(params)));
    }

    @Override
    public void onPayReport(PayParams params, String payChannel, boolean isSuccess) {
        send(payReport("pay", params, payChannel, isSuccess));
    }

    @Override
    public void onPayEmulatedReport(PayParams params, String payChannel, boolean isSuccess) {
        send(payReport("payEmulated", params, payChannel, isSuccess));
    }

    @Override
    public void onEventReport(Object event) {
        send(report("event", JsonUtils.toJson(event)));
    }

    @Override
    public void setData(Map<String, Object> map) {
        data.putAll(map);
    }

    @Override
    public void onRegisterErrorReport(int status, String msg) {
        send(report("registerError", text(status, msg)));
    }

    @Override
    public void onRetainReport(Context context) {
        send(report("retain", ""));
    }

    @Override
    public void submitExtendData(Activity activity, UserExtraData data) {
        send(report("roleData", JsonUtils.toJson(data)));
    }

    @Override
    public void onLogoutReport() {
        send(report("logout", ""));
    }

    @Override
    public void onPauseReport(Activity activity) {
        // Queued interval reports are posted when the game leaves the front, not held until the
        // queue is full.
        flush();
    }

    @Override
    public void onExitResult() {
        // The queue is posted before the exit report, so the exit report is the last one sent.
        flush();
        send(report("exit", ""));
    }

    private void flush() {
        for (Map<String, String> p : queue) {
            send(p);
        }
        // Cleared only after every queued map has been posted, so none is lost or sent twice.
        queue.clear();
    }

    private Map<String, String> payReport(String action, PayParams params, String payChannel, boolean isSuccess) {
        Map<String, String> p = report(action, JsonUtils.toJson(params));
        p.put("payChannel", payChannel);
        // Success is sent as "1" or "0".
        p.put("success", isSuccess ? "1" : "0");
        return p;
    }

    private static String text(Object... o) {
        StringBuilder s = new StringBuilder();
        for (Object item : o) {
            // Null items are skipped, and a comma goes only between kept items: text(null, "a", 3)
            // gives "a,3", and text() gives "".
            if (item != null) {
                s.append(s.length() > 0 ? "," : "").append(item);
            }
        }
        return s.toString();
    }

    /**
     * The user and setData's entries are taken when the report is made, so a queued report keeps
     * who it was about.
     */
    private Map<String, String> report(String action, String data) {
        SDKUser user = player();
        Map<String, String> p = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : this.data.entrySet()) {
            // String.valueOf turns a null setData value into the text "null".
            p.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        p.put("action", action);
        // With no player, before login or after logout, uname and uid are empty strings rather
        // than null.
        p.put("uname", user == null ? "" : user.getUsername());
        p.put("uid", user == null ? "" : user.getUserID());
        p.put("data", data);
        return p;
    }

    private static void send(Map<String, String> p) {
        // Every entry becomes one post parameter. execute() has no callback, so the answer is not
        // read.
        HttpUtils.Builder builder = HttpUtils.getInstance().post().url(BaseService.getURL_LOG());
        for (Map.Entry<String, String> entry : p.entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        builder.build().execute();
    }
}
