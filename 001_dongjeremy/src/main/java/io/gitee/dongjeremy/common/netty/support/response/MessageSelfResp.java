/*
 * A Packet subtype with no fields, identified by command byte 25.
 */
package io.gitee.dongjeremy.common.netty.support.response;

import io.gitee.dongjeremy.common.netty.support.Packet;

public class MessageSelfResp extends Packet {

    @Override
    public byte getCommand() {
        return 25;
    }
}
