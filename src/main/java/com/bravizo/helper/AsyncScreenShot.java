/*
 * Writes a bitmap to a time-stamped image file off the main thread, then calls the caller's
 * ScreenShotResponse on the main thread. doInBackground saves only the first bitmap passed to
 * execute, through saveScreenshot. onPostExecute then fires the callback whatever status string
 * came back.
 */
package com.bravizo.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AsyncScreenShot extends AsyncTask<Bitmap,Void,String> {


    Activity act;
    ScreenShotResponse screenShotResponse;

    public AsyncScreenShot(Activity act, ScreenShotResponse screenShotResponse) {

        this.act = act;
        this.screenShotResponse = screenShotResponse;
    }

    public interface ScreenShotResponse{

        void onScreenShot();



    }
    @Override
    protected String doInBackground(Bitmap... bitmap) {

        return saveScreenshot(bitmap[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The callback takes no arguments, so the caller learns only that the save attempt
        // finished, not whether it returned "success" or "error".
        screenShotResponse.onScreenShot();

    }


    public String saveScreenshot(Bitmap bitmap) {

        String status = "error";

        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

        // Only hours, minutes and seconds go into the name, so two shots within the same second
        // get the same file name and the second overwrites the first.
        String currentDateTimeString = df.format(new Date());
        File screenshotFile = new File(Environment.getExternalStorageDirectory(), "Bravizo");

        if (!screenshotFile.exists())
            //noinspection ResultOfMethodCallIgnored
            screenshotFile.mkdirs();

        screenshotFile = new File(screenshotFile, "BraviZo" + currentDateTimeString + ".jpg");


        if (bitmap == null)
            Log.e("textureView", "bitmap is null");
        try {
            OutputStream fOut;

            fOut = new FileOutputStream(screenshotFile);


            // With a null bitmap the file is still opened, closed empty and sent to the media
            // scanner, so the status still becomes "success".
            if (bitmap != null)
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);


            fOut.flush();
            fOut.close();
            act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(screenshotFile)));
            status = "success";


        } catch (IOException e1) {
        }
        return status;
    }



}
