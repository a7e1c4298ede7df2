/*
 * One row of the login record table. GreenDaoManager reads the package-private fields directly.
 */
package com.sylarix.bodaxinyuan.loginrecord.db;

/**
 * 登录记录（表LOGIN_RECORD的一行）
 */
public class LoginRecord {

    Long id;
    String name;
    String password;

    public LoginRecord(Long id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }
}
