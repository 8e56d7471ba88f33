/*
 * Base message type: each subclass returns a command byte that names its kind.
 */
package io.gitee.dongjeremy.common.netty.support;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public abstract class Packet implements Serializable {

    private static final long serialVersionUID = -913051869636475861L;

    /**
     * Because the field is transient, Java serialization skips it, and so does Gson by default.
     */
    private transient byte version = 1;

    private String dateTime;

    public abstract byte getCommand();
}
