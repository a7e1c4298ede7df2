/*
 * Server reply carrying one page of posts as a list of records. Each record has an id, a title, a
 * summary, a creation time and a picture.
 */
package com.sylarix.bodaxinyuan.module.home.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * One page of notices ("公告") or colourful-life posts ("多彩").
 */
public class DuoCaiListBean extends BaseRsp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Left null when the reply has no records field, so callers get null here, not an empty
         * list.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            /**
             * Declared as an int, so a record without an id reads as 0.
             */
            private int id;
            private String titles;
            private String describes;
            private String createTime;
            private String photo;

            public int getId() {
                return id;
            }

            public String getTitles() {
                return titles;
            }

            public String getDescribes() {
                return describes;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
