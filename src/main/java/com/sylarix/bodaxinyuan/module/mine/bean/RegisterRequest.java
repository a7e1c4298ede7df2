/*
 * Mutable holder for the four values of a registration: phone, password, SMS code and registration
 * type. Each field starts null and is read and written only through its paired getter and setter,
 * with no checks.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

/**
 * The fields of a registration.
 */
public class RegisterRequest {
    private String phone;
    private String password;
    private String smscode;
    private String regType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }
}
