/*
 * Groups banner entries and category entries; the category entries reuse a nested type of
 * HomeCateBean.
 */
package com.prirerex.xiaoyi.bean

class AppraisalIndexBean {
    var banner_list: List<BannerListBean>? = null
    var appraisal_category_list: List<HomeCateBean.TwoCateListBean>? = null

    class BannerListBean {
        var path: String? = null
        var video_subject_id = 0
    }
}
