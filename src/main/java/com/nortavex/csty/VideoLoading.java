/*
 * Each public method sends TTVideo_js an object whose code names the event and whose value is the
 * network index, so playFinish(2) sends {"code":"playFinish","value":2}.
 */
package com.nortavex.csty;

import com.google.gson.JsonObject;

/**
 * Reports the rewarded video events to the game. index: 0 Kuaishou, 2 GroMore. Callers may run on
 * a Timer thread: send2JS hands the call to the UI thread.
 */
public class VideoLoading {

    public static void VideoloadSuccess(int index) {
        report("VideoloadSuccess", index);
    }

    public static void loadFailure(int index) {
        report("loadFailure", index);
    }

    public static void playFinish(int index) {
        report("playFinish", index);
    }

    private static void report(String code, int index) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("value", index);
        // Needs MainActivity.instance, so onCreate must have run.
        MainActivity.instance.send2JS("TTVideo_js", json.toString());
    }
}
