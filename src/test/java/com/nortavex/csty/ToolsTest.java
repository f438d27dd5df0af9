/*
 * Tests the tool classes through the running MainActivity: package broadcasts and OpenApp answers,
 * UpdateService downloads through Robolectric's DownloadManager, the permission request and its
 * report, and the files Permission reads from external storage. Downloads need the download
 * provider package installed and a query shadow that gives Android's cursor types. Progress is
 * driven by notifying the downloads URI, and completion by the ACTION_DOWNLOAD_COMPLETE broadcast.
 */
package com.nortavex.csty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.nortavex.csty.tools.BootReceiver;
import com.nortavex.csty.tools.Permission;
import com.nortavex.csty.tools.UpdateService;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class ToolsTest extends AppTest {
    /**
     * The four permissions the request is expected to ask for, granted together below.
     */
    private static final String[] FOUR = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void installed(String packageName) {
        // Reaches the BootReceiver that MainActivity registered for package: URIs.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }

    @Test
    public void anInstallIsReportedOnlyAfterAnAdClick() {
        installed("com.other.game");
        // With no ad click first, an install sends no report.
        assertFalse(js().contains("DownloadFinish"));
        MainActivity.setUserClickDownload();
        installed("com.other.game");
        assertEquals("TTDownloadFinish_js({\"code\":\"DownloadFinish\",\"value\":\"com.other.game\"})", js());
    }

    @Test
    public void openAppStartsAnInstalledAppAndAnswersZeroForAMissingOne() {
        // A package with no launch activity answers "0".
        BootReceiver.OpenApp(activity, "com.missing.app");
        assertEquals("TTOpenApp_js({\"code\":\"OpenApp\",\"value\":\"0\"})", js());

        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        // Gives the package a launcher activity so that it has a launch intent; OpenApp then
        // starts it and answers "1".
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        BootReceiver.OpenApp(activity, "com.other.game");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals("TTOpenApp_js({\"code\":\"OpenApp\",\"value\":\"1\"})", js());
    }

    private ShadowDownloadManager downloads() {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        // Installs the download provider package, whose enabled state a later test turns off,
        // before handing back the DownloadManager's shadow.
        shadowOf(activity.getPackageManager()).installPackage(provider);
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Robolectric's download cursor gives sizes through getLong alone; Android's gives getInt too. */
    @Implements(DownloadManager.class)
    public static class ShadowDownloads extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            Cursor fake = super.query(query);
            String[] columns = {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
            MatrixCursor cursor = new MatrixCursor(columns);
            // A query that matches no download gives an empty cursor.
            if (fake.moveToFirst()) {
                // Copies the one row into a MatrixCursor, which converts its values for getInt and
                // getLong alike.
                cursor.addRow(new Object[]{fake.getInt(fake.getColumnIndex(columns[0])),
                        fake.getLong(fake.getColumnIndex(columns[1])), fake.getLong(fake.getColumnIndex(columns[2]))});
            }
            return cursor;
        }
    }

    private void finished(ShadowDownloadManager.ShadowRequest request) {
        // Marks the request done, then broadcasts its id the way the system does when a download
        // ends.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        idle();
    }

    @Test
    @Config(shadows = ShadowDownloads.class)
    public void downloadReportsProgressAndInstallsTheFinishedApk() throws Exception {
        ShadowDownloadManager manager = downloads();
        new File(SDCARD, "Download").mkdirs();
        // An old APK of the same name must be deleted before the download, while other files stay.
        writeFile("Download/game.apk", "old");
        writeFile("Download/photo.jpg", "mine");
        new UpdateService().download("http://localhost/game.apk", activity, "game.apk", "update");
        assertEquals(1, manager.getRequestCount());
        assertFalse(new File(SDCARD, "Download/game.apk").exists());
        assertTrue(new File(SDCARD, "Download/photo.jpg").exists());

        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        // Notifying this URI makes the progress observer read the query: 50 of 200 bytes is
        // reported as 25.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        idle();
        assertEquals("TTUpgrade_js({\"code\":\"Upgrade\",\"value\":25})", js());

        finished(request);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install opens the APK through the app's FileProvider, with the download root in its
        // path.
        assertEquals(Uri.parse("content://com.nortavex.csty.fileprovider/download/game.apk"), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A later download's end installs that APK alone.
        new UpdateService().download("http://localhost/game2.apk", activity, "game2.apk", "update");
        finished(shadowOf(manager.getRequest(1)));
        assertEquals(Uri.parse("content://com.nortavex.csty.fileprovider/download/game2.apk"),
                shadowOf(activity).getNextStartedActivity().getData());
        // Nothing else was started, so the first APK is not installed again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDisabledDownloadManagerGivesADialogAndNoDownload() {
        ShadowDownloadManager manager = downloads();
        // With the provider turned off, download requests nothing and shows a dialog instead.
        activity.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        new UpdateService().download("http://localhost/game.apk", activity, "game.apk", "update");
        assertEquals(0, manager.getRequestCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统下载管理器被禁止，需手动打开", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void permissionsAreAskedForThenReportedWhenGranted() {
        // Asks for the four permissions under code 1. The last script is still the startup one,
        // because nothing is reported before a grant.
        Permission.saveSettingFile("setting", activity);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(FOUR.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(js().startsWith("TTDeviceIds_js"));

        shadowOf(activity.getApplication()).grantPermissions(FOUR);
        // All zeros, which is PERMISSION_GRANTED, under code 1 gives the Permission report.
        activity.onRequestPermissionsResult(1, FOUR, new int[]{0, 0, 0, 0});
        assertEquals("TTPermission_js({\"code\":\"Permission\"})", js());
    }

    @Test
    public void filesOnExternalStorageAreRead() throws Exception {
        // With none of the files present the check fails; once the three are written it passes and
        // each value reads back.
        assertFalse(Permission.PermissionHandle(activity));
        writeFile("sjcccpermission.json", "yes");
        writeFile("sjcccchannel.json", "store7");
        writeFile("sjcccgameid.json", "u1");
        assertTrue(Permission.PermissionHandle(activity));
        assertTrue(Permission.getPermission());
        assertEquals("store7", Permission.GetChannelInfo());
        assertEquals("u1", Permission.GetGameidInfo());
    }
}
