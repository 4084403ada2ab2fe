/*
 * Reads, deletes and uploads a single crash log file. getCrashHandlerInfo and delCrashHandlerInfo
 * both let the nested CrashFiles pick the directory and the crash_log.ini file inside it. They act
 * only when external storage is mounted and that directory exists. The two upload methods post the
 * same three form fields (content, error_time in epoch milliseconds, and type) to the crash URL.
 * One blocks and returns what executeSync yields; the other hands the reply to a callback.
 */
package com.tordaro.sdk.utils.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.utils.CheckNeedPermissionStateUtils;
import com.tordaro.sdk.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CrashUtil {

  /**
   * Lazily creates the shared instance on first call; the class has no instance fields, so every
   * instance behaves the same.
   */
  public static CrashUtil getInstance() {
    if (mInstance == null) {
      mInstance = new CrashUtil();
    }
    return mInstance;
  }

  private static  CrashUtil mInstance;
  /**
   * 有错误但是不影响程序运行
   */
  public static final int ERR_NOMAL=1;

  /**
   * Sent, as its decimal string, in the type field by the upload methods, as is ERR_NOMAL.
   */
  public static final int ERR_FATAL=2;
  /**
   * 初始化
   */
  public void init(Application pApplication) {

  }

  /**
   * 上报错误
   */
  public void report() {
  }

  public void setOaid(String pId) {
  }

  /**
   * 发送这个内容给服务器
   */
  public static String syncUpErrorToServer(int errType,String pContent) {
    // Runs on the calling thread and waits for the post to finish.
    return HttpUtils.getInstance()
        .post()
        .url(BaseService.getURL_CRASH())
        .addParams("content", pContent)
        .addParams("error_time", ""+System.currentTimeMillis())
        .addParams("type", String.valueOf(errType))
        .build()
        .executeSync();
  }

  public static void asyncUpErrorToServer(int errType,String pContent,final Callback pCallback){
    HttpUtils.getInstance()
        .post()
        .url(BaseService.getURL_CRASH())
        .addParams("content", pContent)
        .addParams("error_time", ""+System.currentTimeMillis())
        .addParams("type", String.valueOf(errType))
        .build()
        .execute(pCallback);
    }

  /**
   * 返回当前crash的日志数据
   */
  public static String getCrashHandlerInfo(Context pContext) {
    if (!Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
      return null;
    }

    CrashFiles crashFiles = new CrashFiles(pContext).invoke();
    File dirFile = crashFiles.getDirFile();
    File outFile = crashFiles.getOutFile();

    // A missing directory is created for later writes, but it cannot hold a log yet, so null is
    // returned at once.
    if (!dirFile.exists()) {
      dirFile.mkdirs();
      return null;

    }

    if (!outFile.exists()) {
      return null;
    }

    try {
      BufferedReader br = new BufferedReader(new FileReader(outFile));

      String line = null;
      StringBuilder sb = new StringBuilder();

      // Lines are appended with no separator, so a log with the two lines "a" and "b" comes back
      // as "ab".
      while ((line = br.readLine()) != null) {
        sb.append(line);
      }
      String msg = sb.toString();
      br.close();

      return msg;
    } catch (Exception e) {
      // Any read error gives null, the same result as a missing file.
      return null;
    }
  }

  public static void delCrashHandlerInfo(Context pContext) {
    if (!Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
      return;
    }

    CrashFiles crashFiles = new CrashFiles(pContext).invoke();
    File dirFile = crashFiles.getDirFile();
    File outFile = crashFiles.getOutFile();

    if (!dirFile.exists()) {
      return;
    }

    // Only the log file is removed; the directory stays in place.
    if (outFile.exists()) {
      outFile.delete();
    }
  }

  /**
   * Resolves where the crash log lives; invoke must be called before the getters, which return
   * null until then.
   */
  static class CrashFiles {
    private Context mContext;
    private File dirFile;
    private File outFile;

    CrashFiles(Context pContext) {
      this.mContext = pContext;
    }

    File getDirFile() {
      return dirFile;
    }

    File getOutFile() {
      return outFile;
    }

    public CrashFiles invoke() {
      String twCrashHandlerInfoName = "/crash_log.ini";
      // The folder named after the package in the external storage root is used only when the
      // device is on API level 29 or lower, the app targets below 29, and the permission check
      // returns false. Otherwise the app's own external Documents folder (API 19 and up) or its
      // internal files folder is used.
      if ((android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q)&&
              (mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q)&&
              (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(mContext))) {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + mContext.getPackageName();
        dirFile = new File(path);
        outFile = new File(path + twCrashHandlerInfoName);
      }else{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
          dirFile =mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        }else{
          dirFile = mContext.getFilesDir();
        }
        outFile =  new File(dirFile.getPath()+twCrashHandlerInfoName);
      }
      return this;
    }
  }
}
