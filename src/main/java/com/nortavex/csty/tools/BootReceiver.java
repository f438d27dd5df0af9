/*
 * Reacts to package install and removal broadcasts. For an install it passes the new package's
 * name to MainActivity.setDownloadFinish; for a removal it only logs. OpenApp starts another
 * installed app from its launch intent and always reports the result to
 * MainActivity.ReqOpenAppCallBack, "1" on success and "0" when starting fails.
 */
package com.nortavex.csty.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortavex.csty.Constants;
import com.nortavex.csty.MainActivity;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data string has the form "package:<name>", and "package:" is eight characters
            // long, so "package:com.example.game" becomes "com.example.game".
            String packageName = intent.getDataString().substring(8);
            Constants.GameLog("安装了:" + packageName + "包名的程序");
            MainActivity.setDownloadFinish(packageName);
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Constants.GameLog("卸载了:" + intent.getDataString() + "包名的程序");
        }
    }

    /**
     * 打开APP
     */
    public static void OpenApp(Context context, String packageName) {
        String st = "0";
        try {
            // getLaunchIntentForPackage returns null when the package or its launcher activity is
            // missing; startActivity then throws, and the catch turns that into the "0" result.
            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(mainIntent);
            st = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity.ReqOpenAppCallBack(st);
    }
}
