/*
 * Response message with command 20 that carries the inviter and invited ids, the invited user's
 * name, and a success flag.
 */
package io.gitee.dongjeremy.common.netty.support.response;

import io.gitee.dongjeremy.common.netty.support.Packet;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class AcceptResp extends Packet {

    private String inviterId;

    private String invitedId;

    private String invitedName;

    /**
     * As a primitive it stays false when the JSON omits it.
     */
    private boolean success;

    @Override
    public byte getCommand() {
        return 20;
    }
}
