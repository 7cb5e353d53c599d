// Stand-in for uCrop (library not served): hands the crop on to the system's com.android.camera.action.CROP intent,
// which writes the cropped image to the destination; the result comes back under REQUEST_CROP.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static Uri lastDestination;
    private final Intent intent = new Intent("com.android.camera.action.CROP");
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.destination = destination;
        intent.setDataAndType(source, "image/*").putExtra("crop", "true").putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .putExtra("return-data", false)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    public static UCrop of(Uri source, Uri destination) { return new UCrop(source, destination); }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra("aspectX", (int) x).putExtra("aspectY", (int) y);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtra("circleCrop", options.circle ? "true" : null);
        return this;
    }

    public void start(Activity activity) {
        lastDestination = destination;
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image: the Uri the result names, else the destination the crop was given. */
    public static Uri getOutput(Intent result) {
        Uri uri = result.getParcelableExtra(EXTRA_OUTPUT_URI);
        // Falls back to the destination of the last crop started; uCrop reads only the Uri in the
        // result.
        return uri != null ? uri : lastDestination;
    }

    public static class Options {
        boolean circle;

        public void setCircleDimmedLayer(boolean isCircle) { circle = isCircle; }
    }
}
