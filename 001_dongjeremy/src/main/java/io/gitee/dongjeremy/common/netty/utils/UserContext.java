/*
 * Static helpers that read the current user's id, token or Session from the servlet request Spring
 * binds to the calling thread. Each one returns null when no request is bound, such as on a thread
 * that is not serving an HTTP request.
 */
package io.gitee.dongjeremy.common.netty.utils;

import io.gitee.dongjeremy.common.constant.Constants;
import io.gitee.dongjeremy.common.netty.support.Session;
import io.gitee.dongjeremy.common.utils.ServletUtils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class UserContext {

    public static String getUserId() {
        HttpServletRequest request;
        if (RequestContextHolder.getRequestAttributes() != null) {
            // The cast assumes a servlet environment; any other RequestAttributes type would throw
            // ClassCastException.
            request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            // Reads the request attribute stored under TOKEN_KEY, which earlier handling of the
            // same request must have set.
            return (String) request.getAttribute(Constants.TOKEN_KEY);
        }
        return null;
    }

    public static String getCurrentUserToken() {
        HttpServletRequest request;
        if (RequestContextHolder.getRequestAttributes() != null) {
            request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            // Returns the raw header value the client sent, not the attribute that getUserId
            // reads.
            return request.getHeader(Constants.TOKEN_KEY);
        }
        return null;
    }

    /**
     * The Session that the application's login put in request attribute USER_CONTEXT; null when
     * there is none or no request is bound to the thread.
     */
    public static Session getCurrentUser() {
        HttpServletRequest request = ServletUtils.getRequest();
        return request != null ? (Session) request.getAttribute(Constants.USER_CONTEXT) : null;
    }

}
