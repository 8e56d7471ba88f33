/*
 * Chooses how the rate-limit key is built: the annotation key alone, or the key plus the caller's
 * IP.
 */
package io.gitee.dongjeremy.cache.limit;

public enum LimitTypeEnums {
	/**
	 * 根据服务的key自定义限制
	 */
	CUSTOMER,

	/**
	 * 根据请求者IP
	 */
	IP;
}
