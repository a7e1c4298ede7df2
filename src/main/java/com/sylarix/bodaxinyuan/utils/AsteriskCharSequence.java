/*
 * Shows text of the same length as mSource, with each character coming from a subclass's charAt,
 * so masked text can be displayed while getSouce still returns the unmasked source.
 */
package com.sylarix.bodaxinyuan.utils;

/**
 * 用于部分字符显示为*的文本（如手机号）：子类决定charAt，长度与原文相同
 */
public abstract class AsteriskCharSequence implements CharSequence {

    protected CharSequence mSource = "";

    public CharSequence getSouce() {
        return mSource;
    }

    @Override
    public int length() {
        return mSource.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(length());
        // Each position goes through charAt, so both this string and subSequence hold the masked
        // characters, never those of mSource.
        for (int i = 0; i < length(); i++) {
            sb.append(charAt(i));
        }
        return sb.toString();
    }
}
