/*
 * Source-only annotation whose constants name the two encryption flag values, 0 and 1.
 */
package com.sylarix.bodaxinyuan.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IEncryptFlag {
    int ENCRYPT_DISABLE = 0;
    int ENCRYPT_ABLE = 1;
}
