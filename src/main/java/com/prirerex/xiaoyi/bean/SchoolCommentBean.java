/*
 * One page of comments, with last_page for paging; each comment has its author's nickname and
 * avatar, the text, the time, and the star, is_star and star_desc fields.
 */
package com.prirerex.xiaoyi.bean;

import java.util.List;

public class SchoolCommentBean {
    public int last_page;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public UserBean user;
        public String startime;
        public String star_desc;
        public String comment;
        public int is_star;
        public int star;

        public static class UserBean {
            public String nickname;
            public String avatar;
        }
    }
}
