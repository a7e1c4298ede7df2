/*
 * Reply listing access-control doors. Each entry has a device name, a door code and isDev.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * The user's access-control doors; the door whose doorIndexCode equals isDev is the default.
 */
public class MenJinListRsp extends BaseRsp {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String acsDevName;
        private String doorIndexCode;
        /**
         * For example, if entries with doorIndexCode "A" and "B" both carry isDev "B", the second
         * is the default. If no entry matches, there is no default.
         */
        private String isDev;

        public String getAcsDevName() {
            return acsDevName;
        }

        public String getDoorIndexCode() {
            return doorIndexCode;
        }

        public String getIsDev() {
            return isDev;
        }
    }
}
