package com.prirerex.xiaoyi.utils.glide

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

object GlideUtils {
    /** Loads url into imageView, showing placeholder while loading and on failure; a null context does nothing. */
    fun showImageView(context: Context?, @DrawableRes placeholder: Int, url: Any?, imageView: ImageView) {
        if (context == null) return
        // Glide.with ties the load to that context's lifecycle.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }
}
