/*
 * Sends Umeng analytics events through MobclickAgent and reads the build's channel from the
 * manifest metadata. getChannel stores that channel in the static CHANNEL and in
 * Constants.GAME_SOURCE. reqUmeng puts CHANNEL in front of every event id, so getChannel must run
 * first for events to carry the channel.
 */
package com.nortavex.csty.tools;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nortavex.csty.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Umeng {
    private static final String TAG = "Umeng";
    private static String CHANNEL;

    public static void reqUmeng(String value, Activity act) {
        // With CHANNEL "abc" and value "Login" the event id is "abcLogin"; before getChannel has
        // run, string concatenation gives "nullLogin".
        String str = CHANNEL + value;
        Constants.GameLog("UmengreqUmeng - str" + str);
        MobclickAgent.onEvent(act, str);
    }

    public static void reqUmengValue(String video, int timeValue, Activity act) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Video", "Reward");
        // The event id is the video argument, with a fixed attribute Video=Reward and timeValue as
        // the counted value.
        MobclickAgent.onEventValue(act, video, map, timeValue);
    }


    public static String getChannel(Application application) {
        ApplicationInfo appInfo = null;
        try {
            PackageManager pm = application.getPackageManager();
            if (pm != null) {
                appInfo = pm.getApplicationInfo(application.getPackageName(),
                        PackageManager.GET_META_DATA);

                // When metaData is null the assignment is skipped and CHANNEL keeps its earlier
                // value; a missing key makes getString return null.
                if (appInfo != null && appInfo.metaData != null) {
                    CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This runs even when the lookup failed, so GAME_SOURCE may be set to null.
        Constants.GAME_SOURCE = CHANNEL;

        return CHANNEL;
    }

}
