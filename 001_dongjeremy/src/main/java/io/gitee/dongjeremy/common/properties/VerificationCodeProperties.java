/*
 * Binds mall.verification-code settings with defaults: an effective time of 600, the watermark
 * text, 0 interference and 3 tolerated faults.
 */
package io.gitee.dongjeremy.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "mall.verification-code")
public class VerificationCodeProperties {

    /**
     * 有效时间
     */
    private Long effectiveTime = 600L;

    /**
     * 水印文字
     */
    private String watermark = "DemoMall";

    /**
     * 干扰因子
     */
    private Integer interfereNum = 0;

    /**
     * 容错次数
     */
    private Integer faultTolerant = 3;

    public String getWatermark() {
        return watermark;
    }

    public Integer getInterfereNum() {
        // Caps the value at 2, so 5 yields 2 and 1 yields 1; a null would throw
        // NullPointerException when unboxed here.
        if (this.interfereNum > 2) {
            return 2;
        }
        return interfereNum;
    }


}
