/*
 * Models one page of a goods listing. Paging counters sit beside a nullable list of goods entries.
 * Each entry carries a name, image path, price text, sales count and three nested objects that
 * hold only a category name. No logic runs here: every property is mutable and defaults to null or
 * 0, so a missing value reads the same as an empty one.
 */
package com.prirerex.xiaoyi.bean

class GetGoodsListBean{


    /**
     * total : 7
     * per_page : 10
     * current_page : 1
     * last_page : 1
     * data : [{"id":37,"sort":null,"name":"狗油丸人工肉","thumbnailimage":"/upload/images/goods/20191013014434/44f969c813547aef1810114f546c1a2a.png","cid1":1,"cid2":7,"category_id":"7,1","sell_num":6,"is_recommond":0,"min_price":"1.00","createtime":0,"updatetime":0,"category2":{"name":"人工食品"},"category1":{"name":"我的课程"},"category3":{"name":"无"}}]
     */

    var total: Int = 0
    /**
     * In the sample, a total of 7 at 10 per page gives a last_page of 1, so current_page 1 is also
     * the final page.
     */
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {

        /**
         * id : 37
         * sort : null
         * name : 狗油丸人工肉
         * thumbnailimage : /upload/images/goods/20191013014434/44f969c813547aef1810114f546c1a2a.png
         * cid1 : 1
         * cid2 : 7
         * category_id : 7,1
         * sell_num : 6
         * is_recommond : 0
         * min_price : 1.00
         * createtime : 0
         * updatetime : 0
         * category2 : {"name":"人工食品"}
         * category1 : {"name":"我的课程"}
         * category3 : {"name":"无"}
         */

        var id: Int = 0
        var sort: String? = null
        var name: String? = null
        var thumbnailimage: String? = null
        var cid1: Int = 0
        var cid2: Int = 0
        /**
         * Keeps the category ids as comma-joined text, such as "7,1" in the sample, while cid1 and
         * cid2 hold them as separate Ints.
         */
        var category_id: String? = null
        var sell_num: Int = 0
        var is_recommond: String? = null
        /**
         * The price stays as text, such as "1.00", so it must be parsed before any arithmetic.
         */
        var min_price: String? = null
        var createtime: Int = 0
        var updatetime: Int = 0
        /**
         * Each category object is nullable and has just a nullable name.
         */
        var category2: Category2Bean? = null
        var category1: Category1Bean? = null
        var category3: Category3Bean? = null

        class Category2Bean {
            /**
             * name : 人工食品
             */

            var name: String? = null
        }

        class Category1Bean {
            /**
             * name : 我的课程
             */

            var name: String? = null
        }

        class Category3Bean {
            /**
             * name : 无
             */

            var name: String? = null
        }
    }
}
