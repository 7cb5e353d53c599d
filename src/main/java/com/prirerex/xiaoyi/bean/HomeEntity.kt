/*
 * Gathers several lists under one object. Banners point to video subjects by id. Navigation
 * categories carry a logo, and notices carry view counts. The new, classic, excellent and free
 * items each have an id, name and image path, and the free items add a description and a heat
 * count. No logic runs here: each property is mutable and defaults to null or 0, so every list
 * needs a null check before use.
 */
package com.prirerex.xiaoyi.bean

class HomeEntity {
    /**
     * id : 5
     * name : 期末成绩
     * path : /files/img/201911/c5ef38d4-6be3-4007-88dd-9bd471032237.gif
     */

    var excellent_list: ExcellentListBean? = null
    var banner_list: List<BannerListBean>? = null
    /**
     * id : 1
     * name : 推拿
     * logo :
     */

    var nav_cate_list: List<NavCateListBean>? = null
    var notice_list: List<NoticeListBean>? = null
    var new_list: List<NewListBean>? = null
    /**
     * Unlike excellent_list, which holds a single ExcellentListBean, this field holds a list of
     * the same type.
     */
    var exce_list: List<ExcellentListBean>? = null
    var classic_list: List<ClassicListBean>? = null
    var free_list: List<FreeListBean>? = null

    class ExcellentListBean {
        var id: Int = 0
        var name: String? = null
        var path: String? = null
    }

    class BannerListBean {
        /**
         * path : /files/img/201911/786ac5ea-0ee2-415b-822d-fbef62c00004.png
         * video_subject_id : 5
         */

        var path: String? = null
        /**
         * Links the banner to a video subject by its id. It reads 0 when no id is set.
         */
        var video_subject_id: Int = 0
    }

    class NavCateListBean {
        var id: Int = 0
        var name: String? = null
        /**
         * This can be an empty string, as in the sample above, or null by default.
         */
        var logo: String? = null
    }

    class NoticeListBean {
        /**
         * id : 1
         * name : 公告1
         * content : 公告内容1
         * view : 2086
         */

        var id: Int = 0
        var name: String? = null
        var content: String? = null
        var view: Int = 0
    }

    class NewListBean {
        /**
         * id : 1
         * name : 抖音视频
         * path : /files/img/201911/8f9cb2bb-0e9e-4e62-a092-400b7727382f.png
         */

        var id: Int = 0
        var name: String? = null
        var path: String? = null
    }

    class ClassicListBean {
        /**
         * id : 1
         * name : 视频1
         * path : /files/img/201911/f7bd0a8a-46ff-4951-b308-6a81dcd69fdb.png
         */

        var id: Int = 0
        var name: String? = null
        var path: String? = null
    }

    class FreeListBean {
        /**
         * description : 科学刻度，超精细按压。与手温完美贴合，定制全息24穴
         * heat : 706221
         * id : 1
         * name : 按摩视频1
         * path : /files/img/201911/61fcfab2-1ed6-4b7c-92a6-df5192dfd127.png
         */

        var description: String? = null
        var heat: Int = 0
        var id: Int = 0
        var name: String? = null
        var path: String? = null
    }
}
