package io.gitee.dongjeremy.common.netty.serializer;

public interface Serializer {

    /**
     * Shared default instance; its algorithm byte is SerializerAlgorithm.JSON.
     */
    Serializer Default = new JsonSerializer();

    /**
     * 序列化算法
     *
     * @return
     */
    byte getSerializerAlgorithm();

    /**
     * 序列化
     *
     * @param t
     * @param <T>
     * @return
     */
    <T> byte[] serializer(T t);

    /**
     * 反序列化
     *
     * @param clazz
     * @param bytes
     * @param <T>
     * @return
     */
    <T> T deSerializer(Class<T> clazz, byte[] bytes);
}
