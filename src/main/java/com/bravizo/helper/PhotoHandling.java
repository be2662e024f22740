/*
 * Offers a choice of photo source and starts the matching activity for result. A camera capture
 * writes into a fresh file shared through a FileProvider, and a gallery pick goes straight to the
 * picker. From the popup, the camera uses request code 302 and the gallery uses 301. Static fields
 * keep the last activity, the capture URI and the capture file path, so these values can still be
 * read after the capture activity returns.
 */
package com.bravizo.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.THENEWSJUNKIE.R;
import com.garrinix.framework.helper.AQUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoHandling {

    /**
     * Set by showTakePhotoOrChoosePopup and used by its click handlers.
     */
    public static Activity context;
    public static Dialog dialog;
    /**
     * Content URI of the last capture target, set only by takePhoto.
     */
    public static Uri fileUri;
    /**
     * Absolute path of the last capture file created, set in getOutputMediaFile.
     */
    public static String imagePath;

    /**
     * This method show popup for Take Photo or Choose from Existing
     */
    public static void showTakePhotoOrChoosePopup(Activity context, View customView) {
        PhotoHandling.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.take_photo_chosse_popup, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        TextView txtTakePhoto = (TextView) popupView
                .findViewById(R.id.txtTakePhoto);
        TextView txtChooseExisting = (TextView) popupView
                .findViewById(R.id.txtChooseExisting);
        TextView txtCancel = (TextView) popupView.findViewById(R.id.txtCacnel);

        FontHelper.applyFont(context, txtTakePhoto,
                FontHelper.FontType.FONT1);
        FontHelper.applyFont(context, txtChooseExisting,
                FontHelper.FontType.FONT1);
        FontHelper.applyFont(context, txtCancel, FontHelper.FontType.FONT1);

        txtTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePhoto(PhotoHandling.context, 302);
                popupWindow.dismiss();
            }
        });

        txtChooseExisting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseExisting(PhotoHandling.context, 301);
                popupWindow.dismiss();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Placed against the root view of the caller's view and centered horizontally.
        popupWindow.showAtLocation(customView.getRootView(), Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * @param requestCode This method open Camera for take capture
     */
    public static void takePhoto(Activity context, int requestCode) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Nothing happens when no activity can handle image capture.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = getOutputMediaFile(context);
                if (photoFile == null)
                    return;
            } catch (Exception ex) {
                // Error occurred while creating the File
                System.out.println(ex);
                return;
            }

            // Continue only if the File was successfully created
            fileUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * @param requestCode This method open Gallery for Choose Photo or Video
     */
    public static void chooseExisting(Activity context, int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/* video/*");
        context.startActivityForResult(i, requestCode);
    }

    /**
     * Creates an empty, uniquely named .jpg in an Images folder under AQUtils.getCacheDirectory(),
     * after deleting what was already there. Returns null when creation fails.
     */
    private static File getOutputMediaFile(Context context) {
        // The prefix is IMG_ plus a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile
        // then appends a random number and ".jpg".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";

        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        storageDir = AQUtils.getCacheDirectory();
        storageDir = new File(storageDir.getAbsolutePath() + "/Images");

        // mkdirs also creates any missing parent folders.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        //delete other file in Images directory
        for (File file : storageDir.listFiles()) {
            file.delete();
        }

        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            // On failure image stays null, and imagePath keeps its previous value.
            e.printStackTrace();
        }

        // Remember the path of the new file
        if (image != null) {
            PhotoHandling.imagePath = image.getAbsolutePath();
        }

        return image;
    }
}
