/*
 * Checkout preview for a normal order: goods grouped by shop, usable coupons, freight and total as
 * strings, an int self_mention flag, the delivery address and the self-pickup address. It matches
 * OneKeyOrderPreviewBean except that goods items have no is_checking field.
 */
package com.prirerex.xiaoyi.bean;

import java.util.List;

public class OrderPreviewBean {
    /**
     * Public mutable fields; any that is not filled stays null, or 0 for ints and false for
     * booleans.
     */
    public List<ListBean> list;
    public List<CouponListBean> couponList;
    public String freight;
    public String all_price;
    public int self_mention;
    public AddressInfoBean addressInfo;
    public SelfMentionAddressBean self_mentionAddress;

    public static class ListBean {
        public String shop_name;
        public List<GoodsBean> goods;

        public static class GoodsBean {
            public String goods_name;
            public String price;
            public String buy_num;
            public String sku_name;
            public String goods_attr;
            public String thumbnailimage;
        }
    }

    public static class CouponListBean {
        public int id;
        public String reduce;
        public String full;
        public String validitytime;
        /**
         * Starts false and is set only by whoever holds the bean.
         */
        public boolean isSelect;
    }

    public static class AddressInfoBean {
        public int id;
        public String name;
        public String phone;
        public String province;
        public String city;
        public String area;
        public String address;
    }

    public static class SelfMentionAddressBean {
        public String username;
        public String mobile;
        public String address;
    }
}
