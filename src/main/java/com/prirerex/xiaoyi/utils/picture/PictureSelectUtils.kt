package com.prirerex.xiaoyi.utils.picture

import android.app.Activity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

object PictureSelectUtils {
    /** Opens the photo picker for up to maxSelectable images; the result comes back under requestCode. */
    fun SelectSystemPhoto(activity: Activity, requestCode: Int, maxSelectable: Int) {
        // Only image MIME types are offered; the picked items arrive in the activity's
        // onActivityResult under requestCode.
        Matisse.from(activity)
            .choose(MimeType.ofImage())
            .maxSelectable(maxSelectable)
            .forResult(requestCode)
    }
}
