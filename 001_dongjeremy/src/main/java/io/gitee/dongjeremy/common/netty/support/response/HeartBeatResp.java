/*
 * Heartbeat reply with no payload, command 27, one above the request's 26.
 */
package io.gitee.dongjeremy.common.netty.support.response;

import io.gitee.dongjeremy.common.netty.support.Packet;

public class HeartBeatResp extends Packet {

    @Override
    public byte getCommand() {
        return 27;
    }
}
