/*
 * Ordered header map for SimpleHttp: LinkedHashMap keeps insertion order, and adding a name again
 * replaces its value while keeping its first position.
 */
package io.gitee.dongjeremy.http.support;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

/**
 * 请求头
 */
@Getter
public class HttpHeader {

    private final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * 添加请求头
     *
     * @param name  名称
     * @param value 值
     * @return 本对象，可链式添加
     */
    public HttpHeader add(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
