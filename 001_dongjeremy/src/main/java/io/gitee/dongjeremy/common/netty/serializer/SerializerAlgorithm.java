/*
 * Byte codes naming serialization algorithms; JSON is the only one defined.
 */
package io.gitee.dongjeremy.common.netty.serializer;

public interface SerializerAlgorithm {

    byte JSON = 1;
}
