/*
 * Marks a method whose repeat calls, by the same user on the same URI, are rejected within an
 * expiry window.
 */
package io.gitee.dongjeremy.common.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防止重复提交注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface PreventDuplicateSubmissions {
    /**
     * Passed as the expiry to cache.incr for the counter key; defaults to 3.
     */
    long expire() default 3L;
}
