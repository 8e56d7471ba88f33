/*
 * Catches exceptions thrown from any REST controller and turns them into a ResultMessage body
 * built by ResultUtil, logging only unexpected runtime errors. Spring picks the handler whose
 * exception type is closest to the thrown one, so the generic Exception handler gets only
 * exceptions that no more specific handler here matches.
 */
package io.gitee.dongjeremy.common.exception;

import io.gitee.dongjeremy.common.beans.ResultCode;
import io.gitee.dongjeremy.common.beans.ResultMessage;
import io.gitee.dongjeremy.common.utils.ResultUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * @ClassName : UniformResponseHandler
 * @Description : 统一异常处理
 */
@RestControllerAdvice
public class UniformResponseHandler<T> {

    private static final Logger log = LoggerFactory.getLogger(UniformResponseHandler.class);

    @ExceptionHandler(value = RuntimeException.class)
    public ResultMessage<T> runtimeExceptionHandler(RuntimeException ex) {
        //其他的运行时异常,记录错误日志
        log.error("运行时异常：{}", ex.getMessage(), ex);
        return ResultUtil.error(500, "服务器异常");
    }

    /**
     * 404
     */
    @ExceptionHandler(NoHandlerFoundException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public ResultMessage<T> handleNoHandlerFound() {
        return ResultUtil.error(ResultCode.NOTFOUND);
    }

    /**
     * 业务异常
     */
    @ExceptionHandler(ServiceException.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public ResultMessage<T> sendErrorResponse_UserDefined(ServiceException exception) {
        return ResultUtil.error(exception.getResultCode());
    }

    /**
     * 系统异常
     */
    @ExceptionHandler(Exception.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public ResultMessage<T> sendErrorResponse_System(Exception exception) {
        return ResultUtil.error(ResultCode.ERROR);
    }
}
