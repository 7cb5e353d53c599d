/*
 * Holds one article's fields as mutable properties that default to 0, null or false.
 */
package com.prirerex.xiaoyi.bean

//百科详情
class CollegeDetailBean {
    var id = 0
    var introduce: String? = null
    var type = 0
    var content: String? = null
    var title: String? = null
    var image: String? = null
    var college_cate_id = 0
    /**
     * state starts at 1, while every other Int here starts at 0.
     */
    var state = 1
    var status = 0
    var createtime: String? = null
    var updatetime: String? = null
    var deletetime: Any? = null
    var like_count = 0
    var look_count = 0
    var is_collect = 0
    var is_like = 0
    var number = 0
    var article_like = 0
    var file: String? = null
    var images: List<String>? = null


    /**
     * Uses Float, unlike the Int counters beside it.
     */
    var Moneynum = 0f//打赏钱数
    var collNum = 0//点赞数
    var CommNum = 0//评论数
}
