/*
 * Drives the two rewarded ad wrappers through the stub SDKs. A load is followed by Verification
 * and its report, a play opens the stub's dialog, Download counts as a click, and closing the
 * dialog ends the video with a playFinish report. In the failure cases the input makes the stub
 * refuse the load, and their loadFailure report comes later, so they wait for it with awaitJs.
 * Because js() gives only the last script, each report is checked right after the step that sends
 * it.
 */
package com.nortavex.csty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.nortavex.csty.JiLiVideo.GroMoreActivty;
import com.nortavex.csty.JiLiVideo.KSJiLiActivty;
import com.kwad.sdk.api.KsRewardVideoAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdTest extends AppTest {

    /** Clicks the stand-in's Download button, then lets the dialog close. */
    private String clickDownload(AlertDialog dialog) {
        // Runs pending main-thread tasks first, so the dialog is fully shown before its button is
        // clicked.
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the queued click, which sends the click report. The dismiss that follows would
        // report playFinish and overwrite it, so the click is read before idling again.
        shadowOf(Looper.getMainLooper()).runOneTask();
        String click = js();
        idle();
        return click;
    }

    @Test
    public void groMoreLoadsPlaysOnceAndReportsClickAndFinish() {
        GroMoreActivty.loadJiLiAd("948", "p1");
        idle();
        assertTrue(GroMoreActivty.Verification());
        assertEquals("TTGangGaoStatus_js({\"code\":\"GangGaoStatus\",\"platform\":\"GM\",\"appId\":\"5268213\",\"codeId\":\"p1\",\"status\":1})", js());

        GroMoreActivty.playJili();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Showing the ad uses it up, so it no longer counts as ready.
        assertFalse(GroMoreActivty.Verification());
        assertEquals("TTVideoAction_js({\"code\":\"VideoAction\",\"action\":1,\"appId\":\"5268213\",\"codeId\":\"p1\",\"platform\":\"GM\"})", js());
        assertEquals("TTVideoAction_js({\"code\":\"VideoAction\",\"action\":3,\"appId\":\"5268213\",\"codeId\":\"p1\",\"platform\":\"GM\"})", clickDownload(dialog));
        assertEquals("TTVideo_js({\"code\":\"playFinish\",\"value\":2})", js());

        // The used ad shows nothing more: the latest dialog is still the first one.
        GroMoreActivty.playJili();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void groMoreLoadFailureReportsAndPlaysNothing() throws Exception {
        // The test relies on an empty first argument making the stub refuse the load, which gives
        // status 2.
        GroMoreActivty.loadJiLiAd("", "p2");
        idle();
        assertEquals("TTGangGaoStatus_js({\"code\":\"GangGaoStatus\",\"platform\":\"GM\",\"appId\":\"5268213\",\"codeId\":\"p2\",\"status\":2})", js());
        assertEquals("TTVideo_js({\"code\":\"loadFailure\",\"value\":2})", awaitJs("loadFailure"));
        GroMoreActivty.playJili();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void kuaishouLoadsPlaysAndReportsClickAndFinish() {
        KSJiLiActivty.loadJiLiAd("630");
        idle();
        assertTrue(KSJiLiActivty.Verification());
        assertEquals("TTVideo_js({\"code\":\"VideoloadSuccess\",\"value\":0})", js());

        KSJiLiActivty.playJili();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("TTVideoAction_js({\"code\":\"VideoAction\",\"action\":1,\"appId\":\"630400020\",\"codeId\":\"630\",\"platform\":\"KS\"})", js());
        assertEquals("TTVideoAction_js({\"code\":\"VideoAction\",\"action\":3,\"appId\":\"630400020\",\"codeId\":\"630\",\"platform\":\"KS\"})", clickDownload(dialog));
        assertEquals("TTVideo_js({\"code\":\"playFinish\",\"value\":0})", js());
    }

    @Test
    public void kuaishouLoadErrorReportsAndPlaysNothing() throws Exception {
        KSJiLiActivty.loadJiLiAd("0");
        idle();
        assertEquals("TTGangGaoStatus_js({\"code\":\"GangGaoStatus\",\"platform\":\"KS\",\"appId\":\"630400020\",\"codeId\":\"0\",\"status\":2})", js());
        assertEquals("TTVideo_js({\"code\":\"loadFailure\",\"value\":0})", awaitJs("loadFailure"));
        // After a failed load, playing opens no dialog.
        KSJiLiActivty.playJili();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anExpiredKuaishouAdIsNeitherShownNorCounted() throws Exception {
        KSJiLiActivty.loadJiLiAd("631");
        idle();
        // Reaches the loaded stub ad through reflection and turns it off, so that it acts as an ad
        // that expired before play.
        java.lang.reflect.Field ad = KSJiLiActivty.class.getDeclaredField("mRewardVideoAd");
        ad.setAccessible(true);
        java.lang.reflect.Field enabled = KsRewardVideoAd.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(ad.get(null), false);
        KSJiLiActivty.playJili();
        // Nothing was shown, so the last script is still the load report until the later
        // loadFailure arrives.
        assertEquals("TTVideo_js({\"code\":\"VideoloadSuccess\",\"value\":0})", js());
        assertEquals("TTVideo_js({\"code\":\"loadFailure\",\"value\":0})", awaitJs("loadFailure"));
        assertFalse(KSJiLiActivty.Verification());
    }
}
