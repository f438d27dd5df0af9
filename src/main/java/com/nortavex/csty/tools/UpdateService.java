/*
 * Downloads an APK through the system DownloadManager, sends its progress to the JavaScript side
 * and opens the package installer when the download finishes. download removes an old file of the
 * same name and checks that the system downloads provider is enabled. It then queues the request
 * and registers both a completion receiver and a content observer on the downloads table. Each
 * observer change calls updateView, which turns the byte counts into a percentage sent through
 * MainActivity.instance.send2JS. The completion broadcast for the stored downloadId unregisters
 * both listeners and calls checkStatus, which installs the APK on success or shows a toast
 * otherwise; since downloadId, apkName and packageName are instance fields, one instance follows
 * one download at a time.
 */
package com.nortavex.csty.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.nortavex.csty.Constants;
import com.nortavex.csty.MainActivity;

import java.io.File;

public class UpdateService {
    final String TAG = "UpdateService";
    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue; progress queries and the completion broadcast are matched against
     * it, so a second download on the same instance replaces it.
     */
    private long downloadId;
    /**
     * Set by download from the calling activity and used in installAPK to build the FileProvider
     * authority.
     */
    public String packageName = "";

    private String apkName;
    /**
     * Static, so all instances share it, and the latest constructor or download call decides which
     * context later toasts, dialogs and the install use.
     */
    public static Context mContext;


    /**
     * Leaves the observer null; download creates it when needed.
     */
    public UpdateService(Context context) {
        mContext = context;
    }

    /**
     * Creates the observer with a Handler on the current thread, which needs a Looper on that
     * thread.
     */
    public UpdateService() {
        mDownLoadChangeObserver = new DownloadChangeObserver(new Handler());
    }


    // Deletes an earlier copy of the named file from the public Downloads folder, and no other file.
    public static void delete(String name) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File[] tempList = file.listFiles();
        if (tempList == null) {
            return;
        }
        int length = tempList.length;
        for (int i = 0; i < length; i++) {
            if (tempList[i].isFile() && tempList[i].getName().equals(name)) {
                tempList[i].delete();
            }
        }

    }

    public void download(String appUrl, Activity act, String name, String desc) {
        packageName = act.getPackageName();
        // Removes any leftover file with that name, so the file installAPK later opens at
        // Downloads/<name> is this download.
        delete(name);
        mContext = act;
        Constants.GameLog("download-------------------------");
        // Reads the enabled setting of the system downloads provider; any disabled state shows a
        // dialog instead of queueing the download.
        int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {

            apkName = name;
            Uri resource = Uri.parse(appUrl);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            request.setAllowedOverRoaming(false);
            //在通知栏中显示，下载完成后保留通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDescription("正在下载中...");
            request.setVisibleInDownloadsUi(true);
            //保存到sdcard的download文件夹
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
            //将下载请求加入下载队列
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            //加入下载队列后会给该任务返回一个long型的id，
            //通过该id可以取消任务，重启任务等等
            downloadId = mDownloadManager.enqueue(request);
            //注册广播接收者，监听下载状态
            mContext.registerReceiver(mReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            // The Context constructor leaves the observer null, so it is created here before it is
            // registered.
            if (mDownLoadChangeObserver == null) {
                mDownLoadChangeObserver = new DownloadChangeObserver(new Handler());
            }
            // notifyForDescendants is true, so a change to any row under my_downloads, including
            // other apps' downloads, triggers updateView for this downloadId.
            mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                    true, mDownLoadChangeObserver);

        } else {
            // Offers to open the downloads provider's app details page, where the user can enable
            // it again.
            new AlertDialog.Builder(mContext).setTitle("温馨提示")
                    .setMessage("系统下载管理器被禁止，需手动打开")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:com.android.providers.downloads"));
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // If that page cannot be opened, the general list of applications
                                // is shown instead.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

    }

    private class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Runs on the thread of the Handler given to the observer.
            updateView();
        }
    }

    private void updateView() {

        DownloadManager.Query query = new DownloadManager.Query();
        //设置过滤条件，根据过滤条件查询下载任务，返回一个cursor
        query.setFilterById(downloadId);
        Cursor c = null;
        // These defaults give 0 percent when the query returns no row, and a countByte of 1 avoids
        // dividing by zero.
        int downloadByte = 0;
        //总需下载的字节
        int countByte = 1;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {

                downloadByte = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                countByte = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            }

            // For example, 2,500,000 of 10,000,000 bytes gives 25; the cast drops any fraction.
            int mDownloadPrecent = (int) ((double) downloadByte / countByte * 100);

            JsonObject json = new JsonObject();
            json.addProperty("code", "Upgrade");
            json.addProperty("value", mDownloadPrecent);
            // The JS side receives, for example, {"code":"Upgrade","value":25} under the name
            // "TTUpgrade_js".
            MainActivity.instance.send2JS("TTUpgrade_js", json.toString());
            Constants.GameLog(" TTUpgrade_js value = " + mDownloadPrecent);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * download registers this same instance and the receiver unregisters it, so both must refer to
     * this field.
     */
    private DownloadChangeObserver mDownLoadChangeObserver;

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = mDownloadManager.query(query);
        // When no row exists for downloadId, nothing happens except closing the cursor.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Toast.makeText(mContext, "下载暂停", Toast.LENGTH_SHORT).show();
                    break;
                case DownloadManager.STATUS_PENDING:
                    Toast.makeText(mContext, "下载延迟", Toast.LENGTH_SHORT).show();
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Toast.makeText(mContext, "正在下载", Toast.LENGTH_SHORT).show();
                    break;
                // This is the only path that reaches installAPK.
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    /**
     * Registered again by each download call for ACTION_DOWNLOAD_COMPLETE.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this download's end is handled; then the receiver and observer are released.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                // The -1 default never equals an id from enqueue, so broadcasts without an id are
                // ignored.
                return;
            }
            // Both listeners are removed before checkStatus, so later broadcasts and progress
            // changes for this download are no longer handled.
            context.unregisterReceiver(this);
            context.getContentResolver().unregisterContentObserver(mDownLoadChangeObserver);
            checkStatus();
        }
    };

    private void installAPK() {
        try {
            // This is the same location download chose through setDestinationInExternalPublicDir:
            // Downloads/<apkName>.
            File apkFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            apkFile = new File(apkFile, apkName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(mContext, packageName + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                // Older versions accept the plain file URI.
                intent.setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);

            Constants.GameLog("UpdateService" + "download------------------- apkFile " + apkFile.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
