/*
 * Binds mall.statistics settings with defaults of 48 and 600, and the getters return those
 * defaults even after a null is set.
 */
package io.gitee.dongjeremy.common.properties;

import java.util.Objects;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "mall.statistics")
public class StatisticsProperties {

    private Integer onlineMember = 48;

    private Integer currentOnlineUpdate = 600;

    public Integer getOnlineMember() {
        // This getter replaces Lombok's, so a null from binding or from setOnlineMember still
        // yields 48.
        if (onlineMember == null) {
            return 48;
        }
        return this.onlineMember;
    }

    public Integer getCurrentOnlineUpdate() {
        // Gives the same null fallback as getOnlineMember, written with Objects.
        return Objects.requireNonNullElse(this.currentOnlineUpdate, 600);
    }
}
