/*
 * Plain holder of the username and password sent at login. Both start null, and the setters accept
 * any value, including null or empty.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

/**
 * Username and password of a login.
 */
public class LoginRequest {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
