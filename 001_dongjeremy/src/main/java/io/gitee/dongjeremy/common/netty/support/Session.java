/*
 * Holds a user's id and username; Lombok generates the accessors, and setters return this so they
 * chain.
 */
package io.gitee.dongjeremy.common.netty.support;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 登录用户
 */
@Data
@Accessors(chain = true)
public class Session implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String username;
}
