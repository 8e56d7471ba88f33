package io.gitee.dongjeremy.common.netty.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class UserContext {

    /**
     * Reads the request attribute "token", not the header; null when no request is bound to the
     * thread.
     */
    public static String getUserId() {
        HttpServletRequest request;
        if (RequestContextHolder.getRequestAttributes() != null) {
            request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            return (String) request.getAttribute("token");
        }
        return null;
    }

    /**
     * Reads the raw "token" header; null when no request is bound to the thread.
     */
    public static String getCurrentUserToken() {
        HttpServletRequest request;
        if (RequestContextHolder.getRequestAttributes() != null) {
            request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            return request.getHeader("token");
        }
        return null;
    }

}
