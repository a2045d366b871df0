/*
 * Static logging that does nothing unless setDebug(true) has been called. Each level method
 * captures a stack trace and stores the caller's file, method and line in static fields. It then
 * passes them to android.util.Log, with the message prefixed by "[method:line]". Logfile instead
 * appends a timestamped line to a file under an external-storage directory.
 */
package com.calvonex.sens8.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;

public class DebugLog {

	static boolean DEBUG = false;
	/**
	 * Shared by all level methods; they are synchronized so one call cannot overwrite another's
	 * values between capture and output.
	 */
	static String tagName, methodName;
	static int lineNumber;
	private DebugLog() {
		// do nothing
	}
	private static final String DEBUG_TAG = "OUTDOOR";

	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	public static boolean isDebuggable() {
		return DEBUG;
	}

	private static String createLog(String log) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append(methodName);
		buffer.append(":");
		buffer.append(lineNumber);
		buffer.append("]");
		buffer.append(log);
		return buffer.toString();
	}

	private static void getMethodNames(StackTraceElement[] sElements) {
		// Index 0 is the level method that created the Throwable, so index 1 is the code that
		// called it; the tag becomes e.g. "OUTDOOR|Main.java".
		tagName = DEBUG_TAG + "|" + sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	public static synchronized void e(String message) {
		if (!isDebuggable())
			return;
		// Throwable instance must be created before any methods
		getMethodNames(new Throwable().getStackTrace());
		Log.e(tagName, createLog(message));

	}

	public static synchronized void i(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.i(tagName, createLog(message));
	}

	public static synchronized void d(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.d(tagName, createLog(message));
	}

	public static synchronized void v(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.v(tagName, createLog(message));
	}

	public static synchronized void w(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.w(tagName, createLog(message));
	}

	public static synchronized void wtf(String message) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		Log.wtf(tagName, createLog(message));
	}
	public static final String BUG = "log.txt";

	/**
	 * Computed once, when the class loads.
	 */
	public static final String LOG_TO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/OutDoorLogs";
	public static void Logfile(String filename,String message){

		if (!isDebuggable())
			return;
		long t = System.currentTimeMillis();

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formater.format(t);
		FileUtil.createDir(LOG_TO_DIR);
		File logfile=FileUtil.createFile(LOG_TO_DIR,filename);
		// The timestamp is joined straight to the message, and each entry ends with CRLF.
		FileUtil.writeString(logfile.getPath(),time+message+"\r\n","UTF-8");

	}
}
