/*
 * Builds ResultMessage responses. Each static factory creates a new ResultUtil, whose constructor
 * presets the message success, the success flag and the success code. One setter call then
 * overwrites some of those fields and returns that same ResultMessage. Because every factory uses
 * a fresh instance, no two calls share a result object.
 */
package io.gitee.dongjeremy.common.utils;

import io.gitee.dongjeremy.common.beans.ResultCode;
import io.gitee.dongjeremy.common.beans.ResultMessage;

/**
 * 结果工具类
 */
public class ResultUtil<T> {

    /**
     * One message per instance. Every setter below mutates and returns this same object.
     */
    private final ResultMessage<T> resultMessage = new ResultMessage<>();
    private final static Integer SUCCESS = 200;
    private final static Integer FAILED = 400;


    public ResultUtil(){
        resultMessage.setMessage("success");
        resultMessage.setSuccess(true);
        resultMessage.setCode(ResultCode.SUCCESS_CODE.getCode());
    }

    /**
     * Only the message changes; the code and success flag keep the constructor defaults.
     */
    public ResultMessage<T> setSuccessMsg(String msg){
        return resultMessage.setMessage(msg);
    }


    public ResultMessage<T> setSuccessMsg(ResultCode resultCode){
        return resultMessage.setMessage(resultCode.message()).setCode(resultCode.code());
    }



    public ResultMessage<T> setData(T t){
        return resultMessage.setData(t);
    }

    /**
     * The error setters also clear the success flag.
     */
    public ResultMessage<T> setErrorMsg(ResultCode resultCode){
        return resultMessage.setMessage(resultCode.message())
                .setCode(resultCode.code())
                .setSuccess(false);
    }
    public ResultMessage<T> setErrorMsg(ResultCode resultCode, T t){
        return resultMessage.setMessage(resultCode.message())
                .setCode(resultCode.code())
                .setData(t)
                .setSuccess(false);
    }

    public ResultMessage<T> setErrorMsg(Integer code, String msg){
        return resultMessage.setMessage(msg)
                .setCode(code)
                .setSuccess(false);
    }
    /**
     * The success flag is never touched here, so it stays true from the constructor even for an
     * error code. For example, content(400, msg, data) still has success true.
     */
    public ResultMessage<T> setContent(Integer code, String message, T t){
        return resultMessage.setMessage(message)
                .setCode(code)
                .setData(t);
    }

    /**
     * The data is sent with the default message success and the success code.
     */
    public static<T> ResultMessage<T> data(T t){
        return new ResultUtil<T>().setData(t);
    }

    public static<T> ResultMessage<T> success(ResultCode resultCode){
        return new ResultUtil<T>().setSuccessMsg(resultCode);
    }

    public static<T> ResultMessage<T> success(String msg) {
        return new ResultUtil<T>().setSuccessMsg(msg);
    }

    public static<T> ResultMessage<T> success() {
        return new ResultUtil<T>().setSuccessMsg(ResultCode.SUCCESS_CODE);
    }

    public static<T> ResultMessage<T> error() {
        // Uses FAILED_CODE with the success flag cleared.
        return new ResultUtil<T>().setErrorMsg(ResultCode.FAILED_CODE);
    }

    public static<T> ResultMessage<T> error(ResultCode resultCode) {
        return new ResultUtil<T>().setErrorMsg(resultCode);
    }

    public static<T> ResultMessage<T> error(ResultCode resultCode, T t) {
        return new ResultUtil<T>().setErrorMsg(resultCode, t);
    }
    public static<T> ResultMessage<T> error(Integer code, String msg) {
        return new ResultUtil<T>().setErrorMsg(code, msg);
    }
    public static<T> ResultMessage<T> content(Integer code,String msg,T data) {
        return new ResultUtil<T>().setContent(code, msg, data);
    }
    public static<T> ResultMessage<T> content(T data) {
        // Uses ResultCode.SUCCESS through getCode and getMessage, rather than the SUCCESS_CODE
        // that the constructor and success() use.
        return new ResultUtil<T>().setContent(ResultCode.SUCCESS.getCode(), ResultCode.SUCCESS.getMessage(), data);
    }

}
