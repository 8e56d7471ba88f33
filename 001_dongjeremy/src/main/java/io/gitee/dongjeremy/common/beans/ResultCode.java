/*
 * Fixed pairs of numeric code and message for responses and exceptions; SUCCESS_CODE and SUCCESS
 * both use 200, so a code alone doesn't tell them apart. code() and getCode(), and message() and
 * getMessage(), return the same fields.
 */
package io.gitee.dongjeremy.common.beans;

/**
 * 返回状态码
 */
public enum ResultCode {

    SUCCESS_CODE(200, "成功"),

    SUCCESS(200, "success"),

    FAILED_CODE(400, "失败"),

    NOTFOUND(404, "资源不存在"),

    ERROR(500, "系统异常"),

    LIMIT_ERROR(1003, "访问过于频繁，请稍后再试");

    private final Integer code;

    private final String message;

    ResultCode(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
