/*
 * Holds one home-screen response as a tree of plain mutable holders: a single top item plus lists
 * of notices, activities, goods and videos, each with its own nested entry class. Every reference
 * property starts as null and every Int starts at 0, so a field never assigned keeps that default
 * instead of failing. Callers must null-check the top item and each list before use. The nested
 * classes share no state, and the outer class only groups them.
 */
package com.prirerex.xiaoyi.bean

class IndexListBean {
    /**
     * 顶部数据
     */
    var topInfo: TopInfoBean? = null
    /**
     * 通知数据
     */
    var noticeList: List<NoticeListBean>? = null

    /**
     * 精彩活动列表
     */
    var doingsList: List<DoingsListBean>? = null

    /**
     * 爆品列表
     */
    var goodsList: List<GoodsListBean>? = null
    /**
     * 视频列表
     */
    var collegeList: List<CollegeListBean>? = null

    /**
     * One notice entry. Its field names follow the keys in the sample record below, and in that
     * sample the introduce value runs over many lines as a numbered list.
     */
    class NoticeListBean {
        /**
         * id : 23
         * name : 新冠肺炎应急工作措施
         * introduce : 依据通知做好如下工作
         1、严格开展封闭管理，关闭园区出入口并实行来客登记，无明显发热症状人员通过测量体温后，方可进出。
         2、严格开展“日常核检”，每天早上由项目副经理或安全员组织测量体温，并做好体温登记。发现发热症状人员，及时进行登记，出入情况变动情况将进行公示。一旦发现符合规定的发热人员，立即按照《园区新冠病毒感染事件应急方案》展开处置。
         3、关于生活区封闭问题：因为生活区区域较散，封闭存在难点，目前生活区域不实施封闭管理，园区和属地政府在默契配合下，每天加强对生活区检查。
         4、生活生产期间佩戴口罩、保持一米间距，与手、口接触的公勤防护用品保持清洁消毒，分专人管理。
         5、临时上下班交通工具每次接触后立即消毒保持清洁。
         6、生活垃圾集中堆放区域每天消毒。
         7、生活宿舍休息期间房门禁闭，不串门不聚集。
         8、下班后自觉关掉水、电、气源。
         9、注重个人饮食卫生，不在工作地食用生冷食物，自带饮用水。
         10、生产管理人员要定时关注中省市疫情发展动向，必要时做出调整。
         * image :
         * createtime : 2020-02-05 11:39:39
         * updatetime : 2020-02-24 10:02:29
         * deletetime : null
         * status : 2
         * sort : 0
         * is_top : 1
         */
        var id = 0
        var name: String? = null
        var introduce: String? = null
        var image: String? = null
        var content: String? = null
        var createtime: String? = null
        var updatetime: String? = null
        var deletetime: String? = null
        var status = 0
        var sort = 0
        /**
         * The Int fields start at 0, so an unassigned value cannot be told apart from a real 0.
         */
        var is_top = 0
    }

    /**
     * One activity entry. It has the same fields as a notice except that read_num replaces is_top.
     */
    class DoingsListBean {
        /**
         * id : 1
         * name : 这里是中文标题
         * introduce : 这里是中文简介
         * image :
         * content : <p>这里是中文标题内容</p>
         * createtime : 2020-01-07 12:24:05
         * updatetime : 2020-01-22 09:13:48
         * deletetime : null
         * sort : 0
         * status : 2
         * read_num : 0
         */
        var id = 0
        var name: String? = null
        var introduce: String? = null
        var image: String? = null
        var content: String? = null
        var createtime: String? = null
        var updatetime: String? = null
        var deletetime: String? = null
        var sort = 0
        var status = 0
        var read_num = 0
    }

    /**
     * The single top entry, with the same field names and types as a notice entry.
     */
    class TopInfoBean {
        /**
         * id : 1
         * name : 这里是中文标题
         * introduce : 这里是中文简介
         * image :
         * content : <p>这里是中文标题内容</p>
         * createtime : 2020-01-07 12:24:05
         * updatetime : 2020-01-22 09:13:48
         * deletetime : null
         * status : 2
         * sort : 0
         * is_top : 1
         */
        var id = 0
        var name: String? = null
        var introduce: String? = null
        var image: String? = null
        var content: String? = null
        var createtime: String? = null
        var updatetime: String? = null
        var deletetime: String? = null
        var status = 0
        var sort = 0
        var is_top = 0
    }

    /**
     * One goods entry. Prices are held as strings in min_price and max_price, so they must be
     * parsed before any arithmetic.
     */
    class GoodsListBean {
        var id: Int = 0
        var shop_id: Int = 0
        var cid1: Int = 0
        var cid2: Int = 0
        var name: String? = null
        var keyword: String? = null
        /**
         * thumbnailimages holds a list of strings, while thumbnailimage holds one string. They are
         * separate fields, and neither is filled from the other.
         */
        var thumbnailimages: List<String>? = null
        var is_recommond: String? = null
        var min_price: String? = null
        var max_price: String? = null

        var goodscontent: String? = null
        var paramsjson: String? = null
        var freight_type: String? = null
        var freight_id: Int = 0
        var is_good: Int = 0
        var collect_num: Int = 0
        /**
         * The collect and sell counts come as real and virtual pairs next to collect_num and
         * sell_num. The class does not compute any of them from the others.
         */
        var collect_real: Int = 0
        var sell_num: Int = 0
        var sell_real: Int = 0
        var collect_virtual: Int = 0
        var sell_virtual: Int = 0
        var category_id: String? = null
        var status: String? = null
        var is_ship: String? = null
        var createtime: String? = null
        var updatetime: String? = null
        var deletetime: String? = null
        var state: String? = null
        var checktime: String? = null
        var sort: Int = 0
        /**
         * note is typed Any?, so it has no fixed type, and its runtime type must be checked before
         * it is cast.
         */
        var note: Any? = null
        var goods_attr: String? = null
        var thumbnailimage: String? = null
    }

    /**
     * One video entry. It carries a title where the other entry classes carry a name.
     */
    class CollegeListBean {
        var id: Int = 0
        var title: String? = null
        var introduce: String? = null
        var image: String? = null
        var status: Int = 0
        var count: Int = 0
        var createtime: String? = null
        var updatetime: String? = null
        var deletetime: String? = null
        var type: Int = 0
        var college_cate_id: Int = 0
        var file: String? = null
        var desc: String? = null
    }
}
