/*
 * Turns Packet objects into length-prefixed binary frames and back, so a byte stream can carry
 * many packets with clear boundaries. encode serializes the packet with the default serializer and
 * writes an 11-byte header (4-byte magic, 1-byte version, 1-byte algorithm, 1-byte command, 4-byte
 * body length) followed by the body. decode reads that header in the same order, checks the
 * length, looks up the Packet subclass from the command byte and deserializes the body into it.
 * The shared INSTANCE is the only instance and holds no state.
 */
package io.gitee.dongjeremy.common.netty.codec;

import io.gitee.dongjeremy.common.netty.serializer.Serializer;
import io.gitee.dongjeremy.common.netty.support.Packet;
import io.gitee.dongjeremy.common.netty.support.request.AcceptGroupReq;
import io.gitee.dongjeremy.common.netty.support.request.AcceptReq;
import io.gitee.dongjeremy.common.netty.support.request.AddUserReq;
import io.gitee.dongjeremy.common.netty.support.request.AllowGroupReq;
import io.gitee.dongjeremy.common.netty.support.request.ApplyGroupReq;
import io.gitee.dongjeremy.common.netty.support.request.CreateGroupReq;
import io.gitee.dongjeremy.common.netty.support.request.GroupMessageReq;
import io.gitee.dongjeremy.common.netty.support.request.HeartBeatReq;
import io.gitee.dongjeremy.common.netty.support.request.LoginReq;
import io.gitee.dongjeremy.common.netty.support.request.MessageReq;
import io.gitee.dongjeremy.common.netty.support.request.RegisterReq;
import io.gitee.dongjeremy.common.netty.support.request.UpdatePasswdReq;
import io.gitee.dongjeremy.common.netty.support.response.AcceptGroupResp;
import io.gitee.dongjeremy.common.netty.support.response.AcceptResp;
import io.gitee.dongjeremy.common.netty.support.response.AddUserResp;
import io.gitee.dongjeremy.common.netty.support.response.AddUserSelfResp;
import io.gitee.dongjeremy.common.netty.support.response.AllowGroupResp;
import io.gitee.dongjeremy.common.netty.support.response.ApplyGroupResp;
import io.gitee.dongjeremy.common.netty.support.response.ApplyGroupSelfResp;
import io.gitee.dongjeremy.common.netty.support.response.CreateGroupResp;
import io.gitee.dongjeremy.common.netty.support.response.GroupMessageResp;
import io.gitee.dongjeremy.common.netty.support.response.HeartBeatResp;
import io.gitee.dongjeremy.common.netty.support.response.LoginResp;
import io.gitee.dongjeremy.common.netty.support.response.MessageResp;
import io.gitee.dongjeremy.common.netty.support.response.MessageSelfResp;
import io.gitee.dongjeremy.common.netty.support.response.RegisterResp;
import io.gitee.dongjeremy.common.netty.support.response.UpdatePasswdResp;
import io.netty.buffer.ByteBuf;

/**
 * 编解码
 * 拆包粘包 基于长度的协议 这里类比http的
 *      协议:请求头+请求正文
 *      请求头:魔数+版本号+序列化算法+数据包类型+数据长度
 *      请求正文:具体的数据内容
 */
public class PacketCode {
    /**
     * The only instance, since the constructor is private; callers use PacketCode.INSTANCE.
     */
    public static final PacketCode INSTANCE = new PacketCode();

    private PacketCode() {

    }

    // 定义固定的魔数
    // 0x12345678
    public static final int MAGIC_NUMBER = 0x12345678;

    /**
     * The header is written in the exact order decode reads it, so changing one means changing
     * both. Example: a 20-byte serialized body gives a 31-byte frame (11 header bytes plus 20).
     */
    public void encode(ByteBuf byteBuf, Packet packet) {
        // 返回字节数组
        byte[] bytes = Serializer.Default.serializer(packet);
        //实际编码过程
        byteBuf.writeInt(MAGIC_NUMBER)
                .writeByte(packet.getVersion())
                .writeByte(Serializer.Default.getSerializerAlgorithm())
                .writeByte(packet.getCommand())
                .writeInt(bytes.length)
                .writeBytes(bytes);
    }

    /**
     * 解码
     */
    public Packet decode(ByteBuf byteBuf) {
        // 跳过魔数和版本号
        byteBuf.skipBytes(4);
        // Both the magic number and the version are skipped without being compared, so decode
        // expects the reader index to sit at the start of a frame header.
        byteBuf.skipBytes(1);
        // 序列化算法
        byte serializeAlgorithm = byteBuf.readByte();
        // 指令
        byte command = byteBuf.readByte();
        // 数据包长度
        int length = byteBuf.readInt();
        // Rejects a negative length or one longer than what is left in the buffer before any array
        // is allocated. Example: a length of 50 with 30 readable bytes throws, with the reader
        // index already 11 bytes past the frame start.
        if (length < 0 || length > byteBuf.readableBytes()) {
            throw new IndexOutOfBoundsException("invalid packet length: " + length
                    + ", readable bytes: " + byteBuf.readableBytes());
        }
        byte[] bytes = new byte[length];
        byteBuf.readBytes(bytes);
        // 获取包类型
        Class<? extends Packet> requestType = getPacketByPacketType(command);
        // 获取序列化类型
        Serializer serializer = getSerializer(serializeAlgorithm);
        return serializer.deSerializer(requestType, bytes);
    }

    /**
     * 得到请求类，未知指令按普通消息请求处理
     */
    private Class<? extends Packet> getPacketByPacketType(byte command) {
        // Maps each command byte to the class to deserialize into. Any value not listed, such as
        // 3, 4, 5, 12 to 14, 28, or anything above 33, falls to the default branch and is read as
        // MessageReq.
        return switch (command) {
            case 1 -> LoginReq.class;
            case 2 -> LoginResp.class;
            case 6 -> MessageResp.class;
            case 7 -> AddUserReq.class;
            case 8 -> AddUserResp.class;
            case 9 -> AddUserSelfResp.class;
            case 10 -> CreateGroupReq.class;
            case 11 -> CreateGroupResp.class;
            case 15 -> GroupMessageReq.class;
            case 16 -> GroupMessageResp.class;
            case 17 -> AcceptGroupReq.class;
            case 18 -> AcceptGroupResp.class;
            case 19 -> AcceptReq.class;
            case 20 -> AcceptResp.class;
            case 21 -> RegisterReq.class;
            case 22 -> RegisterResp.class;
            case 23 -> UpdatePasswdReq.class;
            case 24 -> UpdatePasswdResp.class;
            case 25 -> MessageSelfResp.class;
            case 26 -> HeartBeatReq.class;
            case 27 -> HeartBeatResp.class;
            case 29 -> ApplyGroupReq.class;
            case 30 -> ApplyGroupResp.class;
            case 31 -> ApplyGroupSelfResp.class;
            case 32 -> AllowGroupReq.class;
            case 33 -> AllowGroupResp.class;
            default -> MessageReq.class;
        };
    }

    /**
     * The algorithm byte read from the header is ignored; every frame is decoded with the default
     * serializer, matching what encode writes.
     */
    private Serializer getSerializer(byte serializeAlgorithm) {
        return Serializer.Default;
    }
}
