/*
 * A ServiceException for interface-level failures; it adds nothing and takes its message from the
 * ResultCode.
 */
package io.gitee.dongjeremy.common.exception;

import io.gitee.dongjeremy.common.beans.ResultCode;

/**
 * 接口异常，如限流
 */
public class APIException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public APIException(ResultCode resultCode) {
        super(resultCode);
    }
}
