/*
 * Downloads a URL into a local file on a new thread, resuming from the file's current size.
 * startDownLoad first sends a HEAD request and keeps the total length in mFileLength. It then runs
 * the GET on the same thread, so the length is known before the Range header is built. Progress,
 * success and failure go to the DownLoadFileCallBack, and stopDownLoad disconnects whatever
 * connection mConn holds. mConn and mCallBack are shared between the download thread and the
 * caller of stopDownLoad.
 */
package com.tordaro.sdk.utils.download;

import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtils {

    /**
     * Total bytes from the HEAD reply; -1 when the server sends no length, and left at its prior
     * value, 0 at first, if the HEAD request throws.
     */
    private int mFileLength;
    private HttpURLConnection mConn;
    private DownLoadFileCallBack mCallBack;

    /**
     * On a background thread: learns the file's length, then downloads, resuming after the bytes
     * already in pUpdateFilePath.
     */
    public void startDownLoad(final String pDownLoadUrl, final File pUpdateFilePath, final DownLoadFileCallBack pCallBack) {
        mCallBack = pCallBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(pDownLoadUrl).openConnection();
                    conn.setRequestMethod("HEAD");
                    mFileLength = conn.getContentLength();
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startDownload(pDownLoadUrl, pUpdateFilePath, pCallBack);
            }
        }).start();
    }

    private void startDownload(String pDownLoadUrl, File pUpdateFilePath, DownLoadFileCallBack pCallBack){
        mCallBack = pCallBack;
        InputStream _Is = null;
        OutputStream _Os = null;
        try {
            URL url = new URL(pDownLoadUrl);

            // This first connection is replaced below when the file already exists, so only a new,
            // empty file is fetched without a Range header.
            mConn = (HttpURLConnection)url.openConnection();
            mConn.setRequestMethod("GET");

            byte[] _Buffer = new byte[1024];
            int _Len;
            int _currPos = 0;
            if (!pUpdateFilePath.exists()) {

                pUpdateFilePath.createNewFile();
            }else{
                // The size on disk becomes the resume offset; the int cast limits the offset to
                // the int range.
                _currPos = (int)pUpdateFilePath.length();
                URL urlContinue = new URL(pDownLoadUrl);

                // resume from the bytes already on disk
                mConn = (HttpURLConnection)urlContinue.openConnection();
                mConn.setRequestMethod("GET");
                // For example, 4000 bytes on disk and a length of 10000 give "bytes=4000-10000".
                mConn.setRequestProperty("Range","bytes=" + _currPos +"-" + mFileLength);
                // When the file already holds the full length, success is reported without
                // contacting the server; a length of 0 or -1 skips this shortcut.
                if (mFileLength > 0 && _currPos == mFileLength) {
                    mCallBack.downLoadSuccess();
                    return;
                }

            }

            int _ResCode = mConn.getResponseCode();
            // 206 is the partial-content reply to a Range request and 200 is a full reply. Only
            // a 206 is appended to what is already on disk; a 200 rewrites the file from the start.
            if (_ResCode == HttpURLConnection.HTTP_OK || _ResCode == HttpURLConnection.HTTP_PARTIAL) {
                _Is = mConn.getInputStream();
                // A full reply restarts the byte counter at zero so progress matches the rewritten
                // file.
                if (_ResCode == HttpURLConnection.HTTP_OK) _currPos = 0;
                _Os = new FileOutputStream(pUpdateFilePath, _ResCode == HttpURLConnection.HTTP_PARTIAL);

                while ((_Len = _Is.read(_Buffer)  ) > 0) {
                    _Os.write(_Buffer,0,_Len);
                    _currPos = _currPos + _Len;
                    // Reports the total and the bytes written so far after each chunk of up to
                    // 1024 bytes, called on the download thread.
                    mCallBack.downLoading(mFileLength, _currPos);
                }
                mCallBack.downLoadSuccess();

            }else{
                mCallBack.downLoadFail();
                ToastUtils.toastShow(BaseInfo.gContext,"请检查网络后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallBack.downLoadFail();
        } finally {

            if (mConn != null) {
                // Only the reference is cleared, so a later stopDownLoad finds null and just
                // reports cancel.
                mConn = null;
            }
            if (_Is != null) {
                try {
                    _Is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (_Os != null) {
                try {
                    _Os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Disconnects the active connection if there is one, and calls downLoadCancel whether or not a
     * connection was open.
     */
    public void stopDownLoad(){
        if (mConn != null) {
            mConn.disconnect();
        }
        mCallBack.downLoadCancel();
    }

    public interface DownLoadFileCallBack{
        void downLoadSuccess();
        void downLoadFail();
        void downLoading(int pFileLength, int pCurrLength);
        void downLoadCancel();
    }
}
