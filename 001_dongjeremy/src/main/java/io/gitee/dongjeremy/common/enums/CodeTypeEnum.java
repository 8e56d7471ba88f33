package io.gitee.dongjeremy.common.enums;

/**
 * 验证码类型
 */
public enum CodeTypeEnum {
    /**
     * 算数
     */
    ARITHMETIC,
    /**
     * 汉字
     */
    CHINESE,
    /**
     * 汉字GIF
     */
    CHINESE_GIF,
    /**
     * 数字、字母
     */
    GIF,
    SPEC
}
