/*
 * A page of a user's reservations, with last_page for paging. Each reservation, together with its
 * nested doctor, consultation and advice parts, implements Serializable, so a whole DataBean can
 * go into an Intent or Bundle. Java serialization fails on any non-null field whose type is not
 * Serializable, which is why all three nested types implement it too.
 */
package com.prirerex.xiaoyi.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserReservationList {
    public int last_page;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public int id;
        public int site;
        public int status;
        public String appointment_date;
        public String starttime;
        public String endtime;
        public DoctorsBean doctors;
        public UserConsultationBean userConsultation;
        public AdviceBean advice;

        public static class DoctorsBean implements Serializable {
            public String username;
            public String avatar;
            public int user_id;
        }

        public static class UserConsultationBean implements Serializable {
            public int pay_status;
            public int status;
        }

        public static class AdviceBean implements Serializable {
            public int user_reservation_id;
        }
    }
}
