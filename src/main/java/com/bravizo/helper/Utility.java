/*
 * Stateless static helpers that the screens call directly; none keeps anything between calls. The
 * three permission checks all go through the private isGranted method. convertImageToByteArray
 * builds on decodeSampledBitmapFromFile, which reads the image's size first and then decodes it at
 * a reduced sample size. The display helpers read metrics from the activity's default display, and
 * sendChatRequestMail hands its mail to EmailHelper.
 */
package com.bravizo.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers shared by the screens: network and permission checks, the keyboard, toasts,
 * email checks, image decoding and screen sizes.
 */
public class Utility {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideKeyBoard(Context context) {
        // Only an Activity has a focused view to take the window token from; any other context
        // does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View focused = ((Activity) context).getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void showKeyBoardEditText(Context context, EditText editText) {
        // Focus is requested first so the keyboard has a view to attach to; SHOW_IMPLICIT is a
        // request that the system may decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isValidEmail(String email) {
        // null is rejected before matching, so the pattern never sees it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isCameraPermissionGranted(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean isRecordAudioPermissionGranted(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isStoragePermissionGranted(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Decodes the image at the path, scaled down by a power of two so that it is still at least
     * reqWidth by reqHeight, and returns it as JPEG bytes.
     */
    public static byte[] convertImageToByteArray(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = decodeSampledBitmapFromFile(path, reqWidth, reqHeight);
        // null when the file could not be decoded, for example a missing path or a file that is
        // not an image.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 on a 0 to 100 scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        // Doubles the sample size while the next halving still stays at or above both required
        // sizes. Example: a 4000x3000 image with 1000x1000 required: 2000x1500 passes, then
        // 1000x750 fails on height, so inSampleSize ends at 2.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // The second pass decodes the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The screen's diagonal in inches.
     */
    public static double getDisplaySize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch give each side in inches, and the diagonal follows by
        // Pythagoras. Example: 1080 px at 440 dpi ≈ 2.45 in and 2340 px at 440 dpi ≈ 5.32 in give
        // a diagonal of ≈ 5.86 in.
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * The height of the on-screen navigation buttons: the real screen height less the height
     * that apps may use.
     */
    public static int getSoftButtonsBarSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getRealMetrics below overwrites the same object, so the usable height must be read
        // before that call.
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // A real height no larger than the usable one gives 0.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    public static boolean isBrowserInstalled(PackageManager packageManager) {
        // Asks whether any activity can view a bare http URI; an empty match list means none can.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Opens a mail to the show asking it to lift a chat or comment ban for the user.
     */
    public static void sendChatRequestMail(Activity activity, String requestType, String userName, String userEmail) {
        // The subject is the request type, and the body reads "<type> from <name> (<email>)".
        EmailHelper.openEmailClient(activity, "tips@mailbox.example", requestType,
                requestType + " from " + userName + " (" + userEmail + ")");
    }
}
