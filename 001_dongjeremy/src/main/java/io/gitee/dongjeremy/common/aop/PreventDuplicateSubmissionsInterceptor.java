/*
 * Before a method annotated with PreventDuplicateSubmissions runs, increments a cache counter
 * keyed by request URI plus the current user's id and username, using the annotation's expiry. The
 * call is rejected with LIMIT_ERROR once the counter reaches 2. Other exceptions are logged and
 * become ERROR, while a NullPointerException anywhere in the check is swallowed and the call
 * proceeds.
 */
package io.gitee.dongjeremy.common.aop;

import io.gitee.dongjeremy.cache.Cache;
import io.gitee.dongjeremy.common.beans.ResultCode;
import io.gitee.dongjeremy.common.exception.APIException;
import io.gitee.dongjeremy.common.netty.utils.UserContext;

import java.util.Objects;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class PreventDuplicateSubmissionsInterceptor {
    private static final Logger log = LoggerFactory.getLogger(PreventDuplicateSubmissionsInterceptor.class);

    @Resource
    private Cache<String> cache;

    @Before("@annotation(preventDuplicateSubmissions)")
    public void interceptor(PreventDuplicateSubmissions preventDuplicateSubmissions) {
        try {
            Long count = cache.incr(getParams(), preventDuplicateSubmissions.expire());
            // With a counter starting at 1, the first call passes and any repeat before the key
            // expires gets 2 or more and is rejected.
            if (count.intValue() >= 2) {
                throw new APIException(ResultCode.LIMIT_ERROR);
            }
        } catch (NullPointerException NPE) {
        } catch (APIException apiException) {
            // Rethrown so the generic catch below does not turn LIMIT_ERROR into ERROR.
            throw apiException;
        } catch (Exception e) {
            log.error("PreventDuplicateSubmissions: ", e);
            throw new APIException(ResultCode.ERROR);
        }
    }

    private String getParams() {
        HttpServletRequest request = ((ServletRequestAttributes) Objects.requireNonNull(RequestContextHolder.getRequestAttributes())).getRequest();
        // The parts are joined without separators: URI "/order/submit", id 5 and username "bob"
        // give "/order/submit5bob".
        return request.getRequestURI() + UserContext.getCurrentUser().getId() + UserContext.getCurrentUser().getUsername();
    }

}
