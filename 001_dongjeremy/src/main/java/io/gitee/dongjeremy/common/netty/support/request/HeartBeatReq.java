/*
 * Heartbeat request message with no payload, identified by command 26.
 */
package io.gitee.dongjeremy.common.netty.support.request;

import io.gitee.dongjeremy.common.netty.support.Packet;

public class HeartBeatReq extends Packet {

    @Override
    public byte getCommand() {
        return 26;
    }
}
