/*
 * Logs an uncaught exception's stack trace and then restarts according to process. handleException
 * writes the trace through DebugLog.Logfile, which writes only when debug logging is on. The main
 * process schedules SplashActivity through AlarmManager one second ahead and kills itself; any
 * other process calls restartService instead.
 */
package com.calvonex.sens8.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private SensApp mApplication;

    public CrashHandler(SensApp mApplication) {
        super();
        this.mApplication = mApplication;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The system default handler is reached only when handleException returns false.
        if (!handleException(ex)) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        logCrashMsg(ex);
        if (mApplication.isMainProcess()) {
            restartApp();
        } else {
            restartService();
        }
        return true;
    }

    private void logCrashMsg(Throwable ex) {
        if (ex == null) {
            return;
        }
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        // Printing into a StringWriter turns the full trace, causes included, into one string.
        ex.printStackTrace(printWriter);
        DebugLog.Logfile(DebugLog.BUG, writer.toString());
    }

    private void restartApp() {
        Intent intent = new Intent(mApplication, SplashActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(
                mApplication, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) mApplication.getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system, so it still fires after exitProgram kills this process.
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, restartIntent);
        exitProgram();
    }

    private void restartService() {
    }

    private void exitProgram() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
