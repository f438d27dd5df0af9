/*
 * A shared debug log tag and two public strings, empty until set at run time.
 */
package com.nortavex.csty;

import android.util.Log;

public class Constants {
    private static final String TAG = "csty";
    public static String USER_GAME_ID = "";
    public static String GAME_SOURCE = "";

    public static void GameLog(String msg) {
        Log.d(TAG, msg);
    }
}
