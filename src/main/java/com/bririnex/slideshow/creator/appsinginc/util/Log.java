/*
 * Wraps Android's logger so debug, info and error messages go out under one tag, but only while
 * DEBUG is true; a null message object is passed on as null.
 */
package com.bririnex.slideshow.creator.appsinginc.util;

class Log {

    private static String TAG = "";
    /**
     * Starts false, so nothing is logged until it becomes true.
     */
    private static boolean DEBUG ;

    static void setDEBUG(boolean DEBUG) {
    }

    static void d(Object obj) {
        if (DEBUG) {
            android.util.Log.d(TAG, obj != null ? obj.toString() : null);
        }
    }

    static void i(Object obj) {
        if (DEBUG) {
            android.util.Log.i(TAG, obj != null ? obj.toString() : null);
        }
    }

    static void e(Object msg, Throwable tr) {
        if (DEBUG) {
            android.util.Log.e(TAG, msg != null ? msg.toString() : null,tr);
        }
    }

    static void e(Throwable tr) {
        if (DEBUG) {
            android.util.Log.e(TAG, "",tr);
        }
    }

}
