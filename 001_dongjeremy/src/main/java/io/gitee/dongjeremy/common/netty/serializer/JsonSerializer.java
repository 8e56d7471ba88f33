/*
 * Serializes objects to JSON bytes and back using one shared Gson instance, and reports the JSON
 * algorithm code.
 */
package io.gitee.dongjeremy.common.netty.serializer;

import com.google.gson.Gson;

public class JsonSerializer implements Serializer {

    private static final Gson gson = new Gson();

    @Override
    public byte getSerializerAlgorithm() {
        return SerializerAlgorithm.JSON;
    }

    @Override
    public <T> byte[] serializer(T t) {
        return gson.toJson(t).getBytes();
    }

    @Override
    public <T> T deSerializer(Class<T> clazz, byte[] bytes) {
        // The caller must pass the target class because the JSON text carries no type information.
        return gson.fromJson(new String(bytes), clazz);
    }
}
