/*
 * Reply whose result is a list of detail entries rather than a single object. Each entry holds a
 * house name, village, phone, access card number and avatar.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.util.List;

/**
 * The user's details: house, village, phone, access card number and avatar.
 */
public class MineInfoRsp extends BaseRsp {
    /**
     * Null when the reply omits result, and possibly empty, so check both before reading an
     * element.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String houseName;
        private String villageAlias;
        private String phone;
        private String entranceGuardNumber;
        private String avatar;

        public String getHouseName() {
            return houseName;
        }

        public String getVillageAlias() {
            return villageAlias;
        }

        public String getPhone() {
            return phone;
        }

        public String getEntranceGuardNumber() {
            return entranceGuardNumber;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
