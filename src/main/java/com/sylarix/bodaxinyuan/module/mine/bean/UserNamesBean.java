/*
 * Holds a list of remembered accounts, each a user name with its password, as a plain bean with
 * getters and setters and no logic of its own.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

import java.util.List;

/**
 * The accounts remembered for quick switching, stored as JSON under "userNames".
 */
public class UserNamesBean {
    /**
     * Null until set or filled in, so callers must check it before iterating.
     */
    private List<UserName> userNames;

    public List<UserName> getUserNames() {
        return userNames;
    }

    public void setUserNames(List<UserName> userNames) {
        this.userNames = userNames;
    }

    public static class UserName {
        private String userName;
        private String userPassWord;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPassWord() {
            return userPassWord;
        }

        public void setUserPassWord(String userPassWord) {
            this.userPassWord = userPassWord;
        }
    }
}
