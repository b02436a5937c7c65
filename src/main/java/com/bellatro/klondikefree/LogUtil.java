/*
 * Logs errors through android.util.Log, prefixing each message with the calling class (package
 * prefix removed), method and line number; logDebug has an empty body, so debug messages are
 * dropped.
 */
package com.bellatro.klondikefree;

import android.util.Log;

public abstract class LogUtil {
  public static void logDebug(String tag, String message) {
  }

  public static void logError(String tag, String message) {
    Log.e(tag, getCallerLocation() + " " + message);
  }

  public static void logError(String tag, String message, Throwable throwable) {
    Log.e(tag, getCallerLocation() + " " + message, throwable);
  }

  public static void logException(String tag, Throwable throwable, String message) {
    Log.e(tag, getCallerLocation() + " An exception occurred: " + message, throwable);
  }

  /**
   * When called directly rather than through a logError or logException method, index 2 is the
   * caller's caller.
   */
  public static String getCallerLocation() {
    // Index 0 is this method and index 1 is the logging method, so index 2 is its caller.
    StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
    return stackTraceElements[2].getClassName()
        .replace("com.bellatro.klondikefree.", "")
        + "." + stackTraceElements[2].getMethodName()
        + ":" + stackTraceElements[2].getLineNumber();
  }
}
