/*
 * Plays a single video in a fragment. getInstance stores the thumbnail and video URL, and initView
 * reads them back from the arguments. It then sets up the player with the URL and an empty title,
 * loads the thumbnail with a placeholder and starts playback at once.
 */
package com.prirerex.xiaoyi.ui.fragment.school

import android.os.Bundle
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.fragment_video.*

@Suppress("DEPRECATION")
class VideoFragment: BaseFragment() {
    private var thumImg = ""
    private var videoUrl = ""

    companion object {
        fun getInstance(thumImg: String,videoUrl: String): VideoFragment {
            val videoFragment = VideoFragment()
            val args = Bundle()
            // Both values are kept in the Bundle as well, so a fragment recreated from saved state
            // reads them back in initView.
            videoFragment.thumImg = thumImg
            videoFragment.videoUrl = videoUrl
            args.putString("thumImg", thumImg)
            args.putString("videoUrl", videoUrl)
            videoFragment.arguments = args
            return videoFragment
        }
    }

    // Nothing is loaded lazily; playback starts in initView.
    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun initView() {
        // The !! expects the fragment to have been made through getInstance; missing keys fall
        // back to empty strings.
        thumImg = arguments!!.getString("thumImg", "")
        videoUrl = arguments!!.getString("videoUrl", "")
        videoplayer.setUp(videoUrl, "")
        GlideUtils.showImageView(context,R.mipmap.ic_placeholder_2_1,thumImg,videoplayer.thumbImageView)
        videoplayer.startVideo()

    }


}
