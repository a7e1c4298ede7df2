/*
 * An RxJava Function from a Throwable to an Observable of T, usable as an error-mapping step in a
 * request chain.
 */
package com.sylarix.bodaxinyuan.common.network;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Description  <RxRetrofit请求出错时的处理函数>
 */

public class HttpResponseFunc<T> implements Function<Throwable,Observable<T>> {


    @Override
    public Observable<T> apply(Throwable e) throws Exception {
        return null;
    }
}
