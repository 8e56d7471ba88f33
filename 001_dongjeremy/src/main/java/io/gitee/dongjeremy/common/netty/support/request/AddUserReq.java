/*
 * Request message with command 7 that carries the id of the user to add; its chained setters
 * return the request itself.
 */
package io.gitee.dongjeremy.common.netty.support.request;

import io.gitee.dongjeremy.common.netty.support.Packet;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class AddUserReq extends Packet {

    private String addUserId;

    @Override
    public byte getCommand() {
        return 7;
    }

}
