/*
 * Counts hits per key in Redis, giving the key its lifetime on the first hit only.
 */
package io.gitee.dongjeremy.cache.impl;

import io.gitee.dongjeremy.cache.Cache;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 缓存实现
 */
@Component
public class RedisCache implements Cache<String> {

    private final StringRedisTemplate stringRedisTemplate;

    public RedisCache(StringRedisTemplate stringRedisTemplate) {
        this.stringRedisTemplate = stringRedisTemplate;
    }

    @Override
    public Long incr(String key, long liveTime) {
        Long count = stringRedisTemplate.opsForValue().increment(key);
        // Expiry is set only when the count is 1, so later hits don't extend it: with liveTime 60,
        // a key first hit at second 0 vanishes at second 60, and the next call starts again at 1.
        if (count != null && count == 1) {
            stringRedisTemplate.expire(key, liveTime, TimeUnit.SECONDS);
        }
        return count;
    }
}
