/*
 * Binds mall.jwt-setting.expire-time; as a primitive long it is 0 when the property is not set.
 */
package io.gitee.dongjeremy.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "mall.jwt-setting")
public class JwtSettingProperties {

    /**
     * token过期时间
     */
    private long expireTime;

}
