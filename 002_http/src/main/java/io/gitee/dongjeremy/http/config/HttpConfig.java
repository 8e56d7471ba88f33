package io.gitee.dongjeremy.http.config;

import java.net.Proxy;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * HTTP 操作配置类
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class HttpConfig {
    /**
     * 超时时间(:单位:毫秒)
     */
    @Builder.Default
    private int timeout = 3000;

    /**
     * 代理
     */
    private Proxy proxy;
}
