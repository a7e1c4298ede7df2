/*
 * Reply holding one page of message records. Each record has an id, a name, a creation time and an
 * int read flag.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * One page of the message centre.
 */
public class MessageListRsp extends BaseRsp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<Record> records;

        public List<Record> getRecords() {
            return records;
        }
    }

    public static class Record {
        private String id;
        private String messageName;
        private String createTime;
        // 0 = unread, 1 = read
        private int isShow;

        public String getId() {
            return id;
        }

        public String getMessageName() {
            return messageName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsShow() {
            return isShow;
        }
    }
}
