/*
 * Installed as the process's default uncaught-exception handler. init must run before a crash,
 * because the Application it stores is needed to locate the crash file.
 */
package com.tordaro.sdk.utils.crash;

import android.app.Application;

import com.tordaro.sdk.log.Log;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to the crash log that CrashUtil reads (and LogReportUtils uploads on
 * the next start), then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Application application;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        // This check stops a second init from saving this handler as its own predecessor, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Each crash replaces the file's contents, because FileWriter opens it without append.
            CrashUtil.CrashFiles crashFiles = new CrashUtil.CrashFiles(application).invoke();
            crashFiles.getDirFile().mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(crashFiles.getOutFile()));
            writer.print("Exception in thread \"" + thread.getName() + "\" ");
            // The text follows the JVM's default format: the thread header, then the stack trace.
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e("CrashHandler: crash log not written, " + e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
