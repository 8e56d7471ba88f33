/*
 * Shared constants: key prefixes that end in a colon for captcha, SMS and login-token entries, the
 * captcha type and its lifetime, token and user-context names, remote endpoint URLs and a fixed
 * browser user-agent string.
 */
package io.gitee.dongjeremy.common.constant;

/**
 * 通用常量类
 */
public class Constants {
    // 验证码
    public static final String CAPTCHA_TYPE = "math";
    public static final String CAPTCHA_CODE_KEY = "captcha_codes:";
    public static final String SMS_CODE_KEY = "sms_codes:";
    public static final String LOGIN_TOKEN_KEY = "login_tokens:";
    public static final String USER_CONTEXT = "userContext";

    // 验证码有效期
    public static final Long CAPTCHA_EXPIRATION = 2L;

    /**
     * The trailing space is part of the prefix, so the text after it is the bare token.
     */
    public static final String TOKEN_PREFIX = "Bearer ";

    public static final String LOGIN_USER_KEY = "login_user_key";

    /**
     * 新型冠状病毒疫情数据接口
     */
    public static final String COVID_CHINA_URL = "https://c.m.163.com/ug/api/wuhan/app/data/list-total";



    /**
     * The update endpoint and the read endpoint below share the same base path and differ only in
     * the final segment.
     */
    public static final String ANDROID_51XK_UPDATE_URL = "https://wxapp.service.example/index.php/gu/update_gu_keyval";

    public static final String ANDROID_51XK_GET_URL = "https://wxapp.service.example/index.php/gu/get_gu_keyval_by_group";

    public static final String TOKEN_KEY = "token";

    public static final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.12; rv:65.0) Gecko/20100101 Firefox/65.0";
}
