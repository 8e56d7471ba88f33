/*
 * Tests the configuration property classes. Bound through Spring Boot's context runner, each class
 * picks up values under its own prefix, and unset or null values give defaults.
 */
package io.gitee.dongjeremy.common.properties;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class PropertiesTest {

    /**
     * Only the properties auto-configuration and the five classes are loaded, so the test needs no
     * full application context.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
            .withUserConfiguration(DomainProperties.class, JwtSettingProperties.class, StatisticsProperties.class,
                    SystemSettingProperties.class, VerificationCodeProperties.class);

    @Test
    void bindUnderTheirPrefixes() {
        // The prefixes differ: DomainProperties binds under lili.domain and the rest under mall,
        // with kebab-case keys such as expire-time matching camelCase fields.
        runner.withPropertyValues("lili.domain.pc=https://pc.example", "mall.jwt-setting.expire-time=30",
                "mall.statistics.online-member=12", "mall.system.sensitive-level=1",
                "mall.verification-code.interfere-num=5", "mall.verification-code.watermark=W").run(context -> {
            assertThat(context.getBean(DomainProperties.class).getPc()).isEqualTo("https://pc.example");
            assertThat(context.getBean(JwtSettingProperties.class).getExpireTime()).isEqualTo(30);
            assertThat(context.getBean(StatisticsProperties.class).getOnlineMember()).isEqualTo(12);
            assertThat(context.getBean(SystemSettingProperties.class).getSensitiveLevel()).isEqualTo(1);
            VerificationCodeProperties code = context.getBean(VerificationCodeProperties.class);
            assertThat(code.getInterfereNum()).isEqualTo(2);
            assertThat(code.getWatermark()).isEqualTo("W");
            // effectiveTime is never set, so 600 here is the class's default.
            assertThat(code.getEffectiveTime()).isEqualTo(600L);
        });
    }

    @Test
    void nullStatisticsFallBack() {
        // Calls the setters directly with null, without Spring, to show that each getter falls
        // back: 48 online members, 600 for the update, and 0 for the sensitive level.
        StatisticsProperties statistics = new StatisticsProperties();
        statistics.setOnlineMember(null);
        statistics.setCurrentOnlineUpdate(null);
        assertThat(statistics.getOnlineMember()).isEqualTo(48);
        assertThat(statistics.getCurrentOnlineUpdate()).isEqualTo(600);
        SystemSettingProperties system = new SystemSettingProperties();
        system.setSensitiveLevel(null);
        assertThat(system.getSensitiveLevel()).isZero();
    }
}
