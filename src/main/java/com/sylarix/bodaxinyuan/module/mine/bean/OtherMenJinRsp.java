/*
 * Reply listing further doors. Each entry has a device name, a device code and a door code.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * The other access-control doors the user may open.
 */
public class OtherMenJinRsp extends BaseRsp {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String acsDevName;
        /**
         * Unlike MenJinListRsp, each entry here carries the device code as well as the door code,
         * and has no isDev default marker.
         */
        private String acsDevIndexCode;
        private String doorIndexCode;

        public String getAcsDevName() {
            return acsDevName;
        }

        public String getAcsDevIndexCode() {
            return acsDevIndexCode;
        }

        public String getDoorIndexCode() {
            return doorIndexCode;
        }
    }
}
