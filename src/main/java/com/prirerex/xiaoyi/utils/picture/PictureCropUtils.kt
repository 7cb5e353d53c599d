package com.prirerex.xiaoyi.utils.picture

import android.app.Activity
import android.net.Uri
import com.yalantis.ucrop.UCrop
import java.io.File

object PictureCropUtils {
    /** Crops uri to a square under a round mask; the result comes back under UCrop.REQUEST_CROP. */
    fun cropCirclePicture(activity: Activity, uri: Uri) {
        val options = UCrop.Options()
        options.setCircleDimmedLayer(true)
        // Each crop goes to its own cache file, named by time, so earlier results are not
        // overwritten.
        UCrop.of(uri, Uri.fromFile(File(activity.cacheDir, "crop_${System.currentTimeMillis()}.jpg")))
            .withAspectRatio(1f, 1f)
            .withOptions(options)
            .start(activity)
    }
}
