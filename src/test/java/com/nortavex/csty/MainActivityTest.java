/*
 * Checks what a plain start of MainActivity leaves behind: the launcher entry, the JavaScript
 * WebView, the channel read into GAME_SOURCE, the device ids report and the Umeng log line.
 */
package com.nortavex.csty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nortavex.csty.tools.Umeng;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {

    @Test
    public void startsFromTheLauncherWithTheGameInAWebView() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.nortavex.csty");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(activity, MainActivity.instance);
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertEquals("official", Constants.GAME_SOURCE);
    }

    @Test
    public void reportsTheDeviceIdsFromMiitHelper() {
        // The last script after startup is the device ids, with empty VAID and AAID from the OAID
        // stub.
        assertEquals("TTDeviceIds_js({\"code\":\"DeviceIds\",\"oaid\":\"a1b2c3d4\",\"vaid\":\"\",\"aaid\":\"\"})", js());
    }

    @Test
    public void umengEventsCarryTheManifestChannel() {
        assertEquals("official", Umeng.getChannel(activity.getApplication()));
        Umeng.reqUmeng("level1", activity);
        Umeng.reqUmengValue("video", 30, activity);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Scans every captured log entry, since other lines are logged too; the expected
            // message joins the channel and the event id.
            logged |= item.msg.equals("UmengreqUmeng - strofficiallevel1");
        }
        assertTrue(logged);
    }
}
