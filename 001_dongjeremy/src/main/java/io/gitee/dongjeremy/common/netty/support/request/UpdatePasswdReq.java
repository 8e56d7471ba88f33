/*
 * A Packet subtype with no fields, identified by command byte 23.
 */
package io.gitee.dongjeremy.common.netty.support.request;

import io.gitee.dongjeremy.common.netty.support.Packet;

public class UpdatePasswdReq extends Packet {

    @Override
    public byte getCommand() {
        return 23;
    }
}
