package io.gitee.dongjeremy.http.support;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * http 返回数据
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SimpleHttpResponse {
    /**
     * 状态码为 2xx 时为 true
     */
    private boolean success;

    /**
     * 状态码，连接失败时为 0
     */
    private int code;

    /**
     * 响应头
     */
    private Map<String, List<String>> headers;

    /**
     * 响应正文
     */
    private String body;

    /**
     * 请求失败时的错误信息
     */
    private String error;
}
