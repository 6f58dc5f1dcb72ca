/*
 * Marks types as extendable protobuf-lite messages or builders, adding no members.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface MessageLiteMarker extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
