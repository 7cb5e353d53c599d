/*
 * Shows one auto-playing image carousel at the top of the home page. convert gathers the image
 * URLs from the BannerListBean's list. It then configures the Banner with a circle indicator,
 * BannerImageLoader, the default transition and a 3000 ms delay, and starts it. A
 * QRCodeClickListener can be stored through initClickListener.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.view.ViewGroup
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.user.R
import com.prirerex.xiaoyi.bean.BannerListBean
import com.prirerex.xiaoyi.utils.BannerImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

class HomeTopBarAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<BannerListBean>?) :
    BaseVlayoutAdapter<BannerListBean>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {


    override fun convert(helper: BaseViewHolder, item: BannerListBean?, position: Int, offsetTotal: Int) {
        // Both a null bean and a null list skip binding, leaving the banner as it was.
        if (item == null || item.list == null) return

        val datas = ArrayList<String>()
        // Every entry needs a non-null image, because !! throws a NullPointerException on the
        // first null.
        for (i in item.list!!.indices) datas.add(item.list!![i].image!!)
        val banner = helper.getView<Banner>(R.id.banner)
        banner.setOnBannerListener {
           val bean = item.list!![it]
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner.setImageLoader(BannerImageLoader())
        banner.setImages(datas)
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        banner.setDelayTime(3000)//轮播图时间
        banner.setIndicatorGravity(BannerConfig.CENTER)
        // start comes after images, loader, animation and timing are set, so the carousel runs
        // with that configuration.
        banner.start()
    }

    fun initClickListener(listener: QRCodeClickListener) {
        this.qrCodeClickListener = listener
    }

    var qrCodeClickListener: QRCodeClickListener? = null

    /**
     * One row only, because the whole carousel is one vlayout item.
     */
    override fun getItemCount(): Int = 1


    interface QRCodeClickListener {
        fun codeClick()
    }
}
