package io.gitee.dongjeremy.cache.limit;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 限流切点
 * - key 限流的键
 * - limit 单位时间限制的请求数，默认 10
 * - period 单位时间间隔(s)，默认 60s
 * - limitType 限流的规则，默认是IP
 * - prefix key的前缀
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface LimitPoint {

    String name() default "";


    // In IP mode the caller's address is appended to this value.
    String key() default "";

    String prefix() default "";

    // Window length in seconds, passed to the script after the limit.
    int period() default 60;

    // Calls allowed per period; a call is rejected once the script's count passes this value.
    int limit() default 10;

    LimitTypeEnums limitType() default LimitTypeEnums.IP;
}
