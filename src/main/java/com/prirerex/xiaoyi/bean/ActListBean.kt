package com.prirerex.xiaoyi.bean

class ActListBean {
    /**
     * total : 2
     * per_page : 10
     * current_page : 1
     * last_page : 1
     * data : [{"id":8,"cover":"http://203.0.113.10:8545/image1/20190310/5c85657f1a4f3.jpg","name":"需要报名的活动233333","description":"这里很详细88\r\n2\r\n3333\r\n33333\r\n555 ","active_start_time":"2019年8月21日 20:00","active_end_time":"2019年8月25日 18:00","price":300,"lat":113.555122,"lng":34.709016,"area":null,"city":null,"address":"西亚斯国际学院，西亚斯大道与","showing_style":1,"is_sign":2,"status":1},{"id":10,"cover":"http://203.0.113.10:8545/image1/20190310/5c859b57a469e.png","name":"白鹤传奇","description":"白鹤爱啊啊啊啊啊啊挨揍","active_start_time":"2019年6月21日 13:00","active_end_time":"2019年7月18日 14:00","price":0,"lat":36.1234,"lng":122.534,"area":null,"city":null,"address":"北京市德胜门","showing_style":1,"is_sign":1,"status":1}]
     */
    var total: Int = 0
    /**
     * Paging info: more pages remain while current_page is below last_page.
     */
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    /**
     * Null until filled in. It may be empty when total is 0.
     */
    var data: MutableList<DataBean>? = null

    /**
     * Only five fields from the sample are mapped here. Sample fields such as price, lat, lng and
     * status are not kept.
     */
    class DataBean {
        /**
         * id : 8
         * cover : http://203.0.113.10:8545/image1/20190310/5c85657f1a4f3.jpg
         * name : 需要报名的活动233333
         * description : 这里很详细88
         2
         3333
         33333
         555
         * active_start_time : 2019年8月21日 20:00
         * active_end_time : 2019年8月25日 18:00
         * price : 300
         * lat : 113.555122
         * lng : 34.709016
         * area : null
         * city : null
         * address : 西亚斯国际学院，西亚斯大道与
         * showing_style : 1
         * is_sign : 2
         * status : 1
         */
        var id: Int = 0
        var cover: String? = null
        var name: String? = null
        var description: String? = null
        /**
         * A display string such as "2019年8月21日 20:00", not a parsed time value.
         */
        var active_start_time: String? = null
    }
}
