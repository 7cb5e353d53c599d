package com.prirerex.xiaoyi.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/** Loads each banner image (a URL string) with Glide. */
class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // path is passed to Glide unchanged.
        Glide.with(context).load(path).into(imageView)
    }
}
