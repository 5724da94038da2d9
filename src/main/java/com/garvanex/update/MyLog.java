/*
 * Writes Android log entries under one fixed tag, or, when debug logging is enabled for that tag,
 * under a tag that names the caller's file, line and method. Each level method first turns a null
 * message into the text "null". The info level also splits messages longer than 4000 characters
 * into pieces and logs them one by one.
 */
package com.garvanex.update;

import android.util.Log;

public final class MyLog {

  public static final String TAG = "appinterface-v2";
  /**
   * Read once when the class loads, so changing the tag's log level afterwards has no effect on
   * this process.
   */
  private final static  boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG) ;

  private static String getFileLineMethod() {
    // Index 2 skips this method and the MyLog level method that called it, so the frame is the
    // code that called MyLog. Calling this from any other depth would report the wrong frame.
    StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
    StringBuilder toStringBuffer = new StringBuilder( ).append(TAG).append(" : ")
            .append(traceElement.getFileName()).append(" | ")
            .append(traceElement.getLineNumber()).append(" | ")
            .append(traceElement.getMethodName()).append("() ");
    return toStringBuffer.toString();
  }


  public static void v(String msg) {
    if(msg == null) {
      msg = "null" ;
    }
    if(DEBUG) {
      Log.v(getFileLineMethod(), msg);
    } else {
      Log.v(TAG, msg);
    }
  }

  public static void d(String msg) {
    if(msg == null) {
      msg = "null" ;
    }
    if(DEBUG) {
      Log.d(getFileLineMethod(), msg);
    } else {
      Log.d(TAG, msg);
    }
  }

  public static void i(String msg) {
    String [] array ;
    if(msg == null) {
      msg = "null";
    }
    if(DEBUG) {
      if (msg.length() > 4000) {
        array = getLogs(msg) ;
        if(array != null) {
          for (String str : array) {
            if(str != null) {
              Log.i(getFileLineMethod(), str);
            }
          }
        }
      } else {
        Log.i(getFileLineMethod(), msg);
      }
    } else {
      if (msg.length() > 4000) {
        array = getLogs(msg) ;
        if(array != null) {
          for (String str : array) {
            if(str != null) {
              Log.i(TAG, str);
            }
          }
        }
      } else {
        Log.i(TAG, msg);
      }
    }
  }

  private static String [] getLogs(String msg) {
    if((msg == null) || msg.isEmpty()) {
      return new String[] {"null"} ;
    }
    //divide by 4000 str
    int d_4k = msg.length() / 4000 ;
    // For 9000 characters the loop fills two 4000-character pieces and the remainder of 1000 fills
    // the third slot. For exactly 8000 characters the remainder is 0, so the last slot stays null,
    // which is why callers skip null entries.
    String [] arr = new String[d_4k + 1] ;
    int i ;
    int index = 0 ;
    for(i = 1 ; i < (d_4k + 1); i++) {
      arr[i - 1] = msg.substring(index, (i * 4000)) ;
      index = i * 4000 ;
    }

    //take care of residual str
    d_4k = msg.length() % 4000 ;
    if(d_4k > 0) {
      arr[i - 1] = msg.substring(index, d_4k + index) ;
    }
    return arr;
  }

  public static void w(String msg) {
    if(msg == null) {
      msg = "null" ;
    }
    if(DEBUG) {
      Log.w(getFileLineMethod(), msg);
    } else {
      Log.w(TAG, msg);
    }
  }

  public static void e(String msg) {
    if(msg == null) {
      msg = "null" ;
    }
    if(DEBUG) {
      Log.e(getFileLineMethod(), msg);
    } else {
      Log.e(TAG, msg);
    }
  }
}
