/*
 * Holds the parsed data of type T; subclasses decide whether parsing succeeded and what message to
 * report.
 */
package com.sylarix.bodaxinyuan.common.network.download.parser;

public abstract class ParserResult<T> {

    public T data;

    public ParserResult(T data) {
        this.data = data;
    }

    /**
     * 是否成功
     */
    public abstract boolean isSuccessful();

    /**
     * 消息
     */
    public abstract String getMsg();

}
