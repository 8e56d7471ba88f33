/*
 * Gives static access to the current HTTP request, response, session and a request parameter
 * through Spring's RequestContextHolder, which holds the attributes bound to the current thread.
 * On a thread with no request bound, the attributes are null. In that case the getters return null
 * and getParameter throws.
 */
package io.gitee.dongjeremy.common.utils;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 客户端工具类
 */
public class ServletUtils {

	/**
	 * 获取 request
	 */
	public static HttpServletRequest getRequest() {
		// The cast assumes a servlet environment. Null attributes mean no request is bound to this
		// thread.
		ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder
				.getRequestAttributes();
		return servletRequestAttributes != null ? servletRequestAttributes.getRequest() : null;
	}
	/**
	 * 获取 response
	 */
	public static HttpServletResponse getResponse() {
		ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder
				.getRequestAttributes();
		if (servletRequestAttributes != null) {
			// The response can itself be null if the attributes were bound with a request only.
			return  servletRequestAttributes.getResponse();
		}
		return null;
	}

	/**
	 * 获取 session
	 */
	public static HttpSession getSession() {
		ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder
				.getRequestAttributes();
		if (servletRequestAttributes != null) {
			// getSession() creates a session when the request has none, so calling this can start
			// a new session.
			return  servletRequestAttributes.getRequest().getSession();
		}
		return null;
	}



	/**
	 * 获取请求参数
	 * @param paramName paramName
	 * @return 参数
	 */
	public static String getParameter(String paramName) {
		// Throws NullPointerException when no request is bound, instead of returning null. A
		// parameter that is absent gives null.
		return Objects.requireNonNull(getRequest()).getParameter(paramName);
	}
}
