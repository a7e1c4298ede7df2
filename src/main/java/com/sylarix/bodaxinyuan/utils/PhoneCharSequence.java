/*
 * Masks a phone number: indices 3 to 6 read as '*', so 13812345678 reads 138****5678.
 */
package com.sylarix.bodaxinyuan.utils;

/**
 * 手机号，只显示前三位和后四位，中间的加*表示
 */
public class PhoneCharSequence extends AsteriskCharSequence {

    @Override
    public char charAt(int index) {
        if (index >= 3 && index <= 6) {
            return '*';
        } else {
            return getSouce().charAt(index);
        }
    }
}
