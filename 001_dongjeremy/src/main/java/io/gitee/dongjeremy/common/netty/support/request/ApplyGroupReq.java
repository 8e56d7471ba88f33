/*
 * A Packet subtype with no fields, identified by command byte 29.
 */
package io.gitee.dongjeremy.common.netty.support.request;

import io.gitee.dongjeremy.common.netty.support.Packet;

public class ApplyGroupReq extends Packet {

    @Override
    public byte getCommand() {
        return 29;
    }
}
