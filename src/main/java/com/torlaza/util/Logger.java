/*
 * Writes error logs under a fixed tag, with the calling site's file and line appended to the
 * message.
 */
package com.torlaza.util;

import android.util.Log;

public class Logger {
  //   Debugging
  private static String formatLocation(StackTraceElement ste) {
    final StringBuilder sb = new StringBuilder(128);
    sb.append('(');
    sb.append(ste.getFileName());
    sb.append(':');
    sb.append(ste.getLineNumber());
    sb.append(')');
    return sb.toString();
  }

  private static String tag(StackTraceElement ste) {
    return "ENEOS";
  }

  public static void logError(String msg) {
    final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
    // On Android, index 3 is the method that called logError, after the VM frame, getStackTrace
    // and logError itself.
    Log.e(tag(stackTraceElements[3]),
        msg + formatLocation(stackTraceElements[3]));
  }

  public static void logMessage(String msg) {

  }

  public static void logMessage(String tag, String msg) {

  }

  public static void logException(Exception e) {

  }
}
