/*
 * Binds mall.system.sensitive-level with a default of 0; the hand-written getter replaces Lombok's
 * and turns a null back into 0.
 */
package io.gitee.dongjeremy.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "mall.system")
public class SystemSettingProperties {

    private Integer sensitiveLevel = 0;

    public Integer getSensitiveLevel() {
        if (sensitiveLevel == null) {
            return 0;
        }
        return sensitiveLevel;
    }
}
