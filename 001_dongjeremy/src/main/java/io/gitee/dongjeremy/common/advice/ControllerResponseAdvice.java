/*
 * Wraps every controller return value in a ResultMessage through ResultUtil.data before Spring
 * writes it, so clients always get one response shape. supports turns the wrapping off for methods
 * annotated NotControllerResponseAdvice. beforeBodyWrite passes through bodies that are already a
 * ResultMessage and serializes String bodies itself.
 */
package io.gitee.dongjeremy.common.advice;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.gitee.dongjeremy.common.beans.ResultMessage;
import io.gitee.dongjeremy.common.utils.ResultUtil;

import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * 统一包装返回结果，标注 NotControllerResponseAdvice 的方法除外
 */
@RestControllerAdvice
public class ControllerResponseAdvice implements ResponseBodyAdvice<Object> {

    private final ObjectMapper objectMapper;

    public ControllerResponseAdvice(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        // Checked on the handler method only, so an annotation placed on the controller class
        // alone does not skip wrapping.
        return !returnType.hasMethodAnnotation(NotControllerResponseAdvice.class);
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
            Class<? extends HttpMessageConverter<?>> selectedConverterType, ServerHttpRequest request,
            ServerHttpResponse response) {
        // Bodies already wrapped, such as results built with ResultUtil, are returned as they are
        // so they aren't nested twice; a null body fails this check and is wrapped too.
        if (body instanceof ResultMessage) {
            return body;
        }
        ResultMessage<Object> resultMessage = ResultUtil.data(body);
        // A String body goes through the String converter, so it is written as JSON text here.
        if (body instanceof String) {
            try {
                // Set so that clients parse the returned text as JSON.
                response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
                return objectMapper.writeValueAsString(resultMessage);
            } catch (JsonProcessingException e) {
                throw new IllegalStateException(e);
            }
        }
        return resultMessage;
    }
}
