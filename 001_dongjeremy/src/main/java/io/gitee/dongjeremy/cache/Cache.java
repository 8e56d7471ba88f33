package io.gitee.dongjeremy.cache;

/**
 * 缓存接口
 */
public interface Cache<T> {

    /**
     * Increments the counter under key and returns it; a new counter lives liveTime seconds.
     */
    Long incr(String key, long liveTime);
}
