/*
 * Writes JSON debug logs to a fixed folder on external storage, gated by a static flag.
 * checkWriteLog must run with an Activity first: it checks write permission, asks for both storage
 * permissions if write is missing, and sets the flag only when write is already granted at that
 * moment. Until then, writeToSDCard does nothing.
 */
package com.zenvovel.fkylc;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

public class WriteLogHelper {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private  static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String TAG = WriteLogHelper.class.getName();
    /**
     * Stays false until checkWriteLog sees a granted result; no code here resets it.
     */
    private static boolean writeLog = false;

    /**
     * Returns the checkSelfPermission result: 0 for granted, -1 for denied. A denial also starts a
     * request with code 1, whose answer arrives later in a callback; this method does not set the
     * flag from it. An exception gives 1, which matches neither value.
     */
    public static int verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = 0;
        try {
            // Index 1 is WRITE_EXTERNAL_STORAGE, so only write permission decides the result.
            writePermission = ActivityCompat.checkSelfPermission(activity,
                    PERMISSIONS_STORAGE[1]);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have Write permission so prompt the user.
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }catch (Exception e){
            writePermission = 1;
        }
        return writePermission;
    }

    public static void checkWriteLog(Activity activity){
        int checkPermissionResult = verifyStoragePermissions(activity);
        if (checkPermissionResult == PackageManager.PERMISSION_GRANTED){
            writeLog = true;
        }
    }

    public static void writeToSDCard(String fileName, JsonObject jsonObject) {
        if (!writeLog){
            return;
        }
        // The JSON is printed under the "unity" tag before the storage check, so it reaches logcat
        // even when no card is mounted.
        Log.e("unity",jsonObject.toString());
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            FileOutputStream fos = null;
            try {
                File sdFile = Environment.getExternalStorageDirectory();
                // Any failure while making the folder, creating the file or writing is caught and
                // printed below and is not passed to the caller.
                File packageSDDir = new File(sdFile, "/com.smallgame.log/");
                if (!packageSDDir.exists() || !packageSDDir.isDirectory()) {
                    packageSDDir.mkdirs();
                }

                File filePath = new File(packageSDDir, fileName);
                if (!filePath.exists() || !filePath.isFile()) {
                    filePath.createNewFile();
                }

                // The stream opens without append, so each call replaces the file's contents with
                // the latest JSON.
                fos = new FileOutputStream(filePath);
                fos.write(jsonObject.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
