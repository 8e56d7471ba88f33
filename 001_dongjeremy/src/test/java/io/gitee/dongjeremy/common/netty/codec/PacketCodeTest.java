/*
 * Tests PacketCode on raw Netty buffers. An encoded packet decodes back equal and uses up the
 * buffer, an unrecognised command byte falls back to MessageReq, and a length field larger than
 * the bytes present makes decode throw.
 */
package io.gitee.dongjeremy.common.netty.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.dongjeremy.common.netty.support.request.AddUserReq;
import io.gitee.dongjeremy.common.netty.support.request.MessageReq;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

class PacketCodeTest {

    @Test
    void encodedPacketDecodesEqual() {
        AddUserReq req = new AddUserReq().setAddUserId("42");
        ByteBuf buf = Unpooled.buffer();
        PacketCode.INSTANCE.encode(buf, req);
        assertEquals(req, PacketCode.INSTANCE.decode(buf));
        // Zero readable bytes shows that decode read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void unknownCommandDecodesAsMessageReq() {
        // A hand-built frame: the magic number, two single bytes, command byte 99, an int length
        // of 2 and the two-byte body.
        ByteBuf buf = Unpooled.buffer().writeInt(PacketCode.MAGIC_NUMBER).writeByte(1).writeByte(1).writeByte(99)
                .writeInt(2).writeBytes("{}".getBytes());
        assertTrue(PacketCode.INSTANCE.decode(buf) instanceof MessageReq);
    }

    @Test
    void lengthPastReadableBytesThrows() {
        ByteBuf buf = Unpooled.buffer().writeInt(PacketCode.MAGIC_NUMBER).writeByte(1).writeByte(1).writeByte(7)
                .writeInt(10).writeBytes("{}".getBytes());
        assertThrows(IndexOutOfBoundsException.class, () -> PacketCode.INSTANCE.decode(buf));
    }
}
