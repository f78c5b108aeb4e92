/*
 * Singleton uncaught-exception handler. init stores the context, remembers the process-wide
 * default handler and installs this instance in its place. On a crash it appends the time, the
 * thread name and the stack trace to the crash file in the app's files folder, then passes the
 * throwable to the remembered handler.
 */
package cn.peltevan.yesdk.controllers.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 崩溃处理：把未捕获异常的堆栈追加到应用 files 目录的 crash.log，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String CRASH_FILE = "crash.log";
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    private Context context = null;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself means a second init cannot make this handler its own successor, which
        // would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Append mode keeps earlier crash records. A failure to write is only logged, so the crash
        // is still passed on below.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), CRASH_FILE), true))) {
            writer.println(new Date() + " " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            android.util.Log.e("YeSDK", "crash log", e);
        }
        // With no earlier handler, nothing is passed on after the file is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
