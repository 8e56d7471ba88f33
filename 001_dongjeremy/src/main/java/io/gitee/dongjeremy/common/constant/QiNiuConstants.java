package io.gitee.dongjeremy.common.constant;

/**
 * 七牛云常量
 */
public class QiNiuConstants {

    public static final String DEFAULT_SCHEMA = "http";

    public static final String SCHEMA_SEPARATOR = "://";
    /**
     * 公开空间
     */
    public static final int BUCKET_PUBLIC = 0;

    /**
     * 私有空间
     */
    public static final int BUCKET_PRIVATE = 1;


    /**
     * Has the value 1, the same as BUCKET_PRIVATE, so a code of 1 matches both.
     */
    public static final int BUCKET_PROTECTED = 1;

    public static final String MY_QINIU_TYPE="my";
}
