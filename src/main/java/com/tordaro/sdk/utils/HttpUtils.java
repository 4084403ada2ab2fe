/*
 * Builds form-encoded POST requests and sends them through HttpUtility. A Builder collects a URL,
 * ordered parameters and an optional loading dialog. build then fixes them into a Request whose
 * body is URL-encoded once. execute runs the call on a cached thread pool, then returns to the
 * main thread to dismiss the dialog and pass the parsed result to a Callback. executeSync blocks
 * its caller instead.
 */
package com.tordaro.sdk.utils;

import android.app.Activity;

import com.google.gson.JsonSyntaxException;
import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.net.net.HttpCallResult;
import com.tordaro.sdk.net.net.HttpUtility;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.widget.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Server calls: a POST built step by step, sent through HttpUtility off the main thread, answered
 * on the main thread.
 */
public class HttpUtils {
    private static HttpUtils instance;
    /**
     * A cached pool gives each concurrent execute its own thread and reuses idle threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * Starts with no URL, so the caller sets one with Builder.url before build; otherwise the
     * Request carries null.
     */
    public Builder post() {
        return new Builder(null);
    }

    public Builder postBASE_URL() {
        return new Builder(BaseService.getURL_LOGIN());
    }

    public Builder postPay_URL() {
        return new Builder(BaseService.getURL_PAY());
    }

    public class Builder {
        private String url;
        /**
         * Keeps the parameters in insertion order for the body. Putting a key again replaces its
         * value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private Activity activity;
        private boolean showDialog;
        private String message;

        Builder(String url) {
            this.url = url;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * The "do" parameter is also copied into the Request for logging and for error reports.
         */
        public Builder addDo(String doIs) {
            params.put("do", doIs);
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Uses the default loading message as the dialog text.
         */
        public Builder isShowprogressDia(Activity activity, boolean show) {
            return isShowprogressDia(activity, show, "加载中...");
        }

        public Builder isShowprogressDia(Activity activity, boolean show, String message) {
            this.activity = activity;
            this.showDialog = show;
            this.message = message;
            return this;
        }

        /**
         * Joins the entries as key=value separated by '&'. Only values are URL-encoded, and a null
         * value becomes empty; for example, do=login and name="a b" give "do=login&name=a+b".
         */
        public Request build() {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                try {
                    body.append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Keeps the activity only when showDialog is true, so a null dialogActivity later
            // means no dialog.
            return new Request(url, params.get("do"), body.toString(), showDialog ? activity : null, message);
        }
    }

    /**
     * Holds one call's fixed data; executing it more than once sends the same body each time.
     */
    public class Request {
        private final String url;
        private final String doIs;
        private final String body;
        private final Activity dialogActivity;
        private final String message;

        Request(String url, String doIs, String body, Activity dialogActivity, String message) {
            this.url = url;
            this.doIs = doIs;
            this.body = body;
            this.dialogActivity = dialogActivity;
            this.message = message;
        }

        /**
         * Sends and ignores the answer.
         */
        public void execute() {
            execute(null);
        }

        /**
         * Shows the dialog, if any, on the main thread, makes the call on the pool, then dismisses
         * the dialog and answers on the main thread. A null callback still sends the request and
         * dismisses the dialog.
         */
        public <T extends BaseData> void execute(final Callback<T> callback) {
            if (dialogActivity != null) {
                HbSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.showDialogForLoading(dialogActivity, message);
                    }
                });
            }
            // Keeps the blocking network call off the main thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final HttpCallResult result = call();
                    // Posting back keeps the dialog dismissal and every Callback method on the
                    // main thread.
                    HbSdk.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialogActivity != null) {
                                LoadingDialog.cancelDialogForLoading();
                            }
                            answer(result, callback);
                        }
                    });
                }
            });
        }

        /**
         * Sends on the calling thread and returns the body, or the error text of a failed call.
         */
        public String executeSync() {
            return call().result;
        }

        /**
         * Shared by execute and executeSync. It logs the URL and action, then the status and the
         * raw answer.
         */
        private HttpCallResult call() {
            Log.i("http " + url + (doIs == null ? "" : " do=" + doIs));
            HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(url, "utf-8", body, HttpUtility.HttpMethod.POST);
            Log.i("http answer " + result.state + " " + result.result);
            return result;
        }

        /**
         * Checks in order for a failed call, then an unparseable body, then the server's own
         * success or error.
         */
        private <T extends BaseData> void answer(HttpCallResult result, Callback<T> callback) {
            if (callback == null) {
                return;
            }
            // A state other than OK, whether an HTTP error or one of HttpUtility's own codes, goes
            // to fail along with the URL and body.
            if (result.state != HttpUtility.CALLRESULT_OK) {
                callback.fail(result.state, result.result, url, body);
                return;
            }
            T data;
            // Catching malformed JSON turns it into the same path as an empty answer, instead of
            // throwing on the main thread.
            try {
                data = JsonUtils.fromJson(result.result, callback.getClazz());
            } catch (JsonSyntaxException e) {
                data = null;
            }
            // Covers both a syntax error and a body that Gson maps to null, such as an empty
            // string, and reports it with the server-error code.
            if (data == null) {
                callback.fail(HttpUtility.CALLRESULT_SERVER_ERROR, "数据解析错误", url, body);
                return;
            }
            // Sends an answer with a failing ret to the error log before the callback receives it.
            if (!data.isSuccess()) {
                LogReportUtils.getDefault().onCallBackErrReport(url, doIs, result.result);
            }
            callback.deliver(data);
        }
    }
}
