/*
 * Reply listing the user's family members. Each entry holds an id, name, phone, avatar, identity
 * document type and number, kinship, and a state code plus its display text.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

import java.io.Serializable;
import java.util.List;

/**
 * The user's family members; status is in code (200).
 */
public class JiaShuListBean extends BaseRsp {
    /**
     * Declared as an int, so a reply without a code reads as 0 and never as 200.
     */
    private int code;
    private List<ResultDTO> result;

    public int getCode() {
        return code;
    }

    public List<ResultDTO> getResult() {
        return result;
    }

    /**
     * Serializable, so one entry can be passed whole in an Intent or Bundle extra. Every field is
     * a String, which is itself Serializable.
     */
    public static class ResultDTO implements Serializable {
        private String id;
        private String username;
        private String phone;
        private String avatar;
        private String idType;
        private String idNumber;
        private String kinship;
        /**
         * state is the code, and stateText is the label shown for it.
         */
        private String state;
        private String stateText;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIdType() {
            return idType;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getKinship() {
            return kinship;
        }

        public String getState() {
            return state;
        }

        public String getStateText() {
            return stateText;
        }
    }
}
