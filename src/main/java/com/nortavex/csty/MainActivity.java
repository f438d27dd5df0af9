/*
 * Creates a WebView with JavaScript on as the whole screen, starts the ad, id and permission
 * helpers, and listens for package installs and removals. Every report, from this class or from
 * helpers calling its static methods, is a JSON object whose first key is "code". It is built by
 * event and handed through report to send2JS, which evaluates function(json) in the page on the UI
 * thread. The static methods reach the page through instance, so onCreate must run before any of
 * them. userClickDownload links one ad click to the next install report.
 */
package com.nortavex.csty;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.nortavex.csty.JiLiVideo.GroMoreActivty;
import com.nortavex.csty.JiLiVideo.KSJiLiActivty;
import com.nortavex.csty.tools.BootReceiver;
import com.nortavex.csty.tools.MiitHelper;
import com.nortavex.csty.tools.Permission;
import com.nortavex.csty.tools.Umeng;

/**
 * The launcher activity. Its WebView hosts the game's JavaScript, which every report reaches
 * through send2JS.
 */
public class MainActivity extends Activity {
    public static MainActivity instance;
    //玩家点击过广告，安装完成时上报包名
    private static boolean userClickDownload;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helpers start, since their callbacks report through this field.
        instance = this;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        Umeng.getChannel(getApplication());
        Constants.USER_GAME_ID = Permission.GetGameidInfo();
        Permission.PermissionHandle(this);
        GroMoreActivty.onCreate(this);
        KSJiLiActivty.onCreate(this);
        // The ids arrive later, through the callback; in the tests they give
        // {"code":"DeviceIds","oaid":"a1b2c3d4","vaid":"","aaid":""}.
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                JsonObject json = event("DeviceIds");
                json.addProperty("oaid", oaid);
                json.addProperty("vaid", vaid);
                json.addProperty("aaid", aaid);
                report("TTDeviceIds_js", json);
            }
        }).getDeviceIds(this);

        // Android 8 no longer delivers these broadcasts to receivers declared in the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter with no data scheme matches no
        // intent that has data, so without this line nothing would arrive.
        filter.addDataScheme("package");
        registerReceiver(new BootReceiver(), filter);
    }

    public void send2JS(final String function, final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For TTOpenApp_js and {"code":"OpenApp","value":"0"} this runs
                // TTOpenApp_js({"code":"OpenApp","value":"0"}); the script's return value is
                // dropped.
                webView.evaluateJavascript(function + "(" + json + ")", null);
            }
        });
    }

    public static void setUserClickDownload() {
        userClickDownload = true;
    }

    public static void setDownloadFinish(String packageName) {
        // One click reports one install: the flag is cleared here, so a second install with no new
        // click sends nothing.
        if (userClickDownload) {
            userClickDownload = false;
            JsonObject json = event("DownloadFinish");
            json.addProperty("value", packageName);
            report("TTDownloadFinish_js", json);
        }
    }

    // action: 1 展示, 3 点击
    public static void onVideoActionCallback(int action, String appId, String codeId, String platform) {
        JsonObject json = event("VideoAction");
        json.addProperty("action", action);
        json.addProperty("appId", appId);
        json.addProperty("codeId", codeId);
        json.addProperty("platform", platform);
        report("TTVideoAction_js", json);
    }

    // status: 1 加载成功, 2 加载失败
    public static void ReqGangGaoStatus(String platform, String appId, String codeId, int status) {
        JsonObject json = event("GangGaoStatus");
        json.addProperty("platform", platform);
        json.addProperty("appId", appId);
        json.addProperty("codeId", codeId);
        json.addProperty("status", status);
        report("TTGangGaoStatus_js", json);
    }

    // st: "1" 打开, "0" 未打开
    public static void ReqOpenAppCallBack(String st) {
        JsonObject json = event("OpenApp");
        json.addProperty("value", st);
        report("TTOpenApp_js", json);
    }

    public static void ReqPermission() {
        report("TTPermission_js", event("Permission"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request counts. An empty result array means the request was cut off,
        // and any single denial below also ends it without a report.
        if (requestCode != Permission.REQUEST_EXTERNAL_STORAGE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        ReqPermission();
    }

    private static JsonObject event(String code) {
        JsonObject json = new JsonObject();
        // Added first, so "code" always leads the JSON and later keys follow in the order they are
        // added.
        json.addProperty("code", code);
        return json;
    }

    private static void report(String function, JsonObject json) {
        instance.send2JS(function, json.toString());
    }
}
