/*
 * Shows a one-time notice, gets write access to external storage, then copies the recognizer files
 * named in assetNames from the data_train asset folder to the same relative path under external
 * storage and starts UnityPlayerActivity. The dialog's Yes button, or onCreate directly once the
 * notice was seen, calls InitPermission. InitPermission then copies and launches at once, or
 * requests the permission and leaves the copy and launch to onRequestPermissionsResult. The copy
 * is synchronous, so files are in place before the next activity starts.
 */
package com.belmetor.android.KanjiDrill3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {

    private SharedPreferences prefs;
    /**
     * Names are matched exactly by IsIncluded; an entry under data_train not listed here,
     * subdirectory included, is neither copied nor descended into.
     */
    private final String[] assetNames = {
            "ja_JP_offlineCodebook.res",
            "ja_JP_w_binaryFeature.res",
            "ja_JP_w_characterPosition.res",
            "ja_JP_w_characterStructure.res",
            "ja_JP_w_context.res.mmf",
            "ja_JP_w_offlineCoarse.res.mmf",
            "ja_JP_w_offlineCoarseC.res.mmf",
            "ja_JP_w_offlineCoarseDC.res.mmf",
            "ja_JP_w_offlineDimCompression.res",
            "ja_JP_w_offlineDimCompressionC.res",
            "ja_JP_w_offlineFine.res.mmf",
            "ja_JP_w_offlineIndex.res",
            "ja_JP_w_onlineFine.res",
            "ja_JP_w_onlineFine.res.mmf",
            "ja_JP_w_onlineIndex.res",
            "ja_JP_w_privateCharacter.res",
            "ja_JP_w_segment.res.mmf"
    };
    /**
     * Empty until onCreate sets it first, so every later log line uses the resource value.
     */
    private String tagName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.tagName = this.getString(R.string.tag_name);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        prefs = getPreferences(MODE_PRIVATE);
        // An absent key reads as false, so only a launch before the flag is stored shows the
        // dialog.
        if(! prefs.getBoolean(getString(R.string.popup_pref_key), false)){
            this.CreateAlertDialog();
        }
        else{
            this.InitPermission();
        }
    }

    /**
     * The dialog cannot be cancelled, so Yes is the only way on; the flag is saved right after
     * show(), so it counts as seen even if never answered.
     */
    private void CreateAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.dialogDesc));
        builder.setCancelable(false);
        builder.setPositiveButton(this.getString(R.string.Yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                InitPermission();
            }
        });
        builder.create().show();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.popup_pref_key), true);
        editor.apply();
    }

    /**
     * A missing permission is requested with code 1 and the outcome arrives in
     * onRequestPermissionsResult; if already granted, copy and launch happen here.
     */
    private void InitPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        }
        else{
            Log.d(this.tagName, Environment.getExternalStorageDirectory().getPath());
            this.CopyAssetTo("data_train");
            startActivity(new Intent(this, UnityPlayerActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted = false;
        // isGranted is overwritten each pass and the loop stops at the first true, so it ends true
        // only if some WRITE_EXTERNAL_STORAGE entry is granted; empty arrays leave it false, and
        // the request code is not checked.
        for (int i = 0; i < permissions.length; i++) {
            isGranted = permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if(isGranted)
                break;
        }

        if(isGranted){
            Log.d(this.tagName, "Permission granted...");
            this.CopyAssetTo("data_train");
            startActivity(new Intent(this, UnityPlayerActivity.class));
        }
        else{
            Log.d(this.tagName, "Permission denied!");
        }
    }

    /**
     * A listing that is null or empty means a file, copied by CopyFile; otherwise it is a
     * directory whose whitelisted children are visited. Example: data_train lists
     * ja_JP_w_context.res.mmf, which passes IsIncluded, so the nested call lists nothing and
     * CopyFile writes <root>/data_train/ja_JP_w_context.res.mmf.
     */
    private void CopyAssetTo(String path) {
        AssetManager am = getAssets();

        try{
            String[] fileNames = am.list(path);
            if(fileNames == null || fileNames.length <= 0){
                this.CopyFile(path);
            }
            else{
                String destPath = Environment.getExternalStorageDirectory().getPath() + "/" + path;
                File destFile = new File(destPath);
                if(!destFile.exists()){
                    // mkdir makes only the last level, enough because a parent is visited before
                    // its children; its result is not checked.
                    destFile.mkdir();
                }
                for(String fileName : fileNames){
                    if(this.IsIncluded(fileName))
                        this.CopyAssetTo(path + "/" + fileName);
                }
            }
        }
        catch (IOException ex){
            // The failure is only logged; the caller still starts UnityPlayerActivity.
            Log.e(this.tagName, "I/O error: " + ex.getMessage());
        }
    }

    /**
     * Replaces any existing file at the destination; try-with-resources closes both streams even
     * when a read or write fails.
     */
    private void CopyFile(String filename){
        AssetManager am = getAssets();

        String destPath = Environment.getExternalStorageDirectory().getPath() + "/" + filename;
        try (InputStream input = am.open(filename); OutputStream output = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = input.read(buffer)) != -1)
            {
                // Only size bytes are written, as the last read may fill just part of the buffer.
                output.write(buffer, 0, size);
            }
            output.flush();
        }
        catch (IOException ex) {
            Log.e(this.tagName, "I/O error: " + ex.getMessage());
        }
    }

    /**
     * Linear, case-sensitive search that logs each comparison and returns false when nothing
     * matches.
     */
    private boolean IsIncluded(String fileName){
        boolean isFound = false;
        for(int i = 0; i < this.assetNames.length; i++){
            Log.d(this.tagName, "Comparing " + fileName + " with " + this.assetNames[i]);
            isFound = fileName.equals(this.assetNames[i]);
            if(isFound)
                break;
        }

        return isFound;
    }
}
