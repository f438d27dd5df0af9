/*
 * Reads small flag files from the root of external storage and requests runtime permissions. Every
 * reader goes through _getFileInfo, which builds the path "<external root>/sjccc<name>.json" and
 * returns the file's whole contents. It returns an empty string when storage is not mounted, the
 * name is empty or the file does not exist. PermissionHandle caches a "yes" answer in the static
 * bPermission, which getPermission returns. saveSettingFile asks for four permissions, or calls
 * straight into MainActivity.ReqPermission when all of them are already granted.
 */
package com.nortavex.csty.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nortavex.csty.Constants;
import com.nortavex.csty.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Permission {
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    private static final String TAG = "Permission";
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Only PermissionHandle sets this, and nothing resets it to false, so once it is true it stays
     * true for the life of the process.
     */
    private static boolean bPermission = false;
    private static final String fileName = "permission";
    private static final String appname = "sjccc";

    public static boolean getPermission(){
        return bPermission;
    }

    public static boolean PermissionHandle(Activity act){

        String s = "";
        try {
            // Reads "sjcccpermission.json"; a read error leaves s empty, so the flag keeps its
            // previous value.
            s = _getFileInfo(appname + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(!s.isEmpty()){
            // Only the exact contents "yes" count; a trailing newline or any whitespace in the
            // file makes the comparison fail.
            if(s.equals("yes")){
                bPermission = true;
            }
        }

        return bPermission;
    }

    public static void saveSettingFile(String name , Activity act){
        int permission = ContextCompat.checkSelfPermission(act,
                android.Manifest.permission.READ_PHONE_STATE);

        int permission2 = ContextCompat.checkSelfPermission(act,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permission3 = ContextCompat.checkSelfPermission(act,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission4 = ContextCompat.checkSelfPermission(act,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // If even one of the four is missing, all four are requested again together.
        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED || permission3 != PackageManager.PERMISSION_GRANTED || permission4 != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives later in the activity's permission result callback with
            // request code REQUEST_EXTERNAL_STORAGE, so MainActivity.ReqPermission is called here
            // only on the already-granted path.
            ActivityCompat.requestPermissions(
                    act,
                    new String[]{
                            android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE);
        }else{
            MainActivity.ReqPermission();
        }
    }

    public static String _getFileInfo(String fileNa) throws IOException {
        if(fileNa == null || fileNa.isEmpty()){
            return "";
        }
        String info = "";
        String externalPath = "";
        // For example, fileNa "sjcccchannel" reads "sjcccchannel.json" from the storage root.
        String fileName = fileNa + ".json";
        File file = null;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))// 判断外部存储是否已挂载
        {
            externalPath = Environment.getExternalStorageDirectory() + "/";//获取外部卡根路径
            file = new File(externalPath + fileName);
            Constants.GameLog("Permission 文件路径 + " + file);
            if (!file.exists()) {
                return info;
            }
        } else {
            return info;

        }

        FileInputStream inputStream = new FileInputStream(file);
        // The buffer size comes from available(), and the bytes are decoded with the platform's
        // default charset.
        byte[] array = new byte[inputStream.available()];
        inputStream.read(array);
        inputStream.close();
        info = new String(array);
        return info;
    }

    /**
     * Returns the contents of "sjcccchannel.json", or an empty string when the file is missing or
     * cannot be read.
     */
    public static String GetChannelInfo(){
        String s = "";
        try {
            s = _getFileInfo(appname + "channel");
            Constants.GameLog("获取到的 channel = " + s);

            return s;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Works like GetChannelInfo but reads "sjcccgameid.json".
     */
    public static String GetGameidInfo(){
        String s = "";
        try {
            s = _getFileInfo(appname + "gameid");
            Constants.GameLog("获取到的 GameID = " + s);
            return s;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

}
