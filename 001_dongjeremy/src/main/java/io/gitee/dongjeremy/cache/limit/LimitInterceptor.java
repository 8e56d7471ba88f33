/*
 * Rate-limits annotated methods before they run. Each call builds a key from the annotation's
 * prefix and key, and adds the caller's IP unless the limit type is CUSTOMER. It then runs the
 * injected Redis script with the limit and period as arguments, and rejects the call with
 * LIMIT_ERROR when the returned count exceeds the limit. The template and script are injected
 * through setters and must be set before any intercepted call.
 */
package io.gitee.dongjeremy.cache.limit;

import com.google.common.collect.ImmutableList;

import io.gitee.dongjeremy.common.beans.ResultCode;
import io.gitee.dongjeremy.common.exception.APIException;
import io.gitee.dongjeremy.common.utils.ip.IpUtils;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Configuration
public class LimitInterceptor {
    private static final Logger log = LoggerFactory.getLogger(LimitInterceptor.class);
    private RedisTemplate<String, Object> redisTemplate;

    private DefaultRedisScript<Long> limitScript;

    @Autowired
    public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    @Autowired
    public void setLimitScript(DefaultRedisScript<Long> limitScript) {
        this.limitScript = limitScript;
    }

    @Before("@annotation(limitPointAnnotation)")
    public void interceptor(LimitPoint limitPointAnnotation) {
        LimitTypeEnums limitTypeEnums = limitPointAnnotation.limitType();
        String key;
        int limitPeriod = limitPointAnnotation.period();
        int limitCount = limitPointAnnotation.limit();
        if (limitTypeEnums == LimitTypeEnums.CUSTOMER) {
            key = limitPointAnnotation.key();
        } else {
            key = limitPointAnnotation.key() + IpUtils.getIpAddress(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest());
        }
        ImmutableList<String> keys = ImmutableList.of(StringUtils.join(limitPointAnnotation.prefix(), key));
        try {
            Number count = redisTemplate.execute(limitScript, keys, limitCount, limitPeriod);
            // If the script returns null, count.intValue() throws NullPointerException here, the
            // empty catch swallows it, and the call goes on unchecked.
            log.info("限制请求{}, 当前请求{},缓存key{}", limitCount, count.intValue(), key);
            // A call is rejected once the count passes the limit. With limit 10, ten calls pass in a
            // period and a count of 11 or more throws.
            if (count.intValue() > limitCount) {
                throw new APIException(ResultCode.LIMIT_ERROR);
            }
        } catch (NullPointerException NPE) {
        } catch (APIException apiException) {
            // Rethrown so the generic catch below does not turn LIMIT_ERROR into ERROR.
            throw apiException;
        } catch (Exception e) {
            throw new APIException(ResultCode.ERROR);
        }
    }

}
