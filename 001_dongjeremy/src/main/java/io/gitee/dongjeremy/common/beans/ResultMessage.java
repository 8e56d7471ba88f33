/*
 * Response envelope; Lombok generates the accessors, the boolean one as isSuccess, and setters
 * return this so a result can be built in one chained line.
 */
package io.gitee.dongjeremy.common.beans;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 统一返回结果
 */
@Data
@Accessors(chain = true)
public class ResultMessage<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private String message;

    private Integer code;

    private T data;
}
