/*
 * Binds mall.netty.status and mall.netty.port; they default to false and 0 when unset.
 */
package io.gitee.dongjeremy.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "mall.netty")
public class NettyProperties {

    private boolean status;

    private int port;
}
