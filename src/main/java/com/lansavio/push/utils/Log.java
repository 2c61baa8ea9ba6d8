/*
 * Sends debug messages to Android's log under one fixed tag.
 */
package com.lansavio.push.utils;

public class Log {
    private static final String TAG = "com.lansavio.push";

    public static void d(String message){
        android.util.Log.d(TAG, message);
    }
}
