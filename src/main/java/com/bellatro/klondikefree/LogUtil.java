package com.bellatro.klondikefree;

import android.util.Log;

public abstract class LogUtil {
  /**
   * Debug messages are discarded.
   */
  public static void logDebug(String tag, String message) {
  }

  public static void logError(String tag, String message) {
    Log.e(tag, getCallerLocation() + " " + message);
  }

  public static void logError(String tag, String message, Throwable throwable) {
    Log.e(tag, getCallerLocation() + " " + message, throwable);
  }

  /**
   * The throwable is not logged, and the reported location is logException itself.
   */
  public static void logException(String tag, Throwable throwable, String message) {
    logError(tag, "An exception occurred: " + message);
  }

  public static String getCallerLocation() {
    // Index 0 is this method and index 1 is logError, so index 2 is logError's caller.
    StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
    String methodDesc = stackTraceElements[2].getClassName()
        .replace("com.bellatro.klondikefree.", "")
        + "." + stackTraceElements[2].getMethodName()
        + ":" + stackTraceElements[2].getLineNumber();
    return methodDesc;
  }
}
