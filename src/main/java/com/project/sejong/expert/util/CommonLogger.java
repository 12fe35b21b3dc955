/*
 * Wraps android.util.Log under one tag and prefixes each message with the calling class's simple
 * name and line number. Every level is silenced when DEBUG is false.
 */
package com.project.sejong.expert.util;

import android.util.Log;

public class CommonLogger {
  private static boolean DEBUG = true;

  private static final String LOG_TAG = "AppLog";
  private static final String FORMAT = "[%s]: %s";

  public void logVerbose(String msg) {
    if(!DEBUG) return;

    Log.v(LOG_TAG, String.format(FORMAT, getCallerInfo(), msg));
  }

  public void logDebug(String msg) {
    if(!DEBUG) return;

    Log.d(LOG_TAG, String.format(FORMAT, getCallerInfo(), msg));
  }

  public void logInfo(String msg) {
    if(!DEBUG) return;

    Log.i(LOG_TAG, String.format(FORMAT, getCallerInfo(), msg));
  }

  public void logWarn(String msg) {
    if(!DEBUG) return;

    Log.w(LOG_TAG, String.format(FORMAT, getCallerInfo(), msg));
  }

  public void logError(String msg) {
    if(!DEBUG) return;

    Log.e(LOG_TAG, String.format(FORMAT, getCallerInfo(), msg));
  }

  private static String getCallerInfo() {
    StackTraceElement[] elements = new Exception().getStackTrace();
    String className = elements[2].getClassName();
    return className.substring(className.lastIndexOf(".") + 1, className.length()) + "_" + elements[2].getLineNumber();
  }
}
