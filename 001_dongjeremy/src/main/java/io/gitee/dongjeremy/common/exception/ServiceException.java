/*
 * Unchecked exception that keeps a ResultCode and uses that code's message as the exception
 * message; passing a null code fails at construction with a NullPointerException.
 */
package io.gitee.dongjeremy.common.exception;

import io.gitee.dongjeremy.common.beans.ResultCode;

/**
 * 业务异常，UniformResponseHandler 以其 ResultCode 作答
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ResultCode resultCode;

    public ServiceException(ResultCode resultCode) {
        super(resultCode.message());
        this.resultCode = resultCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
