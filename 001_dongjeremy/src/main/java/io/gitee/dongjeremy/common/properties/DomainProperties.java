/*
 * Binds lili.domain.pc, wap, store and admin as plain strings; any key left unset stays null.
 */
package io.gitee.dongjeremy.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "lili.domain")
public class DomainProperties {

    private String pc;

    private String wap;

    private String store;

    private String admin;

}
