/*
 * Holds a two-level list of hospital department records. Each outer entry stores two id/name
 * pairs, a hospital id, three time values, a text form of one of them and a list of nested
 * entries. The nested entries have the same fields but no list of their own. Every member is a
 * plain getter or setter over a private field. No method checks or copies its argument, so setList
 * and setNext keep the exact list reference passed in, and each getter returns null or zero until
 * its setter has run.
 */
package com.prirerex.xiaoyi.bean;

import java.util.List;

public class GetHospitalDepartmentBean {

    /**
     * Outer entries. This is null until setList is called, and it may hold any number of ListBean
     * items, including none.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One outer entry. The department_id1/department_name1 and department_id2/department_name2
     * pairs are separate fields with no link in code, so a setter on one pair never changes the
     * other.
     */
    public static class ListBean {
        private int id;
        private int department_id1;
        private String department_name1;
        private int department_id2;
        private String department_name2;
        private int hospital_id;
        /**
         * createtime is an int, so the stored value is bounded by the int range, and no unit or
         * conversion is applied here.
         */
        private int createtime;
        /**
         * updatatime and deletetime are typed Object. They may hold null or a value of any runtime
         * type, so a caller must check the type before casting.
         */
        private Object updatatime;
        private Object deletetime;
        /**
         * updatatime_text is an independent String. Setting updatatime does not refresh it, and
         * setting it does not change updatatime.
         */
        private String updatatime_text;
        /**
         * Nested entries that share this class's field set. Because NextBean has no next field,
         * the structure stops at two levels.
         */
        private List<NextBean> next;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDepartment_id1() {
            return department_id1;
        }

        public void setDepartment_id1(int department_id1) {
            this.department_id1 = department_id1;
        }

        public String getDepartment_name1() {
            return department_name1;
        }

        public void setDepartment_name1(String department_name1) {
            this.department_name1 = department_name1;
        }

        public int getDepartment_id2() {
            return department_id2;
        }

        public void setDepartment_id2(int department_id2) {
            this.department_id2 = department_id2;
        }

        public String getDepartment_name2() {
            return department_name2;
        }

        public void setDepartment_name2(String department_name2) {
            this.department_name2 = department_name2;
        }

        public int getHospital_id() {
            return hospital_id;
        }

        public void setHospital_id(int hospital_id) {
            this.hospital_id = hospital_id;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        /**
         * Returns the stored object unchanged, with no conversion to a date or number.
         */
        public Object getUpdatatime() {
            return updatatime;
        }

        public void setUpdatatime(Object updatatime) {
            this.updatatime = updatatime;
        }

        public Object getDeletetime() {
            return deletetime;
        }

        public void setDeletetime(Object deletetime) {
            this.deletetime = deletetime;
        }

        public String getUpdatatime_text() {
            return updatatime_text;
        }

        public void setUpdatatime_text(String updatatime_text) {
            this.updatatime_text = updatatime_text;
        }

        public List<NextBean> getNext() {
            return next;
        }

        public void setNext(List<NextBean> next) {
            this.next = next;
        }

        /**
         * Same fields as ListBean except next, so a NextBean cannot hold children of its own.
         */
        public static class NextBean {
            private int id;
            private int department_id1;
            private String department_name1;
            private int department_id2;
            private String department_name2;
            private int hospital_id;
            private int createtime;
            /**
             * As in the outer entry, these Object fields are returned exactly as stored, possibly
             * null.
             */
            private Object updatatime;
            private Object deletetime;
            /**
             * Kept separately from updatatime, with no syncing between them.
             */
            private String updatatime_text;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getDepartment_id1() {
                return department_id1;
            }

            public void setDepartment_id1(int department_id1) {
                this.department_id1 = department_id1;
            }

            public String getDepartment_name1() {
                return department_name1;
            }

            public void setDepartment_name1(String department_name1) {
                this.department_name1 = department_name1;
            }

            public int getDepartment_id2() {
                return department_id2;
            }

            public void setDepartment_id2(int department_id2) {
                this.department_id2 = department_id2;
            }

            public String getDepartment_name2() {
                return department_name2;
            }

            public void setDepartment_name2(String department_name2) {
                this.department_name2 = department_name2;
            }

            public int getHospital_id() {
                return hospital_id;
            }

            public void setHospital_id(int hospital_id) {
                this.hospital_id = hospital_id;
            }

            public int getCreatetime() {
                return createtime;
            }

            public void setCreatetime(int createtime) {
                this.createtime = createtime;
            }

            public Object getUpdatatime() {
                return updatatime;
            }

            public void setUpdatatime(Object updatatime) {
                this.updatatime = updatatime;
            }

            public Object getDeletetime() {
                return deletetime;
            }

            public void setDeletetime(Object deletetime) {
                this.deletetime = deletetime;
            }

            public String getUpdatatime_text() {
                return updatatime_text;
            }

            public void setUpdatatime_text(String updatatime_text) {
                this.updatatime_text = updatatime_text;
            }
        }
    }
}
