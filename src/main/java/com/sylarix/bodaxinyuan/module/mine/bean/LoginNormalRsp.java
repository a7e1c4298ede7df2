/*
 * Holds what a login returns. Its result carries a token, a village id, the k value, a person id
 * and a UserInfo profile. The profile holds an id, user and real names, phone, avatar, village
 * name, user type and activation state. Every flag is a String, so it is compared as text, not as
 * a number.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import com.sylarix.bodaxinyuan.common.network.BaseRsp;

/**
 * Login reply; stored as JSON under "userRealAuthVo" as the session of the logged-in user.
 */
public class LoginNormalRsp extends BaseRsp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String token;
        private String villageId;
        // static key of the visitor appointment
        private String k;
        private String personId;
        /**
         * Null if the reply omits it, so chained calls such as getUserInfo().getPhone() need a
         * null check first.
         */
        private UserInfo userInfo;

        public String getToken() {
            return token;
        }

        public String getVillageId() {
            return villageId;
        }

        public String getK() {
            return k;
        }

        public String getPersonId() {
            return personId;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfo {
        private String id;
        /**
         * username and realname are separate fields, and one may be set while the other stays
         * null.
         */
        private String username;
        private String realname;
        private String phone;
        private String avatar;
        private String xiaoquName;
        // "2" = not an administrator
        private String userType;
        // "0" = not activated
        private String activeState;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getXiaoquName() {
            return xiaoquName;
        }

        public String getUserType() {
            return userType;
        }

        public String getActiveState() {
            return activeState;
        }
    }
}
