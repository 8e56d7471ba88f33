/*
 * Declares two Redis beans: a RedisTemplate whose keys are written as UTF-8 strings and whose
 * values are written as JSON, and a Lua script loaded from the classpath whose reply is read as a
 * Long. Callers run the script through this template, so the script receives keys and arguments in
 * these serialized forms.
 */
package io.gitee.dongjeremy.cache.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * The template and the limit script that LimitInterceptor uses.
 */
@Configuration
public class RedisConfig {

    /**
     * String keys; values as JSON, so a number reaches a script as a plain number.
     */
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(connectionFactory);
        redisTemplate.setKeySerializer(StringRedisSerializer.UTF_8);
        redisTemplate.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        return redisTemplate;
    }

    @Bean
    public DefaultRedisScript<Long> limitScript() {
        DefaultRedisScript<Long> redisScript = new DefaultRedisScript<>();
        // Loaded from the classpath under script/limit.lua; FileUtilsTest shows this file calls
        // incr on KEYS[1].
        redisScript.setLocation(new ClassPathResource("script/limit.lua"));
        // The script's integer reply comes back as a Long.
        redisScript.setResultType(Long.class);
        return redisScript;
    }
}
