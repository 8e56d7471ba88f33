/*
 * Netty channel attribute key under which a connection's Session is stored.
 */
package io.gitee.dongjeremy.common.netty.support;

import io.netty.util.AttributeKey;

public interface Attributes {

    AttributeKey<Session> SESSION = AttributeKey.newInstance("session");
}
