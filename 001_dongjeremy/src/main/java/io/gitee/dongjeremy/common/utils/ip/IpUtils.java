/*
 * Finds the client address of a servlet request, preferring proxy-set headers over the socket's
 * remote address.
 */
package io.gitee.dongjeremy.common.utils.ip;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * IP 工具类
 */
public class IpUtils {

    /**
     * The headers are checked in this order, so X-Forwarded-For wins when several are present.
     */
    private static final String[] PROXY_HEADERS = {"X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP"};

    /**
     * The first proxy header that holds an address wins, and of a list the first entry is the
     * client; with none, the connection's remote address.
     */
    public static String getIpAddress(HttpServletRequest request) {
        for (String header : PROXY_HEADERS) {
            String ip = request.getHeader(header);
            if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
                return StringUtils.substringBefore(ip, ",").trim();
            }
        }
        return request.getRemoteAddr();
    }
}
