/*
 * Response message with command 8 that carries the inviter's id and name; equals and hashCode
 * include the inherited dateTime.
 */
package io.gitee.dongjeremy.common.netty.support.response;

import io.gitee.dongjeremy.common.netty.support.Packet;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class AddUserResp extends Packet {

    private String inviterId;

    private String inviterName;

    @Override
    public byte getCommand() {
        return 8;
    }
}
